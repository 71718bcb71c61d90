/*
 * Describes one font: its index, family name, category, supported subsets, variants, download URLs
 * and a repository byte. FontProvider builds these by Java deserialization of bytes packed in an
 * asset file, which is why the class is Serializable.
 */
package com.dravaro.gulgram.font;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class FontInfo implements Serializable {
    /**
     * Java serialization checks this ID against the one stored in the font_info.dat bytes.
     * Changing it, or the field layout, would make deserializeFontInfo fail for every font.
     */
    private static final long serialVersionUID = 1L;
    short mFontIndex;
    String mFamily;
    byte mCategory;
    byte[] mSubsetArray;
    byte[] mVariantArray;
    String[] mUrlArray;
    byte mRepository;

    public FontInfo(short fontIndex, String family, byte category, byte[] subsets, byte[] variants, String[] urls, byte repository) {
        this.mFontIndex = fontIndex;
        this.mFamily = family;
        this.mCategory = category;
        this.mSubsetArray = subsets;
        this.mVariantArray = variants;
        this.mUrlArray = urls;
        this.mRepository = repository;
    }

    /**
     * Arrays are compared by content, not by reference, so two deserialized copies of the same
     * font compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FontInfo)) return false;
        FontInfo fontInfo = (FontInfo) obj;
        return mFontIndex == fontInfo.mFontIndex &&
                mCategory == fontInfo.mCategory &&
                mRepository == fontInfo.mRepository &&
                Objects.equals(mFamily, fontInfo.mFamily) &&
                Arrays.equals(mSubsetArray, fontInfo.mSubsetArray) &&
                Arrays.equals(mVariantArray, fontInfo.mVariantArray) &&
                Arrays.equals(mUrlArray, fontInfo.mUrlArray);
    }

    /**
     * Each array's content hash is folded in with the usual 31 multiplier, matching the
     * content-based equals.
     */
    @Override
    public int hashCode() {
        int result = Objects.hash(mFontIndex, mFamily, mCategory, mRepository);
        result = 31 * result + Arrays.hashCode(mSubsetArray);
        result = 31 * result + Arrays.hashCode(mVariantArray);
        result = 31 * result + Arrays.hashCode(mUrlArray);
        return result;
    }

    public byte getCategory() {
        return mCategory;
    }
    public String getFamily() {
        return mFamily;
    }
    public short getFontIndex() {
        return mFontIndex;
    }
    public byte getRepository() {
        return mRepository;
    }
    public byte[] getSubsetArray() {
        return mSubsetArray;
    }
    public String[] getUrlArray() {
        return mUrlArray;
    }
    public byte[] getVariantArray() {
        return mVariantArray;
    }
}
