/*
 * Lists the daily posts from the today node as cards in a layout of its own, with an info line
 * above the list. FeedFragment drives the loading, and this subclass supplies the reference, the
 * fragment_todaylist layout, a layout type and TodayAdapter, whose rows are TodayViewHolder cards.
 * A tap on a card's detail button passes from the view holder through TodayListener to onSelected,
 * which opens PostActivity for that post. mInfoText is only assigned in setupView, so
 * onActivityCreated depends on setupView having run first.
 */
package com.dravaro.gulgram.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.dravaro.gulgram.PostActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.GlideUtil;
import com.dravaro.gulgram.view.DynamicHeightImageView;

public class TodayFragment extends FeedFragment {
    /**
     * Looked up from fragment_info_text in setupView and null until then.
     */
    protected TextView mInfoText;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        mEmptyTextView.setText(R.string.feed_msg_no_posts_yet);
        mInfoText.setText(R.string.feed_msg_today_description);
        // 30 days in milliseconds
        setLastTime(2592000000L);
    }

    @Override
    protected LayoutTransAdapter onCreateAdapter() {
        return new TodayAdapter(new TodayListener() {
            @Override
            public void onSelected(int position) {
                TodayPost post = (TodayPost) mAdapter.getItem(position);
                Intent intent = new Intent(getContext(), PostActivity.class);
                intent.putExtra("post_key", post.getPostkey());
                intent.putExtra("post_uuid", post.getUuid());
                intent.putExtra("createtime", post.getCreatetime());
                // Unlike the tag and user feeds, no post_tag extra is passed, report is hidden,
                // and startActivity is used, so no result comes back to this fragment from the
                // detail screen.
                intent.putExtra("visible_delete", false);
                intent.putExtra("visible_report", false);
                intent.putExtra("visible_visit", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected DatabaseReference getDatabase() {
        return FirebaseUtil.getTodaysRef();
    }

    @Override
    protected void setupView(View rootView) {
        super.setupView(rootView);
        mInfoText = rootView.findViewById(R.id.fragment_info_text);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_todaylist;
    }

    @Override
    protected int getLayoutType() {
        return 9981;
    }


    /**
     * Holds one card's photo, date and detail button. A click reports getAdapterPosition, which is
     * the item's current position in the adapter rather than the position it was bound at.
     */
    private static class TodayViewHolder extends RecyclerView.ViewHolder {
        private Button mDetailBtn;
        private TextView mDateText;
        private DynamicHeightImageView mPhotoView;
        private TodayListener mListener;

        TodayViewHolder(View itemView, TodayListener listener) {
            super(itemView);
            mListener = listener;
            mPhotoView = itemView.findViewById(R.id.today_photo);
            mDateText = itemView.findViewById(R.id.today_date);
            mDetailBtn = itemView.findViewById(R.id.today_detail);
            mDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSelected(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Carries the adapter position of the card whose detail button was pressed back to the
     * fragment.
     */
    interface TodayListener {
        void onSelected(int position);
    }

    /**
     * Every row inflates item_today whatever the viewType, and items are read as TodayPost through
     * the inherited getItem.
     */
    private class TodayAdapter extends FeedFragment.FeedAdapter {
        TodayListener mListener;

        public TodayAdapter(TodayListener listener) {
            super();
            mListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today, parent, false);
            return new TodayViewHolder(view, mListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TodayPost todayPost = (TodayPost) getItem(position);
            TodayViewHolder viewHolder = (TodayViewHolder) holder;
            viewHolder.mDateText.setText(todayPost.getPostdate());
            // Missing or non-positive dimensions, and square photos, use a ratio of 1.0. Otherwise
            // the ratio is width over height: 1200 by 800 gives 1.5, and 800 by 1200 gives about
            // 0.667.
            if (todayPost.getWidth() <= 0 || todayPost.getHeight() <= 0 || todayPost.getWidth() == todayPost.getHeight())
                viewHolder.mPhotoView.setAspectRatio(1.0f);
            else
                viewHolder.mPhotoView.setAspectRatio((float) todayPost.getWidth() / (float) todayPost.getHeight());
            GlideUtil.loadImage(todayPost.getFull_url(), viewHolder.mPhotoView);
        }
    }
}
