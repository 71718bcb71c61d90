/*
 * Backs the grid with its own list of items and binds each one to a view holder, passing the
 * current delete mode and the shared tap listener. Marking for deletion is stored in each item's
 * tag rather than in the adapter. Every update redraws the whole list with notifyDataSetChanged.
 */
package com.dravaro.gulgram.pixabay.used;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;

import java.util.ArrayList;
import java.util.List;

public class PixabayUsedAdapter extends RecyclerView.Adapter<PixabayUsedViewHolder> {
    final List<PixabayUsedData> mItems;
    final OnPixabayUsedListener mListener;
    /**
     * Passed to every bind, so changing it needs a full refresh to show or hide all checkboxes.
     */
    boolean mDeleteStatus;

    PixabayUsedAdapter(OnPixabayUsedListener listener) {
        mListener = listener;
        mDeleteStatus = false;
        mItems = new ArrayList<>();
    }

    @NonNull
    @Override
    public PixabayUsedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pixabay_used, parent, false);
        return new PixabayUsedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PixabayUsedViewHolder holder, int position) {
        holder.bindTo(getItem(position), mDeleteStatus, mListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public PixabayUsedData getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Copies the items into the adapter's own list and also leaves delete mode, matching the
     * activity's reset after a reload.
     */
    public void updateItems(List<PixabayUsedData> list) {
        mDeleteStatus = false;
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    public void updateDeleteStatus(boolean on) {
        mDeleteStatus = on;
        notifyDataSetChanged();
    }

    public void updateCheckDeleteAll(boolean check) {
        for (PixabayUsedData data: mItems) {
            data.setTag(check);
        }
        notifyDataSetChanged();
    }

    /**
     * indexOf matches through PixabayUsedData.equals, which includes the tag; an item not in the
     * list is ignored and nothing is redrawn.
     */
    public void updateCheckDeleteFile(PixabayUsedData data) {
        int index = mItems.indexOf(data);
        if (index >= 0) {
            data.setTag(!data.getTag());
            notifyDataSetChanged();
        }
    }
}
