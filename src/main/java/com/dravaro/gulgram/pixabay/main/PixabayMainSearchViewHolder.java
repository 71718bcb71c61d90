/*
 * Shows one search entry's label and reports taps with that entry.
 */
package com.dravaro.gulgram.pixabay.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.params.PixabaySearch;

public class PixabayMainSearchViewHolder extends RecyclerView.ViewHolder {

    TextView mTextview;

    PixabayMainSearchViewHolder(View itemView) {
        super(itemView);
        mTextview = itemView.findViewById(R.id.title);
    }

    /**
     * isKorea comes from the adapter: true shows getKorean and false shows getEnglish. The click
     * listener is replaced on every bind, so a recycled view always reports its latest entry.
     */
    void bindTo(boolean isKorea, PixabaySearch search, OnPixabayMainSearchListener listener) {
        if (isKorea) {
            mTextview.setText(search.getKorean());
        } else {
            mTextview.setText(search.getEnglish());
        }
        mTextview.setOnClickListener(v -> listener.onClick(search));
    }
}
