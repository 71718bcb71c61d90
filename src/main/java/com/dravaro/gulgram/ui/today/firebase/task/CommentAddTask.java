/*
 * Writes one new comment under a post's comments node. A push key becomes the comment ID, the
 * comment is built from the author's detail and text and stored as a map, and the built object
 * becomes the task result. No listener is notified, so callers read the outcome through getResult
 * right after start returns.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

import com.google.firebase.database.DatabaseReference;
import com.dravaro.gulgram.ui.today.data.UserModelDetail;
import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;

public class CommentAddTask extends FirebaseTaskNoListenerBase<PostComment> {
    UserModelDetail mUserModelDetail;
    String mPostUserId;
    String mPostId;
    String mText;
    public CommentAddTask(String postUserId, String postId, UserModelDetail userModelDetail, String text){
        this.mPostUserId = postUserId;
        this.mPostId = postId;
        this.mText = text;
        this.mUserModelDetail = userModelDetail;
    }

    @Override
    protected void doTask() {
        DatabaseReference ref = RealTimeDatabaseUtil.getCommentsRef(mPostUserId, mPostId).push();
        String commentId = ref.getKey();
        // A null push key leaves the result null, so callers can tell that nothing was written.
        if(commentId != null){
            PostComment result = PostComment.create(mUserModelDetail, commentId, mText);
            ref.setValue(result.toMap());
            this.mResult = result;
        }
        else{
            this.mResult = null;
        }
    }
}
