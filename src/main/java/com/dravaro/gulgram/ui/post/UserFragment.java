/*
 * Shows the posts of a single user, read from the userfeed node under that user's uuid. It mirrors
 * the tag feed: the uuid comes in through the argument bundle built by newInstance. A missing uuid
 * makes getDatabase return null and shows the empty message, and a tap opens PostActivity for the
 * tapped post.
 */
package com.dravaro.gulgram.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.dravaro.gulgram.PostActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.FirebaseUtil;

public class UserFragment extends FeedFragment {
    private String mUUID;

    /**
     * The uuid must be stored under "uuid" in the arguments, because onCreate reads it back from
     * there.
     */
    public static UserFragment newInstance(String uuid) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putString("uuid", uuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mUUID = getArguments().getString("uuid");
        }
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        // Here the base setup runs before the empty-state check, the reverse of the order in
        // TagFragment.
        super.onActivityCreated(bundle);
        mEmptyTextView.setText(R.string.feed_msg_no_posts_yet);
        if (mUUID == null) {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected LayoutTransAdapter onCreateAdapter() {
        return new PostAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = mRecyclerView.getChildLayoutPosition(v);
                TodayPost post = (TodayPost) mAdapter.getItem(pos);

                Intent intent = new Intent(getContext(), PostActivity.class);
                intent.putExtra("createtime", post.getCreatetime());
                intent.putExtra("post_uuid", post.getUuid());
                intent.putExtra("post_key", post.getPostkey());
                intent.putExtra("post_tag", post.getTodaykey());
                intent.putExtra("visible_delete", false);
                intent.putExtra("visible_report", true);
                // Delete and visit are hidden and report is shown. The activity is started without
                // a request code, so no result returns here.
                intent.putExtra("visible_visit", false);
                startActivity(intent);
            }
        });
    }

    @Override
    protected DatabaseReference getDatabase() {
        // For example, uuid "u1" reads getBaseRef().child("userfeed").child("u1"); a null or empty
        // uuid gives no reference.
        if (mUUID == null || mUUID.isEmpty())
            return null;
        return FirebaseUtil.getBaseRef().child("userfeed").child(mUUID);
    }

    @Override
    protected int getLayoutType() {
        return 9983;
    }
}
