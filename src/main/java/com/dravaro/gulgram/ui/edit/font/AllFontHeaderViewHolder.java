/*
 * Holds a header row whose whole item view is the TextView created by AllFontAdapter, and sets its
 * title on bind.
 */
package com.dravaro.gulgram.ui.edit.font;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class AllFontHeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTextView;
    public AllFontHeaderViewHolder(View itemView) {
        super(itemView);
        mTextView = (TextView) itemView;
    }


    void bindTo(String headerTitle) {

        mTextView.setText(headerTitle);
    }
}
