/*
 * Shows the feed of posts stored under one tag, as a FeedFragment subclass that supplies the
 * database node, the adapter and the layout type that the base class works with. The tag arrives
 * through the argument bundle built by newInstance and is read back in onCreate. With no tag,
 * getDatabase returns null and the empty message replaces the list. Tapping a post opens
 * PostActivity for a result, so that a deletion made there can be applied here through removePost.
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

public class TagFragment extends FeedFragment {
    public static final int REQUEST_CODE_DETEAIL = 9905;

    private String mTag;

    /**
     * Use this factory rather than the constructor: the tag must travel in the arguments bundle
     * under the key "tag", which onCreate reads back, so it is still there when the fragment is
     * recreated.
     */
    public static TagFragment newInstance(String tag) {
        TagFragment fragment = new TagFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTag = getArguments().getString("tag");
        }
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        mEmptyTextView.setText(R.string.feed_msg_no_posts_yet);
        // A null tag hides the list and shows the empty message; this check runs before
        // super.onActivityCreated.
        if (mTag == null) {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        super.onActivityCreated(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the detail screen started from this fragment, returning result code 1001 with a
        // "delete_key" extra, removes a post from the list; any other result is ignored.
        if (requestCode == REQUEST_CODE_DETEAIL && resultCode == 1001) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("delete_key")) {
                removePost(bundle.getString("delete_key"));
            }
        }
    }


    @Override
    protected LayoutTransAdapter onCreateAdapter() {
        return new PostAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's layout position indexes the adapter's items, which are read as
                // TodayPost.
                int pos = mRecyclerView.getChildLayoutPosition(v);
                TodayPost post = (TodayPost) mAdapter.getItem(pos);

                Intent intent = new Intent(getContext(), PostActivity.class);
                intent.putExtra("createtime", post.getCreatetime());
                intent.putExtra("post_uuid", post.getUuid());
                intent.putExtra("post_key", post.getPostkey());
                intent.putExtra("post_tag", post.getTodaykey());
                // Delete is hidden while report and visit are shown on the detail screen; post_tag
                // carries the post's today key.
                intent.putExtra("visible_delete", false);
                intent.putExtra("visible_report", true);
                intent.putExtra("visible_visit", true);
                startActivityForResult(intent, REQUEST_CODE_DETEAIL);

            }
        });
    }

    @Override
    protected DatabaseReference getDatabase() {
        // A null or empty tag gives no database reference; otherwise the tag node's child named
        // after the tag is read, e.g. tag "sea" gives getTagRef().child("sea").
        if (mTag == null || mTag.isEmpty())
            return null;
        return FirebaseUtil.getTagRef().child(mTag);
    }

    @Override
    protected int getLayoutType() {
        return 9983;
    }
}
