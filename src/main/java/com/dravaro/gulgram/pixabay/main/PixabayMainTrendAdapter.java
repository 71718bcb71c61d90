/*
 * Shows a list of trending Pixabay images supplied by the caller as small thumbnails. Each one is
 * bound by PixabayMainTrendViewHolder, which forwards taps to the shared listener.
 */
package com.dravaro.gulgram.pixabay.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.data.PixabayData;

import java.util.List;

public class PixabayMainTrendAdapter extends RecyclerView.Adapter<PixabayMainTrendViewHolder> {

    private final List<PixabayData> mItems;
    private final OnPixabayMainTrendListener mListener;

    /**
     * Keeps a reference to the caller's list rather than a copy, so a caller that changes the list
     * must notify this adapter itself.
     */
    public PixabayMainTrendAdapter(List<PixabayData> items, OnPixabayMainTrendListener listener) {
        mItems = items;
        mListener = listener;
    }

    @NonNull
    @Override
    public PixabayMainTrendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pixabay_mini, parent, false);
        return new PixabayMainTrendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PixabayMainTrendViewHolder holder, int position) {
        // Elements may be null; the holder then shows its placeholder image.
        holder.bindTo(mItems.get(position), mListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
