/*
 * Adapts a mixed list of file rows and ad rows for the RecyclerView, choosing the layout and
 * holder from each item's type. File rows pass taps to the listener given at construction, while
 * ad rows only host the ad view.
 */
package com.dravaro.gulgram.ui.today.top;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.R;

import java.util.ArrayList;
import java.util.List;

public class TodayTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public interface OnItemClickListener {
        void onItemClick(StorageReference ref);
    }

    final List<TodayTopItem> mItems;
    final OnItemClickListener mListener;

    public TodayTopAdapter (OnItemClickListener listener) {
        mItems = new ArrayList<>();
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any type other than ITEM_TYPE_TODAY gets the ad layout. The casts in onBindViewHolder
        // rely on getItemViewType returning the same type for that position.
        if ( viewType == TodayTopItem.ITEM_TYPE_TODAY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_public_top, parent, false);
            return new TodayTopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_public_top_ad, parent, false);
            return new TodayTopADViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch follows the item's type, so a file holder is never cast to an ad holder as
        // long as mItems has not changed since the holder was created for that position.
        if ( mItems.get(position).getItemType() == TodayTopItem.ITEM_TYPE_TODAY)
            ((TodayTopViewHolder)holder).bind(mItems.get(position).getStorageReference(), mListener);
        else
            ((TodayTopADViewHolder)holder).bind(mItems.get(position).getAdsView());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Copies the caller's items into the adapter's own list, so later changes to the caller's list
     * are not seen. notifyDataSetChanged then rebinds every row.
     */
    public void setItems(List<TodayTopItem> aItems) {
        mItems.clear();
        mItems.addAll(aItems);
        notifyDataSetChanged();
    }
}
