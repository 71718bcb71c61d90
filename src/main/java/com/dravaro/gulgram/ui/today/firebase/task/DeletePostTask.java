/*
 * Deletes one of the signed-in user's posts in two stages. A Firestore batch removes the post
 * document and every today document for that post. When the post is the user's current users post,
 * the batch also removes all of the user's users documents. It then rewrites the user document
 * with a fresh login time and, in that case, the cleared post ID. Only after the batch succeeds
 * are the post's status and comments removed from the Realtime Database in one multi-path update.
 * The listener learns whether the batch committed.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseNames;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DeletePostTask {

    public interface OnCompleteListener {
        void onComplete(boolean isSuccess);
    }

    final UserModel mMyUserModel;
    final String mPostId;
    final OnCompleteListener mListener;

    public DeletePostTask(UserModel myUserModel, String postId, OnCompleteListener listener) {
        mMyUserModel = myUserModel;
        mPostId = postId;
        mListener = listener;
    }

    public void start() {
        final String userId = UserModel.getUserId(mMyUserModel);
        // Without a user ID nothing is written and the listener is never called.
        if (userId == null) {
            return;
        }
        FirebaseFirestore database = TodayFireStoreUtil.getDataBase();
        WriteBatch batch = database.batch();

        DocumentReference postRef = TodayFireStoreUtil.getPostModelDocument(database, userId, mPostId);
        batch.delete(postRef);

        List<DocumentReference> todayRefList = TodayFireStoreUtil.getAllTodayDocument(database, mPostId);
        for (DocumentReference r : todayRefList) {
            batch.delete(r);
        }
        String postId = UserModel.getUsersPostId(mMyUserModel);
        if (Objects.equals(mPostId, postId)) {
            List<DocumentReference> usersRefList = TodayFireStoreUtil.getAllUsersDocument(database, userId);
            for (DocumentReference r : usersRefList) {
                batch.delete(r);
            }
            UserModel.setUsersPostId(mMyUserModel, null);
        }
        // The local copy is updated before the commit, so it keeps the change even if the batch
        // fails.
        UserModel.setLoginAtNow(mMyUserModel);
        MyUserModelController.getInstance().updateModelLocal(mMyUserModel);
        DocumentReference userRef = TodayFireStoreUtil.getUserModelDocument(database, userId);
        batch.set(userRef, mMyUserModel.toMap());

        batch.commit().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                deDeleteDatabase(userId);
            }
            mListener.onComplete(task.isSuccessful());
        });
    }

    private void deDeleteDatabase(final String userId) {
        DatabaseReference rootRef = RealTimeDatabaseUtil.getDatabase();
        Map<String, Object> childUpdates = new HashMap<>();
        // Setting a path to null in updateChildren deletes it; both deletions go in a single
        // write, and its outcome is not reported.
        childUpdates.put(RealTimeDatabaseNames.getPostStatusPath(userId, mPostId), null);
        childUpdates.put(RealTimeDatabaseNames.getCommentPath(userId, mPostId), null);
        rootRef.updateChildren(childUpdates);
    }
}
