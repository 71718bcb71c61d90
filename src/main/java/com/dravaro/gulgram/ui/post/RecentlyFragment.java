/*
 * Lists posts read from the main feed reference, using the list logic inherited from FeedFragment
 * and PostAdapter rows. Tapping a row opens PostActivity for that post. When the detail screen
 * returns with result code 1001 and a delete key, the matching post is removed from this list.
 */
package com.dravaro.gulgram.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.dravaro.gulgram.PostActivity;
import com.dravaro.gulgram.base.BaseListFragment;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.FirebaseUtil;

public class RecentlyFragment extends FeedFragment {


    public static final int REQUEST_CODE_DETEAIL = 9905;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETEAIL) {
            // 1001 is the result code that means the post was deleted. Only then is the key read
            // and the post removed locally, without reloading the feed.
            if (resultCode == 1001) {
                //삭제하고 왔다. -- 삭제 키를 받아서 삭제한다.
                Bundle b = data.getExtras();
                if (b != null && b.containsKey("delete_key")) {
                    String key = b.getString("delete_key");
                    removePost(key);
                }
            }
        }
    }

    @Override
    protected BaseListFragment.LayoutTransAdapter onCreateAdapter() {
        BaseListFragment.LayoutTransAdapter adapter = new PostAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //포스트로 이동한다.
                int index = mRecyclerView.getChildLayoutPosition(v);
                TodayPost p = (TodayPost) mAdapter.getItem(index);

                Intent intent = new Intent(getContext(), PostActivity.class);
                intent.putExtra("createtime", p.getCreatetime());
                intent.putExtra("post_uuid", p.getUuid());
                intent.putExtra("post_key", p.getPostkey());
                intent.putExtra("post_tag", p.getTodaykey());
                // Opened from the shared feed, the detail screen hides delete and shows report and
                // user-visit.
                intent.putExtra("visible_delete", false);
                intent.putExtra("visible_report", true);
                intent.putExtra("visible_visit", true);
                startActivityForResult(intent, REQUEST_CODE_DETEAIL);
            }
        });
        return adapter;
    }


    @Override
    protected DatabaseReference getDatabase() {
        return FirebaseUtil.getFeedRef();
    }

    @Override
    protected int getLayoutType() {
        return 9983;
    }
}
