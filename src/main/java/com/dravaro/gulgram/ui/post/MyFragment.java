/*
 * Shows the current user's own posts through FeedFragment, drawing them from userfeed/<id>, and
 * opens PostActivity for a tapped post, waiting for its result. A single read of the device's
 * entry under ban switches the info text and, once it reports, makes getDatabase return null. When
 * the detail screen returns, a deleted post is removed and any other outcome redraws the row that
 * was opened.
 */
package com.dravaro.gulgram.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.LikedActivity;
import com.dravaro.gulgram.PostActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FirebaseUtil;

public class MyFragment extends FeedFragment {

    public static final int REQUEST_CODE_DETEAIL = 9905;

    protected TextView mInfoText;

    private String mMyUUID;
    private boolean mIsBan = false;
    /**
     * Grid index of the last post opened for detail, or -1 before any; onActivityResult redraws
     * this row.
     */
    private int mDetailPosition = -1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mMyUUID = FirebaseUtil.regAuthor(context);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both texts are set before super.onActivityCreated, so mEmptyTextView and mInfoText must
        // already be assigned by setupView.
        mEmptyTextView.setText(R.string.feed_msg_no_posts_yet);
        mInfoText.setText(R.string.feed_msg_my_description);

        // The ban check is keyed by device id, not user id, and answers asynchronously: only
        // getDatabase calls made after it reports see mIsBan true.
        FirebaseUtil.getBaseRef().child("ban").child(AndroidUtils.getDeviceUUID(getContext())).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()) {
                    mIsBan = true;
                    mInfoText.setText(R.string.feed_msg_ban_description);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_DETEAIL) {
            // 1001: the post was deleted in the detail screen
            if(resultCode == 1001) {
                // Expects data to be non-null whenever the result code is 1001; the key is read
                // only when the extra is present.
                Bundle extras = data.getExtras();
                if(extras != null && extras.containsKey("delete_key")) {
                    String post_key = data.getStringExtra("delete_key");
                    removePost(post_key);
                }
            } else {
                // Any other result, including a cancelled detail screen, redraws the opened row so
                // changes made there show; nothing happens while no adapter exists.
                if(mAdapter == null) {
                    return;
                }
                if(mDetailPosition >= 0) {
                    mAdapter.notifyItemChanged(mDetailPosition);
                }
            }
        }
    }

    @Override
    protected LayoutTransAdapter onCreateAdapter() {
        return new PostAdapter(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mRecyclerView.getChildLayoutPosition(v);
                // Remembered before leaving so onActivityResult knows which row to refresh.
                mDetailPosition = position;
                TodayPost item = (TodayPost) mAdapter.getItem(position);

                Intent intent = new Intent(MyFragment.this.getContext(), PostActivity.class);
                intent.putExtra("createtime", item.getCreatetime());
                intent.putExtra("post_uuid", item.getUuid());
                intent.putExtra("post_key", item.getPostkey());
                intent.putExtra("post_tag", item.getTodaykey());
                // The user's own post: delete is offered, while report and visit are hidden.
                intent.putExtra("visible_delete", true);
                intent.putExtra("visible_report", false);
                intent.putExtra("visible_visit", false);
                // Started for a result with REQUEST_CODE_DETEAIL, so the outcome returns to
                // onActivityResult above.
                MyFragment.this.startActivityForResult(intent,REQUEST_CODE_DETEAIL);
            }
        });
    }

    @Override
    protected DatabaseReference getDatabase() {
        // A missing or empty id, or a ban already reported, gives no source; the id must be
        // non-empty because it becomes a child path segment.
        if (mMyUUID == null || mMyUUID.isEmpty() || mIsBan) {
            return null;
        }

        return FirebaseUtil.getBaseRef().child("userfeed").child(mMyUUID);
    }

    protected void setupView(View rootView){
        super.setupView(rootView);

        mInfoText = rootView.findViewById(R.id.fragment_info_text);
        // The liked row opens LikedActivity without asking for a result.
        rootView.findViewById(R.id.fragment_liked_ll).setOnClickListener(v -> startActivity(new Intent(getContext(), LikedActivity.class)));
    }

    @Override
    protected int getLayoutID() {
        // fragment_my must contain fragment_info_text and fragment_liked_ll, which setupView looks
        // up and uses directly.
        return R.layout.fragment_my;
    }

    protected int getLayoutType() {
        return 9983;
    }
}
