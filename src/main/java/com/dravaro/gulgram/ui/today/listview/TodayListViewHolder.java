/*
 * Binds one post to a list row: it loads the post image from Firebase Storage through Glide into a
 * resizable image view, then shows a small text mark whose label depends on the fragment mode and
 * on who owns the post. The constructor wires the click listener once. bindTo runs on every
 * recycle and replaces mPostModel, so the same listener always reports whichever post is currently
 * bound. The mark is hidden at the start of each bind, so a recycled row never keeps an earlier
 * post's label.
 */
package com.dravaro.gulgram.ui.today.listview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.GlideApp;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.today.TodayFragmentMode;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStorageUtil;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.ui.today.firebase.task.TodayUserTopPostInfoCache;
import com.dravaro.gulgram.view.DynamicHeightImageView;

import java.util.Objects;

class TodayListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Reassigned by bindTo and read by the click lambda only when a click happens, so a click
     * passes the latest bound post, not the one present when the holder was built.
     */
    PostModel mPostModel;
    TodayFragmentMode mFragmentMode;
    DynamicHeightImageView mImageView;
    Drawable mErrorDrawable;
    TextView mInfoMarkText;

    TodayListViewHolder(View itemView,
                        TodayFragmentMode fragmentMode,
                        TodayListAdapter.OnItemClickListener listener
                      ) {
        super(itemView);
        mFragmentMode = fragmentMode;
        mImageView = (DynamicHeightImageView)itemView.findViewById(R.id.today_photo);
        mImageView.setOnClickListener(v -> listener.onItemClick(v, mPostModel));
        // Resolved once per holder and reused on every bind as both the error image and the
        // fallback image; Glide shows the fallback when the load model, here the storage
        // reference, is null.
        mErrorDrawable = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.image_placeholder);
        mInfoMarkText = itemView.findViewById(R.id.today_detail_mark_text);
    }

    void bindTo(PostModel post) {
        mPostModel = post;
        // The image view is sized from the post's stored ratio, not from the downloaded bitmap.
        mImageView.setAspectRatio(PostModel.getImageAspectRatio(mPostModel));
        StorageReference imageRef = TodayFireStorageUtil.getTodayPostImageRef(mPostModel);
        GlideApp
                .with(mImageView.getContext())
                .load(imageRef)
                .apply(new RequestOptions().error(mErrorDrawable).fallback(mErrorDrawable))
                .fitCenter()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImageView);
        // Reset before any check, so rows whose post or detail is null, and rows matching no case
        // below, end up with no mark.
        mInfoMarkText.setVisibility(View.GONE);
        if (mPostModel != null && mPostModel.getDetail() != null) {
            UserModel user = MyUserModelController.getInstance().getUserModel();
            String usersPostId = UserModel.getUsersPostId(user);
            String userId = UserModel.getUserId(user);
            String todayPostId = PostModel.getPostId(mPostModel);
            String postUserId = PostModel.getUserId(mPostModel);
            // USERS and TODAY mark only the signed-in user's own posts, comparing user ids with
            // Objects.equals so two null ids also count as equal.
            switch (mFragmentMode) {
                case USERS, TODAY -> {
                    if (Objects.equals(userId, postUserId)) {
                        mInfoMarkText.setVisibility(View.VISIBLE);
                        mInfoMarkText.setText(R.string.feed_tab_my);
                    }
                }
                // In MY_POST both checks run in order and the second setText wins: a post that is
                // in the owner's top-post cache and is also the user's chosen post shows the
                // feed_tab_all label, not feed_tab_today.
                case MY_POST -> {
                    if (TodayUserTopPostInfoCache.isContain(postUserId, todayPostId)) {
                        mInfoMarkText.setVisibility(View.VISIBLE);
                        mInfoMarkText.setText(R.string.feed_tab_today);
                    }
                    if (Objects.equals(usersPostId, todayPostId)) {
                        mInfoMarkText.setVisibility(View.VISIBLE);
                        mInfoMarkText.setText(R.string.feed_tab_all);
                    }
                }
            }
        }
    }

}
