/*
 * Packs subset, category, variant and font index into one int: index in bits 0-15, variant in
 * 16-20, subset in 21-28 and category in 29-31. For example, subset 2, category 1, variant 3,
 * index 10 gives 541261834, and getSubset of that returns 2.
 */
package com.dravaro.gulgram.font;

public class FontKey {
    private static final int SUBSET_SHIFT_BIT = 21;
    private static final int CATEGORY_SHIFT_BIT = 29;
    private static final int VARIANT_SHIFT_BIT = 16;

    public static int createFontKey(byte subset, byte category, byte variant, short fontIndex) {
        return (subset << SUBSET_SHIFT_BIT) | (category << CATEGORY_SHIFT_BIT) | (variant << VARIANT_SHIFT_BIT) | fontIndex;
    }

    public static short getIndex(int fontKey) {
        return (short) (0xFFFF & fontKey);
    }

    public static byte getVariant(int fontKey) {
        return (byte) ((fontKey >> VARIANT_SHIFT_BIT) & 0x1F);
    }

    public static byte getSubset(int fontKey) {
        return (byte) ((fontKey >> SUBSET_SHIFT_BIT) & 0xFF);
    }

    public static byte getCategory(int fontKey) {
        return (byte) ((fontKey >> CATEGORY_SHIFT_BIT) & 0x7);
    }

    /**
     * Builds a relative path of the form family/variant.font; the variant text comes from
     * FontVariant.
     */
    public static String createFileName(String family, byte variant) {
        return family + "/" + FontVariant.getVariantString(variant) + ".font";
    }
}
