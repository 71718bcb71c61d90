/*
 * Base for paged post feeds backed by a Firebase reference that each subclass supplies through
 * getDatabase. onLoadData asks for the last 16 children by key, ending at mLastKey when a later
 * page is wanted. FeedValueEventListener turns the snapshot into a newest-first page and keeps the
 * oldest child back as the cursor for the next request. mLoadingListener marks a request in flight
 * and is cleared in updateData, where a null mLastKey tells it there is nothing more to load.
 * addPost and removePost edit the shown list directly.
 */
package com.dravaro.gulgram.ui.post;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseListFragment;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.GlideUtil;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DynamicHeightImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class FeedFragment extends BaseListFragment {

    protected ValueEventListener mLoadingListener;
    protected String mLastKey;
    protected TodayPost mLastPost;
    /**
     * Age window in milliseconds: 14 * 24 * 60 * 60 * 1000 = 1,209,600,000, which still fits in
     * int arithmetic; setLastTime changes it.
     */
    protected long mLastTime = 14*24*60*60*1000; // 2 weeks

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_feed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Cleared before the super call, so any load started from there begins at the newest page.
        mLastKey = null;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onLoadData(){

        // While a request is in flight, further load calls are ignored until updateData clears the
        // listener.
        if(mLoadingListener != null) {
            LogUtils.d("already Loading!!!!!!! ");
         return;
        }

        DatabaseReference ref = getDatabase();
        if(ref == null) {
            // With no reference there is no query; the load ends at once with null data.
            updateData(null);
            return;
        }

        // A null cursor means a first page and the full progress indicator; otherwise the
        // more-loading indicator is shown.
        if(mLastKey == null) {
            showProgress();
        }
        else {
            showProgressMore();
        }

        mLoadingListener = new FeedValueEventListener();
        if(mLastKey != null) {
            // endAt includes mLastKey itself, so the post held back from the previous page comes
            // back as the newest item of this one.
            ref.orderByKey().endAt(mLastKey).limitToLast(16).addListenerForSingleValueEvent(mLoadingListener);
        }
        else {
            ref.orderByKey().limitToLast(16).addListenerForSingleValueEvent(mLoadingListener);
        }
    }

    @Override
    protected void updateData(Object dataList) {
        super.updateData(dataList);
        // The listener clears mLastKey when a page comes back short, so reaching here with no
        // cursor marks the feed as complete.
        if(mLastKey == null) {
            setDataCompleted();
        }
        mLoadingListener = null;
    }

    public void addPost(TodayPost post) {
        if(mAdapter == null){
            return;
        }
        ((PostAdapter)mAdapter).addItem(post);
        mAdapter.notifyDataSetChanged();
        // The list is scrolled to the top and made visible, and the empty message is hidden, in
        // case the feed was empty before.
        mRecyclerView.scrollToPosition(0);

        if(mRecyclerView.getVisibility() == View.GONE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        if(mEmptyTextView.getVisibility() == View.VISIBLE) {
            mEmptyTextView.setVisibility(View.GONE);
        }
    }

    public void removePost(String delKey) {
        if(mAdapter == null){
            return;
        }
        int size = mAdapter.getItemCount();
        if(delKey == null) return;

        // Linear scan by post key: only the first matching post is removed, and posts with no key
        // are skipped.
        for(int i=0; i<size; i++) {
            TodayPost post = (TodayPost) mAdapter.getItem(i);
            String key = post.getPostkey();
            if(key != null) {
                if(key.equals(delKey)) {
                    mAdapter.removeItem(i);
                    mAdapter.notifyItemRemoved(i);
                    return;
                }
            }
        }
    }

    protected abstract DatabaseReference getDatabase();

    abstract class FeedAdapter extends LayoutTransAdapter<TodayPost>{
    }

    class PostAdapter extends FeedAdapter
    {
        private View.OnClickListener mListener;
        /**
         * Off unless the two-argument constructor enables it; the counters row is filled only when
         * this is true.
         */
        private Boolean mVisibleInfo = false;

        public PostAdapter(View.OnClickListener listener) {
            mListener = listener;
        }

        public PostAdapter(boolean visibleInfo, View.OnClickListener listener){
            mListener = listener;
            mVisibleInfo = visibleInfo;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_post, parent, false);
            view.setOnClickListener(mListener);
            return new PostViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            TodayPost post = getItem(position);
            PostViewHolder holder = (PostViewHolder) viewHolder;

            // Uses width over height when both are positive and differ, e.g. 1080 by 720 gives
            // 1.5; otherwise the photo is shown square.
            if(post.getWidth() > 0 && post.getHeight() > 0 && post.getWidth() != post.getHeight()) {
                holder.mPhotoView.setAspectRatio((float)post.getWidth()/post.getHeight());
            }
            else{
                holder.mPhotoView.setAspectRatio(1.0f);
            }

            GlideUtil.loadImage(post.getFull_url(), holder.mPhotoView);
            if(mVisibleInfo){
                updateInfo(post, holder);
            }
        }

        private void updateInfo(TodayPost post, PostViewHolder holder) {
            holder.mShareCnt.setText(String.valueOf(post.getShareCount()));
            holder.mThumpupCnt.setText(String.valueOf(post.getStarCount()));
            holder.mPostInfo.setVisibility(View.VISIBLE);

            String postKey = post.getPostkey();
            DatabaseReference commentRef = FirebaseUtil.getPostCommentCountRef().child(postKey);
            // The post key tagged on the counter lets the async callback notice that this holder
            // was rebound to another post, and then skip the stale count.
            holder.mCommentCnt.setTag(postKey);
            commentRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(!postKey.equals(holder.mCommentCnt.getTag())) {
                        return;
                    }
                    // A missing count shows 0; a cancelled read leaves the text as it was.
                    Long ref = dataSnapshot.getValue(Long.class);
                    if(ref != null) {
                        holder.mCommentCnt.setText(String.valueOf(ref));
                    }
                    else {
                        holder.mCommentCnt.setText("0");
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
    }

    static class PostViewHolder extends RecyclerView.ViewHolder {
        DynamicHeightImageView mPhotoView;
        LinearLayout mPostInfo;
        TextView mThumpupCnt;
        TextView mShareCnt;
        TextView mCommentCnt;


        PostViewHolder(View itemView) {
            super(itemView);
            mPhotoView = itemView.findViewById(R.id.post_photo);
            mPostInfo = itemView.findViewById(R.id.post_info);
            mThumpupCnt = itemView.findViewById(R.id.post_tumbupcnt);
            mShareCnt = itemView.findViewById(R.id.post_sharecnt);
            mCommentCnt = itemView.findViewById(R.id.post_commentcnt);
        }
    }

    protected void setLastTime(long time) {
        mLastTime = time;
    }

    protected class FeedValueEventListener implements ValueEventListener {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Children arrive in ascending key order, so the first one is the oldest; it becomes
            // the cursor and the held-back post rather than a result.
            boolean isFirstRemove = false;
            List<TodayPost> stars = new ArrayList<>();
            int total = 0;

            for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                total++;
                if(!isFirstRemove){
                    isFirstRemove = true;
                    mLastKey = childSnapshot.getKey();
                    mLastPost = childSnapshot.getValue(TodayPost.class);
                }
                else {
                    TodayPost post = childSnapshot.getValue(TodayPost.class);
                    stars.add(post);
                }
            }

            LogUtils.d("DataCount = " + total);

            List<TodayPost> results = new ArrayList<>();
            long nowTime = System.currentTimeMillis();

            LogUtils.d("post size = " + stars.size());
            // Walks from newest to oldest, keeping posts with no creation time or within
            // mLastTime; the first older post stops the walk, so nothing after it is kept.
            for (int i = stars.size() - 1; i >= 0; i--) {
                TodayPost post = stars.get(i);
                if(post.getCreatetime() <= 0 || (nowTime - post.getCreatetime() <= mLastTime)) {
                    results.add(post);
                }
                else {
                    break;
                }
            }

            // Fewer than 15 results means the query returned under 16 children or hit the age
            // limit, so this is the last page. The held-back post is added at the end if it is
            // within the window, and the cursor is cleared. For example, 16 fresh children give
            // exactly 15 results, so the cursor stays and another page can load.
            if(results.size() < 15) {
                if(mLastPost != null && (mLastPost.getCreatetime() <= 0 || (nowTime - mLastPost.getCreatetime() <= mLastTime))){
                    results.add(mLastPost);
                }
                mLastKey = null;
                mLastPost = null;
            }
            getDataLoadListener().onDataLoaded(results);
        }
        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A failed read reports null data.
            getDataLoadListener().onDataLoaded(null);
        }
    }
}
