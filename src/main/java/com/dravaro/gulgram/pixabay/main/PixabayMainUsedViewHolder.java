/*
 * Loads one used image file into a thumbnail with a cross-fade and reports taps with that file and
 * the tapped view.
 */
package com.dravaro.gulgram.pixabay.main;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dravaro.gulgram.R;

import java.io.File;

public class PixabayMainUsedViewHolder extends RecyclerView.ViewHolder {

    ImageView mImageView;

    PixabayMainUsedViewHolder(View itemView) {
        super(itemView);
        mImageView = itemView.findViewById(R.id.imageview);
    }

    void bindTo(File file, OnPixabayMainUsedListener listener) {
        if (file == null) {
            // A null file cancels any pending Glide load for this view and clears its image.
            Glide.with(mImageView.getContext()).clear(mImageView);
            return;
        }
        Glide.with(mImageView.getContext())
                .load(file)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImageView);
        // The lambda captures this bind's file, so each bind replaces the listener with one for
        // its own file.
        mImageView.setOnClickListener(v -> listener.onClick(file, v));
    }
}
