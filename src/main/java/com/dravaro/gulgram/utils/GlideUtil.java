/*
 * Loads images into an ImageView through Glide, using the view's own context. Feed images
 * cross-fade in and profile icons appear with no transition. clear cancels any pending load and
 * then blanks the bitmap.
 */
package com.dravaro.gulgram.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class GlideUtil {
    public static void loadImage(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    public static void loadProfileIcon(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public static void clear(ImageView view) {
        Glide.with(view.getContext()).clear(view);
        view.setImageBitmap(null);
    }
}
