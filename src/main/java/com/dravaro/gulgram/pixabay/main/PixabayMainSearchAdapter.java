/*
 * Shows the predefined search entries with the same item layout as the color swatches. Each label
 * is in Korean or English, and every tap is reported to one listener through
 * PixabayMainSearchViewHolder.
 */
package com.dravaro.gulgram.pixabay.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.params.PixabaySearch;
import com.dravaro.gulgram.utils.AndroidUtils;

import java.util.List;

public class PixabayMainSearchAdapter extends RecyclerView.Adapter<PixabayMainSearchViewHolder> {

    List<PixabaySearch> mItems;
    OnPixabayMainSearchListener mListener;
    /**
     * The locale choice is read once in the constructor and passed to every bind, so it doesn't
     * change for the lifetime of this adapter.
     */
    boolean mIsKorea;

    public PixabayMainSearchAdapter(OnPixabayMainSearchListener listener) {
        mListener = listener;
        mIsKorea = AndroidUtils.isKorea();
        // Fixed list from PixabaySearch.getItemList. The adapter never modifies it, so it needs no
        // change notifications.
        mItems = PixabaySearch.getItemList();
    }

    @NonNull
    @Override
    public PixabayMainSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pixabay_search, parent, false);
        return new PixabayMainSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PixabayMainSearchViewHolder holder, int position) {
        holder.bindTo(mIsKorea, getItem(position), mListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    PixabaySearch getItem(int position) {
        return mItems.get(position);
    }
}
