/*
 * Shows one Storage file as an image loaded through Glide, with a spinning multicolour placeholder
 * while it loads, and reports taps with the bound reference.
 */
package com.dravaro.gulgram.ui.today.top;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.R;

public class TodayTopViewHolder extends RecyclerView.ViewHolder{
    private final ImageView mImageView;
    private final CircularProgressDrawable mProgressDrawable;

    private StorageReference mRef;

    public TodayTopViewHolder(@NonNull View itemView) {
        super(itemView);

        // One placeholder drawable per holder, started when the holder is created and reused on
        // every bind.
        mProgressDrawable = new CircularProgressDrawable(itemView.getContext());
        mProgressDrawable.setStrokeWidth(5f);
        mProgressDrawable.setCenterRadius(30f);
        mProgressDrawable.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        mProgressDrawable.start();

        mImageView = itemView.findViewById(R.id.today_photo);
    }

    public void bind(StorageReference ref, TodayTopAdapter.OnItemClickListener listener) {
        // A null reference cancels or clears the image and removes the click handler, so a
        // recycled row keeps neither the old picture nor the old tap target.
        if (ref == null) {
            Glide.with(mImageView.getContext()).clear(mImageView);
            mImageView.setOnClickListener(null);
            return;
        }

        mRef = ref;


        Glide.with(mImageView.getContext())
                .load(mRef)
                .placeholder(mProgressDrawable)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImageView);

        // The lambda reads the field mRef when the tap happens, so it reports the reference from
        // the most recent non-null bind.
        mImageView.setOnClickListener(view -> listener.onItemClick(mRef));
    }
}
