/*
 * Shows the fixed set of Pixabay colors as tappable swatches. Each swatch is inflated from the
 * search item layout and bound by PixabayMainColorViewHolder, which forwards taps to the single
 * listener passed to this adapter.
 */
package com.dravaro.gulgram.pixabay.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.params.PixabayColor;

import java.util.List;

public class PixabayMainColorAdapter extends RecyclerView.Adapter<PixabayMainColorViewHolder> {

    private final List<PixabayColor> mItems;
    private final OnPixabayMainColorListener mListener;

    public PixabayMainColorAdapter (OnPixabayMainColorListener listener) {
        mListener = listener;
        // The list is fetched once from PixabayColor.getItemList. This adapter never changes it
        // afterwards, so it sends no change notifications.
        mItems = PixabayColor.getItemList();
    }

    @NonNull
    @Override
    public PixabayMainColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pixabay_search, parent, false);
        return new PixabayMainColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PixabayMainColorViewHolder holder, int position) {
        holder.bindTo(getItem(position), mListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * There is no bounds check here; RecyclerView only requests positions below getItemCount.
     */
    PixabayColor getItem(int position) {
        return mItems.get(position);
    }
}
