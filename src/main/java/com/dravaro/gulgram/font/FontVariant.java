/*
 * Maps font weights and their italic forms to one-byte ids and to weight strings such as
 * "regular", "italic" or "700italic", and picks styles from sets of ids. Odd ids from 1 to 17 are
 * the upright weights 100 to 900, even ids are their italic forms, and 0 means none. Unknown input
 * resolves to VARIANT_NONE when parsing a string but to VARIANT_400 when decoding an id.
 */
package com.dravaro.gulgram.font;

import android.graphics.Typeface;

/**
 * 폰트 굵기를 결정하는 Enum입니다.
 */
public enum FontVariant {
    VARIANT_NONE       ((byte)0, "none"),
    VARIANT_100        ((byte)1, "100"),
    VARIANT_100_ITALIC ((byte)2, "100italic"),
    VARIANT_200        ((byte)3, "200"),
    VARIANT_200_ITALIC ((byte)4, "200italic"),
    VARIANT_300        ((byte)5, "300"),
    VARIANT_300_ITALIC ((byte)6, "300italic"),
    VARIANT_400        ((byte)7, "regular"),
    VARIANT_400_ITALIC ((byte)8, "italic"),
    VARIANT_500        ((byte)9, "500"),
    VARIANT_500_ITALIC ((byte)10, "500italic"),
    VARIANT_600        ((byte)11, "600"),
    VARIANT_600_ITALIC ((byte)12, "600italic"),
    VARIANT_700        ((byte)13, "700"),
    VARIANT_700_ITALIC ((byte)14, "700italic"),
    VARIANT_800        ((byte)15, "800"),
    VARIANT_800_ITALIC ((byte)16, "800italic"),
    VARIANT_900        ((byte)17, "900"),
    VARIANT_900_ITALIC ((byte)18, "900italic");

    private final byte value;
    private final String name;

    FontVariant(byte value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public byte getValue() {
        return value;
    }

    /**
     * 문자열 형태의 폰트 굵기 정보를 정수값으로 변환합니다.
     * @param variantString 폰트 굵기 정보 문자열
     * @return 폰트 굵기 정보 정수
     */
    public static byte getVariantValue(String variantString) {
        for(FontVariant obj : FontVariant.values()) {
            // The comparison ignores case, so "Regular" and "REGULAR" both give 7; a null string
            // matches nothing and yields 0.
            if(obj.getName().equalsIgnoreCase(variantString)) {
                return obj.getValue();
            }
        }
        return VARIANT_NONE.getValue();
    }
    /**
     * 정수값 형태의 폰트 굵기 정보를 문자열로 변환합니다.
     * @param variantValue 폰트 굵기 정보 값
     * @return 폰트 굵기 정보 문자열
     */
    public static String getVariantString(byte variantValue) {
        for(FontVariant obj : FontVariant.values()) {
            if(obj.getValue() == variantValue) {
                return obj.getName();
            }
        }
        return VARIANT_400.getName();
    }

    public static FontVariant fromValue(byte value) {
        for(FontVariant obj : FontVariant.values()) {
            if(obj.getValue() == value) {
                return obj;
            }
        }
        return VARIANT_400;
    }

    /**
     * 썸네일로 나타낼 폰트 굵기를 가져옵니다.
     * @param variants 폰트 굵기 정보가 담긴 정수 배열
     * @return 썸네일 폰트 굵기를 나타낼 정수값
     */
    public static byte findCoverVariant(byte[] variants) {
        // Lists upright weights only, nearest to regular first, so an italic id is never picked
        // here.
        byte[] priority = { VARIANT_400.getValue(), VARIANT_500.getValue(), VARIANT_300.getValue(),
                            VARIANT_600.getValue(),
                            VARIANT_200.getValue(), VARIANT_700.getValue(), VARIANT_100.getValue(),
                            VARIANT_800.getValue(), VARIANT_900.getValue()
        };

        for(int i = 0; i < priority.length; i++) {
            byte temp = priority[i];
            for(byte variant : variants) {
                if(temp == variant)
                    return variant;
            }
        }

        // Reached only when no upright weight is present: {8, 14} returns 8, while {6, 9, 14} has
        // already returned 9 in the loop above; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        return variants[0];
    }

    public static int getDeviceStyle(byte variant) {
        // Only three ids map to a platform style: 8 is VARIANT_400_ITALIC, 13 is VARIANT_700 and
        // 14 is VARIANT_700_ITALIC; every other weight, including 900, falls back to NORMAL.
        switch (variant) {
            case 8:  return Typeface.ITALIC;
            case 13: return Typeface.BOLD;
            case 14: return Typeface.BOLD_ITALIC;
            default: return Typeface.NORMAL;
        }
    }
}
