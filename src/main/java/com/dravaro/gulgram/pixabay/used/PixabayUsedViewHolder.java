/*
 * Binds one grid cell to its item. It sizes the image view from the item's aspect ratio, loads the
 * file with Glide using a cross-fade and center crop, and wires taps to the listener. It shows a
 * checkbox reflecting the item's tag only while delete mode is on.
 */
package com.dravaro.gulgram.pixabay.used;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.view.DynamicHeightImageView;

public class PixabayUsedViewHolder extends RecyclerView.ViewHolder {
    ImageView mCheckView;
    DynamicHeightImageView mImageView;

    PixabayUsedViewHolder(View itemView) {
        super(itemView);
        mCheckView = itemView.findViewById(R.id.item_check);
        mImageView = itemView.findViewById(R.id.imageview);
    }

    void bindTo(PixabayUsedData data, boolean deleteMode, OnPixabayUsedListener listener) {
        // The ratio is set before loading so the staggered grid knows the cell's height before the
        // image arrives.
        mImageView.setAspectRatio(data.getAspectRatio());
        // Set again on each bind because recycled holders must report the item they show now, not
        // an earlier one.
        mImageView.setOnClickListener(view -> listener.onClick(data, mImageView));

        Glide.with(mImageView.getContext())
                .load(data.getFile())
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(mImageView);

        // The checkbox image follows the tag on each bind, so the adapter's full refresh is what
        // makes a toggle visible.
        if (deleteMode) {
            mCheckView.setVisibility(View.VISIBLE);
            if (data.getTag()) {
                mCheckView.setImageResource(R.drawable.baseline_check_box_24);
            } else {
                mCheckView.setImageResource(R.drawable.baseline_check_box_outline_blank_24);
            }
        } else {
            mCheckView.setVisibility(View.GONE);
        }
    }
}
