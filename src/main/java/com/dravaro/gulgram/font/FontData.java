/*
 * Pairs a font index with a category byte as a small value object, so it can serve as a map or set
 * key.
 */
package com.dravaro.gulgram.font;

import java.util.Objects;

/**
 * 폰트 정보 중 설정 정보만 따로 저장한 클래스
 */
public class FontData {
    byte mCategory;
    short mFontIndex;

    public FontData(short fontIndex, byte category) {
        this.mFontIndex = fontIndex;
        this.mCategory = category;
    }

    /**
     * Two instances are equal exactly when both index and category match; hashCode hashes the same
     * two fields, so the equals/hashCode contract holds.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FontData)) return false;
        FontData fontData = (FontData) obj;
        return mFontIndex == fontData.mFontIndex &&
            mCategory == fontData.mCategory;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mFontIndex, mCategory);
    }

    public byte getCategory() {
        return mCategory;
    }
    public short getFontIndex() {
        return mFontIndex;
    }
}
