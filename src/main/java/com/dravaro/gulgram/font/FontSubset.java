/*
 * Enumerates font script subsets, each with a one-byte id, a short code, a lowercase key name and
 * a Korean display label, and turns ids or key names back into constants. Lookups by id go through
 * a map filled once when the enum class initializes, while lookups by key name scan the constants;
 * both fall back to NONE instead of returning null. getArray chooses which constants to offer
 * depending on AndroidUtils.isKorea().
 */
package com.dravaro.gulgram.font;

import com.dravaro.gulgram.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 폰트 서브셋을 정의하고 있는 enum입니다.
 */
public enum FontSubset {
    ARABIC(1, "ar", "arabic", "아랍어"),
    BENGALI(2, "bn", "bengali", "벵골어"),
    CHINESE_HK(3, "zh-HK", "chinese-hongkong", "홍콩 중국어"),
    CHINESE_SC(4, "zh-CN", "chinese-simplified", "간체 중국어"),
    CHINESE_TC(5, "zh-TW", "chinese-traditional", "번체 중국어"),
    CYRILLIC(6, "cy", "cyrillic", "키릴 문자"),
    CYRILLIC_EXT(7, "cy-ext", "cyrillic-ext", "확장 키릴 문자"),
    DEVANAGARI(8, "hi", "devanagari", "데바나가리"),
    GREEK(9, "el", "greek", "그리스어"),
    GREEK_EXT(10, "el-ext", "greek-ext", "확장 그리스어"),
    GUJARATI(11, "gu", "gujarati", "구자라티어"),
    GURMUKHI(12, "pa", "gurmukhi", "구르무키어"),
    HEBREW(13, "he", "hebrew", "히브리어"),
    JAPANESE(14, "ja", "japanese", "일본어"),
    KANNADA(15, "kn", "kannada", "칸나다어"),
    KHMER(16, "km", "khmer", "크메르어"),
    KOREAN(17, "ko", "korean", "한국어"),
    LATIN(18, "la", "latin", "영어"),
    LATIN_EXT(19, "la-ext", "latin-ext", "확장 영어"),
    MALAYALAM(20, "ml", "malayalam", "말라얄람어"),
    MYANMAR(21, "my", "myanmar", "미얀마어"),
    ORIYA(22, "or", "oriya", "오리야어"),
    SINHALA(23, "si", "sinhala", "신할라어"),
    TAMIL(24, "ta", "tamil", "타밀어"),
    TELUGU(25, "te", "telugu", "텔루구어"),
    THAI(26, "th", "thai", "태국어"),
    VIETNAMESE(27, "vi", "vietnamese", "베트남어"),
    NONE(0, "none", "none", "없음");

    /**
     * Keyed by the boxed byte id and used by fromValue; the ids 0 to 27 are all distinct, so each
     * constant gets its own entry.
     */
    private static final Map<Byte, FontSubset> valueMap = new HashMap<>();

    static {
        for(FontSubset subset : FontSubset.values()) {
            valueMap.put(subset.getValue(), subset);
        }
    }

    private final byte value;
    private final String languageCode;
    /**
     * Holds the lowercase key such as "cyrillic-ext", which differs from Enum.name(), the constant
     * name such as "CYRILLIC_EXT".
     */
    private final String name;
    private final String koreaName;

    FontSubset(int value, String languageCode, String name, String korea) {
        this.value = (byte)value;
        this.languageCode = languageCode;
        this.name = name;
        this.koreaName = korea;
    }

    public String getKoreaName() {
        return koreaName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getName() {
        return name;
    }

    public byte getValue() {
        return value;
    }

    /**
     * Matching is case-sensitive against the key name, and a null or unknown name yields NONE.
     */
    public static FontSubset fromName(String name) {
        for(FontSubset subset : FontSubset.values()) {
            if(Objects.equals(subset.getName(), name))
                return subset;
        }
        return FontSubset.NONE;
    }

    public static FontSubset fromValue(byte value) {
        FontSubset subset = valueMap.get(value);
        return (subset == null) ? NONE : subset;
    }

    /**
     * Returns only KOREAN and LATIN when AndroidUtils.isKorea() is true, otherwise every constant
     * in declaration order with NONE last.
     */
    public static FontSubset[] getArray() {
        if(AndroidUtils.isKorea()) {
            return new FontSubset[] { KOREAN, LATIN };
        } else {
            return FontSubset.values();
        }
    }

    public static boolean isKorea(byte value) {
        return (value == KOREAN.getValue());
    }
}
