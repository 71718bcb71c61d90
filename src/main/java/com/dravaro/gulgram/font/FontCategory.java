/*
 * Font categories, each with a byte code, an English name and a Korean display name; getAlias
 * picks between the two names based on AndroidUtils.isKorea.
 */
package com.dravaro.gulgram.font;

import com.dravaro.gulgram.utils.AndroidUtils;

import java.util.Objects;

/**
 * 폰트 종류 열거형
 */
public enum FontCategory {

    NONE(0, "All Fonts", "전체 글꼴"),
    SANS(1, "sans-serif", "고딕체"),
    SERIF(2, "serif", "명조체"),
    DISPLAY(3, "display", "디자인"),
    HAND(4, "handwriting", "손글씨"),
    MONO(5, "monospace", "모노스페이스");

    private final byte value;
    private final String name;

    private final String koreaName;

    FontCategory(int value, String name, String koreaName) {
        this.value = (byte) value;
        this.name = name;
        this.koreaName = koreaName;
    }

    public byte getValue() {
        return value;
    }

    public String getAlias() {
        if (AndroidUtils.isKorea()) {
            return koreaName;
        }
        return name;
    }

    /**
     * The lookup is by English name. An unknown or null name falls back to NONE ("All Fonts"),
     * never null.
     */
    public static FontCategory fromName(String name) {
        for (FontCategory category : values()) {
            if (Objects.equals(category.name, name)) {
                return category;
            }
        }
        return NONE;
    }

    /**
     * Unlike fromName, an unmatched code returns null, so callers must check for it.
     */
    public static FontCategory fromValue(byte value) {
        for (FontCategory category : values()) {
            if (category.getValue() == value) {
                return category;
            }
        }
        return null;
    }

    /**
     * For the Korean subset, MONO is left out of the list; for every other subset all six values
     * are returned in declaration order.
     */
    public static FontCategory[] getArray(FontSubset subset) {
        if (subset == FontSubset.KOREAN) {
            return new FontCategory[] {
                NONE,
                SANS,
                SERIF,
                DISPLAY,
                HAND
            };
        }
        return values();
    }
}
