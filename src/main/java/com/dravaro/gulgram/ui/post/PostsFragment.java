/*
 * Shows the feed stored under FirebaseUtil.getFeedRef() as a list of photo posts, built on the
 * FeedFragment list machinery. addPost and removePost change the adapter directly and refresh the
 * whole list, so a post can appear or disappear without reloading. PostAdapter creates one
 * PostViewHolder per row from item_post. Each holder keeps the post it last bound and forwards
 * photo taps and the menu dialog's actions to mListener with that post.
 */
package com.dravaro.gulgram.ui.post;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseListFragment;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.view.DynamicHeightImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PostsFragment extends FeedFragment{

    public PostsFragment() {
        // Required empty public constructor
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the base class's empty-list and header text with the post-specific strings.
        mEmptyTextView.setText(R.string.no_posts_yet);
        mInfoText.setText(R.string.all_sub_title);
    }

    @Override
    protected int getLayoutType() {
        return 9983;
    }

    @NonNull
    @Override
    protected BaseListFragment.LayoutTransAdapter onCreateAdapter() {
        return new PostAdapter();
    }

    @Override
    protected DatabaseReference getDatabase() {
        return FirebaseUtil.getFeedRef();
    }

    /**
     * Does nothing until the adapter exists. After adding the post, it refreshes the full list,
     * jumps to the first position, shows the list and hides the empty message, so a post added to
     * an empty screen becomes visible.
     */
    public void addPost(TodayPost post){
        if(mAdapter == null)
            return;
        ((PostAdapter)mAdapter).addItem(post);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
        if(mRecyclerView.getVisibility() == View.GONE)
            mRecyclerView.setVisibility(View.VISIBLE);
        if(mEmptyTextView.getVisibility() == View.VISIBLE)
            mEmptyTextView.setVisibility(View.GONE);
    }

    /**
     * Matches by post key with a linear scan and removes only the first match, so duplicates
     * beyond it stay. A post whose key is null is never removed, and items with a null key are
     * skipped. Every item is cast to TodayPost, so the adapter must hold only posts.
     */
    public void removePost(TodayPost post){
        if(mAdapter == null)
            return;

        int count = mAdapter.getItemCount();
        String key = post.getPostkey();

        if(key == null)
            return;

        for (int i=0; i<count; i++){
            TodayPost tp = (TodayPost)mAdapter.getItem(i);
            if (tp.getPostkey() != null && tp.getPostkey().equals(key)){
                mAdapter.removeItem(i);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }

    }
    /**
     * Row adapter whose holders bind TodayPost items. Item storage and mListener come from
     * FeedAdapter.
     */
    class PostAdapter extends FeedAdapter {
        PostAdapter() {
            super();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_post,parent,false);
            return new PostViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TodayPost tp = (TodayPost)getItem(position);
            ((PostViewHolder)holder).setPost(tp);
        }


        class PostViewHolder extends RecyclerView.ViewHolder {
            private DynamicHeightImageView mPhotoView;
            private TextView mDate;
            private ImageButton mMore;

            private TodayPost mPost;

            /**
             * Listeners are attached once per holder but read mPost when clicked, so a recycled
             * holder reports the post it currently shows, not the one it was created for.
             */
            PostViewHolder(View itemView) {
                super(itemView);
                mPhotoView = itemView.findViewById(R.id.post_photo);
                mPhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(mListener != null) {
                            mListener.onPhotoClick(mPost);
                        }
                    }
                });

                mMore = itemView.findViewById(R.id.post_more);
                mMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Share and SNS close the dialog after forwarding the post. Thumbs-up and
                        // report leave it open.
                        new DialogPostMenu(getContext()){

                            @Override
                            void OnThumup(TodayPost post) {

                                if(mListener != null)
                                    mListener.onThumbup(post);
                            }

                            @Override
                            void OnShare(TodayPost post) {

                                if(mListener != null)
                                    mListener.onShare(post);

                                dismiss();
                            }

                            @Override
                            void OnSNS(TodayPost post) {
                                if(mListener != null)
                                    mListener.onSNS(post);

                                dismiss();
                            }

                            @Override
                            void OnReport(TodayPost post) {

                                if(mListener != null)
                                    mListener.onReport(post);
                            }

                        }.setPost(mPost).show();
                    }
                });

                mDate = itemView.findViewById(R.id.post_date);
                // The date view is hidden here and never shown again, although setPost still fills
                // in its text.
                mDate.setVisibility(View.GONE);
            }

            void setPost(TodayPost post){
                mPost = post;

                // The create time is taken as milliseconds since the epoch, as new Date(long)
                // expects. A zero or negative value shows "000" instead of a formatted date.
                long create_time = mPost.getCreatetime();
                if(create_time > 0){
                    SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd-HH-mm-ss", Locale.getDefault());
                    String created = formatter.format(new Date(create_time));
                    mDate.setText(created);
                }else {
                    mDate.setText("000");
                }

                // Width over height sets the image's ratio, for example 1200 by 800 gives 1.5.
                // Square images or missing or zero sizes fall back to 1.
                if (mPost.getWidth() > 0 && mPost.getHeight() > 0 && (mPost.getWidth()!= mPost.getHeight())) {
                    mPhotoView.setAspectRatio(((float) mPost.getWidth() / mPost.getHeight()));
                }else {
                    mPhotoView.setAspectRatio(1);
                }

                // The image is not loaded when no Glide request manager is available, and the view
                // keeps whatever it showed before.
                if(mGlideRequestManager != null)
                    mGlideRequestManager.load(post.getLarge_url()).into(mPhotoView);
            }
        }
    }
}
