/*
 * Blocks the author of a comment on behalf of the signed-in user. When the signed-in user owns the
 * post, that author's comments on the post are first fetched with one query on the uid child and
 * deleted, and then a block record is written; otherwise only the block record is written. The
 * listener receives the blocked user's ID, or null when an input is missing or the user tries to
 * block themselves.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.rtdb.BlockModel;
import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;

import java.util.Objects;

public class CommentBlockTask extends FirebaseTaskListenerBase<String> {
    PostComment mComment;
    PostModel mPostModel;
    public CommentBlockTask(PostComment comment, PostModel postModel, OnTaskCompleteListener<String> listener) {
        super(listener);
        this.mComment = comment;
        this.mPostModel = postModel;
    }

    @Override
    public void doTask() {
        if(mComment == null || mPostModel == null){
            postResult(null);
            return;
        }

        // If any of these four IDs is null, the task ends with a null result below; the
        // commenter's name may be null and is only stored in the block record.
        String myUserId = MyUserModelController.getInstance().getUserId();
        String postUserId = PostModel.getUserId(mPostModel);
        String commentUserId = mComment.getUserId();
        String postId = PostModel.getPostId(mPostModel);
        String commentUserName = mComment.getName();

        if(myUserId == null || postUserId == null || commentUserId == null || postId == null){
            postResult(null);
            return;
        }

        // Blocking oneself is refused with a null result.
        if(Objects.equals(myUserId, commentUserId)){
            postResult(null);
            return;
        }

        if(Objects.equals(myUserId, postUserId)){
            RealTimeDatabaseUtil.getCommentsRef(postUserId, postId)
                    .orderByChild("uid")
                    .equalTo(commentUserId)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            for (DataSnapshot c : snapshot.getChildren()) {
                                c.getRef().removeValue();
                            }
                            block(myUserId, commentUserId, commentUserName);
                        }
                        // The block is still written when the comment query fails, so in that case
                        // the author's comments stay in place.
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            block(myUserId, commentUserId, commentUserName);
                        }
                    });
        }
        else{
            block(myUserId, commentUserId, commentUserName);
        }
    }

    /**
     * Writes the block record under the blocker's block path, keyed by the blocked user, and posts
     * that user's ID without waiting for the write to finish.
     */
    private void block(String myUserId, String blockUserId, String blockUserName){
        BlockModel model = BlockModel.create(blockUserId, blockUserName);

        RealTimeDatabaseUtil.getBlockRef(myUserId, blockUserId)
                .setValue(model.toMap());

        postResult(blockUserId);
    }
}
