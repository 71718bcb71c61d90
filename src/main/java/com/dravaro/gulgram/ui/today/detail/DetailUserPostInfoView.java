/*
 * Header for a user's posts: a title with the user's name, counts of today's and uploaded posts, a
 * more button and a RecyclerView that the host fills through getRecyclerView. Taps on the title,
 * either count or the more button all go to the single OnUserPostInfoClickListener, if one is set.
 * The constructor starts with an empty name and zero counts.
 */
package com.dravaro.gulgram.ui.today.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;

public class DetailUserPostInfoView extends LinearLayout {
    final TextView mUserPostsUserName;
    final TextView mUserPostsTodayCount;
    final TextView mUserPostsUploadCount;
    final Button mMoreBtn;
    RecyclerView mRecyclerView;
    OnUserPostInfoClickListener mListener;

    public DetailUserPostInfoView(Context context) {
        this(context, null);
    }

    public DetailUserPostInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailUserPostInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_today_detail_user_post_info, this);

        setOrientation(VERTICAL);

        mRecyclerView = findViewById(R.id.recyclerview);
        mUserPostsUserName = findViewById(R.id.content_detail_posts_username);
        mUserPostsTodayCount = findViewById(R.id.content_detail_posts_today_count);
        mUserPostsUploadCount = findViewById(R.id.content_detail_posts_upload_count);
        mMoreBtn = findViewById(R.id.content_detail_posts_more_btn);

        // All four click targets share one callback, and taps before a listener is set are
        // ignored.
        mMoreBtn.setOnClickListener( v -> {
            if(mListener != null) mListener.onClick();
        } );

        mUserPostsUserName.setOnClickListener( v -> {
            if(mListener != null) mListener.onClick();
        });

        mUserPostsTodayCount.setOnClickListener( v -> {
            if(mListener != null) mListener.onClick();
        });

        mUserPostsUploadCount.setOnClickListener( v -> {
            if(mListener != null) mListener.onClick();
        });

        setUserPostName("");
        setTodayCount(0);
        setPostCount(0);
    }

    public void setUserPostName( String usersName )
    {
        // A null name sets null text and clears the title. Any other name is formatted into the
        // title string.
        String titleText = null;
        if(usersName != null)
        {
            titleText = getContext().getString(R.string.today_detail_posts_title, usersName);
        }

        mUserPostsUserName.setText(titleText);
    }

    public void setTodayCount( int todayCount )
    {
        // The label and number are joined with a space, so a count of 3 shows the label followed
        // by " 3".
        final String format = ContextCompat.getString(getContext(), R.string.count_today) + " " + todayCount;
        mUserPostsTodayCount.setText(format);
    }

    public void setPostCount( int postCount )
    {
        final String format = ContextCompat.getString(getContext(), R.string.count_upload) + " " + postCount;
        mUserPostsUploadCount.setText( format);
    }

    /**
     * Only shows the button. Nothing in this class hides it, so until this call its visibility is
     * whatever the layout sets.
     */
    public void setVisibleMoreBtn()
    {
        mMoreBtn.setVisibility(VISIBLE);
    }

    /**
     * The host attaches the adapter and layout manager to this list.
     */
    public RecyclerView getRecyclerView()
    {
        return mRecyclerView;
    }

    public interface OnUserPostInfoClickListener
    {
        void onClick();
    }
    public void setUserPostInfoClickListener(OnUserPostInfoClickListener l)
    {
        mListener = l;
    }
}
