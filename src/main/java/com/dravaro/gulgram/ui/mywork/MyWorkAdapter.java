/*
 * A RecyclerView adapter over a list of project file paths. setItems replaces the whole list,
 * while removeItem and refreshItem act on a single row, found by path or by index, and send a
 * per-row change notice. Each row is bound by MyWorkViewHolder with the current list type and the
 * shared listener.
 */
package com.dravaro.gulgram.ui.mywork;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;

import java.util.ArrayList;
import java.util.List;

public class MyWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never reassigned; setItems copies the given paths into it, so later changes to the caller's
     * list do not affect the adapter.
     */
    final List<String> mItems;
    final OnMyWorkAdapterListener mListener;
    /**
     * setListType does not notify, so the caller must trigger a rebind for visible rows to switch
     * layout.
     */
    MyWorkListType mMyWorkListType;

    public MyWorkAdapter(MyWorkListType type,  OnMyWorkAdapterListener listener) {
        mMyWorkListType  = type;
        mItems  = new ArrayList<>();
        mListener = listener;
    }

    
    
    public void setItems(List<String> items) {
        // A null list is ignored and the old items stay. An empty list clears the adapter.
        if (items == null) return;

        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    
    
    public void removeItem(String filePath) {
        // A path that is not in the list gives -1, which the int overload ignores.
        removeItem(findIndex(filePath));
    }

    public void removeItem(int idx) {
        // Out-of-range indexes, including -1 from a failed lookup, are ignored instead of
        // throwing.
        if (idx < 0 || idx >= getItemCount())
            return;

        mItems.remove(idx);
        notifyItemRemoved(idx);
    }

    
    
    public void refreshItem(String filePath) {
        refreshItem(findIndex(filePath));
    }
    public void refreshItem(int idx) {
        if (idx < 0 || idx >= getItemCount())
            return;

        notifyItemChanged(idx);
    }

    private int findIndex(String filePath) {
        // Null or blank paths return -1. With duplicate paths, indexOf finds only the first.
        if (filePath == null || filePath.isBlank())
            return -1;

        return mItems.indexOf(filePath);
    }

    



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mywork, parent, false);
        return new MyWorkViewHolder(view);
    }

    /**
     * The cast always holds because onCreateViewHolder creates only MyWorkViewHolder. LIST turns
     * on the date and the menu row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MyWorkViewHolder) holder)
            .bindTo(mItems.get(position), mMyWorkListType == MyWorkListType.LIST, mListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setListType(MyWorkListType type) {
        mMyWorkListType = type;
    }
}
