package com.dravaro.gulgram.ui.edit.font;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.font.FontData;

/**
 * ViewHolder for item views in {@link AllFontAdapter}
 * Displays a preview of FontData and triggers a callback when clicked.
 **/
public class AllFontItemViewHolder extends RecyclerView.ViewHolder {
    private final ItemFont mItemFont;

    /**
     * itemView must be an ItemFont. The click callback is attached once here and kept for every
     * later bind.
     */
    public AllFontItemViewHolder(View itemView, ItemFont.OnClickListener callBack) {
        super(itemView);
        mItemFont = (ItemFont) itemView;
        mItemFont.setCallBack(callBack);
    }

    void bindTo(FontData fontData, byte subset, short index) {
        // setFont must run before setChecked, because setChecked compares against the font that
        // setFont stored and does nothing while none is stored.
        mItemFont.setFont(fontData, subset);
        mItemFont.setChecked(index);
    }
}
