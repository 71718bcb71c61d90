/*
 * Immutable row model for the font list, built either as a section header with a title or as a
 * font entry with its data and subset. Both kinds carry the grid column that the item decoration
 * uses for spacing.
 */
package com.dravaro.gulgram.ui.edit.font;

import com.dravaro.gulgram.font.FontData;

import java.util.Objects;

public class AllFontItem {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    private final int mViewType;
    private final String mHeaderTitle;
    private final FontData mFontData;
    private final byte mSubset;
    private final byte mColumn;



    /**
     * Header row: no font data and subset -1, so among headers equality rests on the title alone.
     */
    public AllFontItem(String headerTitle, byte column) {
        this.mViewType = VIEW_TYPE_HEADER;
        this.mHeaderTitle = headerTitle;
        this.mFontData = null;
        this.mSubset = -1;
        this.mColumn = column;
    }

    public AllFontItem(FontData fontData, byte subset, byte column) {
        this.mViewType = VIEW_TYPE_ITEM;
        this.mHeaderTitle = null;
        this.mFontData = fontData;
        this.mSubset = subset;
        this.mColumn = column;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other)
            return true;

        if (!(other instanceof AllFontItem))
            return false;

        AllFontItem item =  (AllFontItem) other;
        // Column is left out of both equals and hashCode, so two rows that differ only in column
        // count as equal, and the diff then treats their content as unchanged.
        return this.mViewType == item.mViewType
                && this.mSubset == item.mSubset
                && Objects.equals(this.mHeaderTitle, item.mHeaderTitle)
                && Objects.equals(this.mFontData, item.mFontData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mViewType, mHeaderTitle, mFontData, mSubset);
    }

    public byte getColumn() {
        return mColumn;
    }

    public FontData getFontData() {
        return mFontData;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public byte getSubset() {
        return mSubset;
    }

    public int getViewType() {
        return mViewType;
    }

}
