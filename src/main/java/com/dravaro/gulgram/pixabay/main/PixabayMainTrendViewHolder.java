/*
 * Loads one trending thumbnail through the app's GlideApp, center-cropped with a cross-fade, and
 * reports taps with the item's data. A placeholder drawable, resolved once per holder, stands in
 * for null data, a failed load and a null URL.
 */
package com.dravaro.gulgram.pixabay.main;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dravaro.gulgram.GlideApp;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.data.PixabayData;

public class PixabayMainTrendViewHolder extends RecyclerView.ViewHolder {

    ImageView mImageView;
    Drawable mErrorDrawable;

    public PixabayMainTrendViewHolder(View itemView) {
        super(itemView);
        mImageView = itemView.findViewById(R.id.imageview);

        // Resolved once in the constructor, so every bind reuses the same drawable instead of
        // looking it up again.
        mErrorDrawable = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.image_placeholder);
    }

    void bindTo(PixabayData data, OnPixabayMainTrendListener listener) {
        // A null item loads the placeholder directly, and it still gets the click listener below,
        // which then reports null data.
        if (data == null) {
            GlideApp.with(mImageView.getContext())
                    .load(mErrorDrawable).into(mImageView);
        } else {
            // error covers a failed load. fallback, applied next, covers a null webformat URL,
            // because Glide uses it when the model is null.
            RequestOptions options = new RequestOptions()
                    .error(mErrorDrawable);

            GlideApp.with(mImageView.getContext())
                    .load(data.getWebformatURL())
                    .apply(options.fallback(mErrorDrawable))
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mImageView);
        }
        // The listener is set on every bind, including the null case, so a recycled view reports
        // the item it currently shows.
        mImageView.setOnClickListener(v -> listener.onClick(data, v));
    }
}
