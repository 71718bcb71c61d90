/*
 * Shows, in a two-column staggered grid, the posts the current user liked within the last 14 days,
 * and opens PostActivity for a tapped post. The fragment builds the grid and gives
 * LikedPostAdapter the user's node under the like ref. The adapter listens to that node's children
 * and reads each liked post once from the feed node, using the like's key. It then appends the
 * post to parallel key and post lists. The listener lives from onActivityCreated until
 * onDestroyView, which detaches it.
 */
package com.dravaro.gulgram.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.PostActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseFragment;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.GlideUtil;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DynamicHeightImageView;
import com.dravaro.gulgram.view.SpacesStaggeredItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LikedFragment extends BaseFragment {

    RecyclerView mRecyclerView;
    TextView mEmptyTextView;
    private LikedPostAdapter mAdapter;
    /**
     * Set in onAttach, which runs before onActivityCreated, so the adapter can use it as the child
     * path under the like ref.
     */
    private String mMyUUID;
    private int mSpaceColor;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mMyUUID = FirebaseUtil.regAuthor(context);

        // Resolved once while a Context is at hand; the grid decoration paints its gaps with this
        // color.
        mSpaceColor = ContextCompat.getColor(context,R.color.backgroung_white);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This fragment never sets the empty message visible, even when no liked posts arrive.
        mEmptyTextView.setVisibility(View.GONE);

        // Two columns; the item decoration below is built for the same span count of 2, so change
        // both together.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        int spacingPixels = this.getResources().getDimensionPixelSize(R.dimen.item_staggered_inset_size);
        RecyclerView.ItemDecoration mItemDecoration = new SpacesStaggeredItemDecoration(2, spacingPixels, mSpaceColor);
        mRecyclerView.addItemDecoration(mItemDecoration);

        mAdapter = new LikedPostAdapter(FirebaseUtil.getUserLikeRef().child(mMyUUID), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the item root that onCreateViewHolder gave this listener, so its layout
                // position is the index into the adapter's post list.
                int position = mRecyclerView.getChildLayoutPosition(v);
                TodayPost item = mAdapter.getItem(position);

                Intent intent = new Intent(LikedFragment.this.getContext(),PostActivity.class);
                intent.putExtra("createtime", item.getCreatetime());
                intent.putExtra("post_uuid", item.getUuid());
                intent.putExtra("post_key", item.getPostkey());
                intent.putExtra("post_tag", item.getTodaykey());
                // Opened from the liked list, so delete is hidden while report and visit are
                // shown, the reverse of MyFragment.
                intent.putExtra("visible_delete", false);
                intent.putExtra("visible_report", true);
                intent.putExtra("visible_visit", true);
                LikedFragment.this.startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter's database listener before the view goes; otherwise later callbacks
        // would keep feeding an adapter whose RecyclerView is gone.
        if (mAdapter != null) {
            mAdapter.cleanupListener();
        }
        super.onDestroyView();
    }
    /**
     * The two views assigned here are dereferenced in onActivityCreated, so this must have run
     * first.
     */
    protected void setupView(View rootView){
        super.setupView(rootView);
        mEmptyTextView = rootView.findViewById(R.id.fragment_empty_text);
        mRecyclerView = rootView.findViewById(R.id.fragment_recyclerview);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_feed;
    }

    /**
     * Keeps mPostkeys and mPosts in step: index i of each describes the same grid row, and every
     * insert or removal touches both at the same index before notifying the RecyclerView.
     */
    private static class LikedPostAdapter extends RecyclerView.Adapter<LikedPostViewHolder> {

        // Only likes from the last 14 days are shown
        final long LASTTIME = 1000 * 60 * 60 * 24 * 14;

        /**
         * The user's like node: each child's key names a feed entry, and its value is compared
         * against the time cutoff.
         */
        DatabaseReference mDatabaseReference;
        ChildEventListener mChildEventListener;

        View.OnClickListener mListener;

        private List<String> mPostkeys = new ArrayList<>();
        private List<TodayPost> mPosts = new ArrayList<>();
        // Like keys whose feed entry read has not finished and whose like is still present.
        private Set<String> mPendingKeys = new HashSet<>();

        LikedPostAdapter(DatabaseReference aRef, View.OnClickListener aListner) {
            mDatabaseReference = aRef;
            mListener = aListner;
            // Create child event listener
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                    LogUtils.d("onChildAdded:" + dataSnapshot.getKey());

                    // Marked pending before the read starts, so a removal that arrives first can
                    // cancel the insert.
                    final String currentkey = dataSnapshot.getKey();
                    if(currentkey != null) {
                        mPendingKeys.add(currentkey);
                        FirebaseUtil.getFeedRef().child(currentkey).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                TodayPost post = dataSnapshot.getValue(TodayPost.class);
                                // remove returns false if onChildRemoved already dropped this key,
                                // so a post whose like vanished mid-read is not added; a missing
                                // feed entry, giving a null post, is skipped too. Rows are
                                // appended in the order reads finish, not the order likes arrived.
                                if(mPendingKeys.remove(currentkey) && post != null) {
                                    // The stored key is the post's own postkey; onChildRemoved
                                    // finds this row only when it equals the like's key.
                                    mPostkeys.add(post.getPostkey());
                                    mPosts.add(post);
                                    notifyItemInserted(mPosts.size() - 1);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                            }
                        });
                    }
                }

                @Override
                public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                    // Only logs: a like whose value changes while still in range keeps its current
                    // row.
                    LogUtils.d("onChildChanged:" + dataSnapshot.getKey());
                }

                @Override
                public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                    LogUtils.d("onChildRemoved:" + dataSnapshot.getKey());

                    final String currentkey = dataSnapshot.getKey();
                    // The index is the row to drop; -1 means no row was ever appended for this
                    // key.
                    final int index = mPostkeys.indexOf(currentkey);
                    // A like removed before its post loaded drops its pending read; such a like,
                    // or one whose post was skipped, logs a warning.
                    if(index > -1) {
                        // Both lists lose the same index so they stay aligned for getItem and
                        // later lookups.
                        mPostkeys.remove(index);
                        mPosts.remove(index);
                        notifyItemRemoved(index);
                    } else {
                        mPendingKeys.remove(currentkey);
                        LogUtils.w("onChildRemoved:unknown_child:" + currentkey);
                    }
                }

                @Override
                public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                    LogUtils.d("onChildMoved:" + dataSnapshot.getKey());
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    LogUtils.e(databaseError.toException());
                }
            };

            // LASTTIME is multiplied in int before widening to long: 14 days is 1,209,600,000 ms,
            // under Integer.MAX_VALUE, but a span past about 24.8 days would overflow. The cutoff
            // is taken once, so a like that ages past 14 days while this adapter lives stays
            // listed.
            final long lastTime = System.currentTimeMillis() - LASTTIME;

            // Only children whose value is at least the cutoff are delivered; for example, at now
            // = 1,700,000,000,000 ms the cutoff is 1,698,790,400,000.
            mDatabaseReference.orderByValue().startAt(lastTime).addChildEventListener(childEventListener);
            // Stored so that cleanupListener can detach it later.
            mChildEventListener = childEventListener;
        }

        @Override
        public LikedPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
            // Every row shares the fragment's listener, which recovers the row index from the
            // clicked view.
            view.setOnClickListener(mListener);
            return new LikedPostViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LikedPostViewHolder holder, int position) {
            final TodayPost post = getItem(position);
            // Uses width divided by height when both are positive and differ; for example,
            // 1080x1350 gives 0.8. Zero sizes fall back to a square instead of dividing by zero,
            // and equal sizes give 1 anyway.
            if(post.getWidth() > 0 && post.getHeight() > 0 && post.getWidth() != post.getHeight()) {
                 holder.mPhotoView.setAspectRatio((float) post.getWidth() / post.getHeight());
            } else {
                 holder.mPhotoView.setAspectRatio(1f);
            }
            GlideUtil.loadImage(post.getFull_url(),holder.mPhotoView);
        }

        @Override
        public int getItemCount() {
            return mPosts.size();
        }

        public TodayPost getItem(int position) {
            return mPosts.get(position);
        }

        public void cleanupListener() {
            if (mChildEventListener != null) {
                // Detaches only the child listener on the like ref; single feed reads already in
                // flight are separate listeners and can still finish afterwards.
                mDatabaseReference.removeEventListener(mChildEventListener);
            }
        }
    }

    /**
     * Holds the item_post views found once per inflated row; onBindViewHolder uses the photo view.
     */
    static class LikedPostViewHolder extends RecyclerView.ViewHolder {
        DynamicHeightImageView mPhotoView;
        LinearLayout mPostInfo;
        TextView mThumpupCnt;
        TextView mShareCnt;
        TextView mCommentCnt;

        LikedPostViewHolder(View itemView) {
            super(itemView);
            mPhotoView = itemView.findViewById(R.id.post_photo);
            mPostInfo = itemView.findViewById(R.id.post_info);
            mThumpupCnt = itemView.findViewById(R.id.post_tumbupcnt);
            mShareCnt = itemView.findViewById(R.id.post_sharecnt);
            mCommentCnt = itemView.findViewById(R.id.post_commentcnt);
        }
    }
}
