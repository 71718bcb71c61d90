/*
 * Binds one color to a title view, using its alias as the text and its hex code as the background,
 * and reports taps with that color.
 */
package com.dravaro.gulgram.pixabay.main;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.params.PixabayColor;

public class PixabayMainColorViewHolder extends RecyclerView.ViewHolder {

    TextView mTextview;

    public PixabayMainColorViewHolder(View itemView) {
        super(itemView);
        mTextview = itemView.findViewById(R.id.title);
    }

    void bindTo(PixabayColor color, OnPixabayMainColorListener listener) {
        mTextview.setText(color.getAlias());
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, so every
        // color's hex code must be in a format it accepts, such as one starting with '#'.
        mTextview.setBackgroundColor(Color.parseColor(color.getHexCode()));
        mTextview.setOnClickListener(v -> listener.onClick(color));
    }
}
