/*
 * Loads one page of a post's comments from the Realtime Database in key order, moving backward
 * from the newest. The first page takes the last pageSize keys. Each later page takes the pageSize
 * keys before the previous page's oldest key, which the result carries as its cursor. The listener
 * gets null when the read is cancelled.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentLoadTask extends FirebaseTaskListenerBase<CommentLoadTaskResult> {
    String mPostUserId, mPostId, mLastKey;
    int mPageSize;

    public CommentLoadTask(String postUserId, String postId, String lastKey, int pageSize, OnTaskCompleteListener<CommentLoadTaskResult> listener) {
        super(listener);
        this.mPostUserId = postUserId;
        this.mPostId = postId;
        this.mLastKey = lastKey;
        this.mPageSize = pageSize;
    }

    @Override
    public void doTask() {
        Query q = null;
        DatabaseReference ref = RealTimeDatabaseUtil.getCommentsRef(mPostUserId, mPostId);
        // Example: with keys k1 to k10 and pageSize 3, the first call returns k8, k9 and k10 with
        // cursor k8; passing k8 back returns k5, k6 and k7 with cursor k5.
        if (mLastKey == null) {
            q = ref.orderByKey()
                    .limitToLast(mPageSize);
        } else {
            q = ref.orderByKey()
                    .endBefore(mLastKey)
                    .limitToLast(mPageSize);
        }

        q.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<PostComment> resultList = new ArrayList<>();
                for (DataSnapshot c : snapshot.getChildren()) {
                    // Each child is read as a map; a null value is skipped rather than added.
                    Map<String, Object> value = (Map<String, Object>) c.getValue();
                    if (value != null) {
                        resultList.add(PostComment.fromMap(value));
                    }
                }
                // The first item is the oldest in the page, and its comment ID becomes the next
                // cursor. This relies on the ID matching its database key, as CommentAddTask
                // stores it. An empty page gives a null cursor.
                String lastKey = null;
                int size = resultList.size();
                if (size > 0) {
                    lastKey = resultList.get(0).getCommentId();
                }

                CommentLoadTaskResult taskResult = new CommentLoadTaskResult(resultList, lastKey);
                postResult(taskResult);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                postResult(null);
            }
        });
    }
}
