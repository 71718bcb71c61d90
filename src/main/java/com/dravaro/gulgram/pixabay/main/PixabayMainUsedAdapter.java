/*
 * Shows up to nine recently used image files as thumbnails. updateItem copies at most the first
 * nine files into the adapter's own array and redraws the whole list. Until it receives a
 * non-empty array, the list stays empty.
 */
package com.dravaro.gulgram.pixabay.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;

import java.io.File;

public class PixabayMainUsedAdapter extends RecyclerView.Adapter<PixabayMainUsedViewHolder> {

    OnPixabayMainUsedListener mListener;

    /**
     * Cap on the number of files shown. If 15 files are passed, only files[0] to files[8] are
     * kept.
     */
    final int MAX_ITEM_COUNT = 9;

    File[] mFiles;

    public PixabayMainUsedAdapter(OnPixabayMainUsedListener listener) {
        mListener = listener;
    }

    public void updateItem(File[] files){
        // A null or empty array is ignored, so the files shown before stay in place.
        if (files == null || files.length == 0) {
            return;
        }

        int max = Math.min(files.length, MAX_ITEM_COUNT);
        mFiles = new File[max];
        System.arraycopy(files, 0, mFiles, 0, max);
        // Redraws the whole list, since both the length and the contents may have changed.
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PixabayMainUsedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pixabay_mini, parent, false);
        return new PixabayMainUsedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PixabayMainUsedViewHolder holder, int position) {
        holder.bindTo(getItem(position), mListener);
    }

    @Override
    public int getItemCount() {
        return mFiles == null ? 0 : mFiles.length;
    }

    File getItem(int position) {
        // Returns null before the first update; getItemCount is then 0, so RecyclerView doesn't
        // ask for any position.
        return mFiles == null ? null : mFiles[position];
    }
}
