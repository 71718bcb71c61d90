/*
 * Shows the best-posts feed: FeedFragment loads pages from the reference returned by getDatabase,
 * PostAdapter renders them, and a tapped item opens PostActivity for that post. When PostActivity
 * returns with result code 1001 and a delete_key extra, the matching post is dropped from the list
 * through removePost.
 */
package com.dravaro.gulgram.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.dravaro.gulgram.PostActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseListFragment;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.FirebaseUtil;

public class BestFragment extends FeedFragment {

    protected TextView mInfoText;
    public static final int REQUEST_CODE_DETEAIL = 9905;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mInfoText is only assigned in setupView, so this line relies on setupView having run
        // before this callback.
        mEmptyTextView.setText(R.string.feed_msg_no_posts_yet);
        mInfoText.setText(R.string.feed_msg_best_description);
    }

    @Override
    protected BaseListFragment.LayoutTransAdapter onCreateAdapter() {
        return new FeedFragment.PostAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked row view is mapped back to its layout position, which indexes the
                // same list the adapter bound.
                int itemPosition = mRecyclerView.getChildLayoutPosition(view);
                TodayPost post = (TodayPost) mAdapter.getItem(itemPosition);

                Intent intent = new Intent(getContext(), PostActivity.class);
                intent.putExtra("createtime", post.getCreatetime());
                intent.putExtra("post_uuid", post.getUuid());
                intent.putExtra("post_key", post.getPostkey());
                intent.putExtra("post_tag", post.getTodaykey());
                // Posts opened from this feed get a detail screen with the delete action hidden
                // and the report and visit actions shown.
                intent.putExtra("visible_delete", false);
                intent.putExtra("visible_report", true);
                intent.putExtra("visible_visit", true);
                startActivityForResult(intent, REQUEST_CODE_DETEAIL);
            }
        });
    }

    @Override
    protected DatabaseReference getDatabase() {
        return FirebaseUtil.getBestRef();
    }

    @Override
    protected int getLayoutType() {
        return 9983;
    }

    @Override
    protected void setupView(View mainView) {
        super.setupView(mainView);
        mInfoText = mainView.findViewById(R.id.fragment_info_text);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_todaylist;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail request with result code 1001 are handled; any other result
        // leaves the list unchanged.
        if(requestCode == REQUEST_CODE_DETEAIL) {
            if(resultCode == 1001){
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if(bundle.containsKey("delete_key")){
                        String delKey = bundle.getString("delete_key");
                        // removePost compares delKey with each post's post key and removes the
                        // first match.
                        removePost(delKey);
                    }
                }
            }
        }
    }
}
