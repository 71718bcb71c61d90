/*
 * Card that shows a post's image, loaded with Glide from its Firebase Storage reference, fit
 * centered with a cross-fade and sized by the post's aspect ratio. The error state is a gray
 * square with an overlay. setPostModel hides that overlay and showErrorView shows it, and
 * isErrorView reads the state from the overlay's visibility.
 */
package com.dravaro.gulgram.ui.today.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.GlideApp;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStorageUtil;
import com.dravaro.gulgram.view.DynamicHeightImageView;

public class DetailImageView extends DetailCardView {
    DynamicHeightImageView mImageView;
    View mErrorView;

    public DetailImageView(Context context) {
        this(context, null);
    }

    public DetailImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the image layout into this card after the parent's own init has run.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        inflate(getContext(), R.layout.view_today_detail_image, this);

        mImageView = findViewById(R.id.today_photo);
        mErrorView = findViewById(R.id.today_content_error);
    }

    public void setPostModel( PostModel post )
    {
        // The aspect ratio is set before the load starts.
        mImageView.setAspectRatio(PostModel.getImageAspectRatio(post));
        StorageReference ref = TodayFireStorageUtil.getTodayPostImageRef(post);

        GlideApp.with(this)
                .load(ref)
                .fitCenter()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImageView);

        mErrorView.setVisibility(GONE);
    }

    public void showErrorView() {
        // A ratio of 1.0 makes the error area square. setPostModel does not reset the gray
        // background.
        mImageView.setAspectRatio(1.0f);
        mImageView.setBackgroundColor(Color.GRAY);
        mErrorView.setVisibility(VISIBLE);
    }

    public boolean isErrorView() {
        return mErrorView.getVisibility() == VISIBLE;
    }
}
