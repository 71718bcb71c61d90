/*
 * Adapts a list of PostModel to a RecyclerView. Every row is inflated from item_today into a
 * TodayListViewHolder, which receives the fragment mode and the click listener. The adapter keeps
 * its own list and copies the caller's posts into it. updateItems animates only the rows that
 * changed, and refreshItems rebinds everything.
 */
package com.dravaro.gulgram.ui.today.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.today.TodayFragmentMode;
import com.dravaro.gulgram.ui.today.data.PostModel;

import java.util.ArrayList;
import java.util.List;

public class TodayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    TodayFragmentMode mFragmentMode;
    List<PostModel> mItems = new ArrayList<>();
    OnItemClickListener mListener;

    public TodayListAdapter(TodayFragmentMode mode, OnItemClickListener listener) {
        mFragmentMode = mode;
        mListener = listener;
    }

    /**
     * The diff is computed while mItems still holds the old posts, before they are replaced.
     * Because mItems is separate from the caller's list, the caller can change its own list and
     * pass it here to get a real old-versus-new comparison.
     */
    public void updateItems(List<PostModel> items) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new PostModelDiffCallback(mItems, items));
        mItems.clear();
        mItems.addAll(items);
        diffResult.dispatchUpdatesTo(this);
    }

    public void refreshItems(List<PostModel> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_today, parent, false);
        return new TodayListViewHolder(v, mFragmentMode, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TodayListViewHolder)holder).bindTo(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, PostModel item);
    }

    PostModel getItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return mItems.size() <= position ? null : mItems.get(position);
    }
}
