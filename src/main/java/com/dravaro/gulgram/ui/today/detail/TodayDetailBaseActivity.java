/*
 * Loads what a post detail screen needs and hands it to subclasses on the main thread. preInit
 * first checks whether the poster has blocked the viewer, then reads the post status from the
 * Realtime Database, asks the top-post cache to refresh, and finally resolves the poster's
 * UserModel from cache or Firestore. Each asynchronous step ends by calling the next, and the last
 * posts MSG_POST_INIT to a handler that calls postInit, which subclasses override to fill their
 * views. mPostModel must be set before preInit, because every step reads the post and user ids
 * from it. Sharing runs a download thread whose file path comes back through the same handler to
 * downloadPost.
 */
package com.dravaro.gulgram.ui.today.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.ui.today.TodayUserActivity;
import com.dravaro.gulgram.ui.today.comment.CommentActivity;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.rtdb.PostStatus;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayUserModelCache;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.ui.today.firebase.task.TodayUserTopPostInfoCache;
import com.dravaro.gulgram.ui.today.util.ImageDownloadThread;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DialogBase;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

public class TodayDetailBaseActivity extends RootActivity {

    /**
     * Post being shown, assigned by subclasses before preInit; read again by the share, visit and
     * comment actions.
     */
    protected PostModel mPostModel;
    /**
     * Reset to false in onCreate and only ever set to true by checkBlock; postInit reads it to
     * decide on FLAG_SECURE.
     */
    protected boolean mIsBlocked;
    /**
     * Filled by requestPostStatus before the user model is requested, so it is already set when
     * postInit runs; built from a null map when the read fails.
     */
    protected PostStatus mPostStatus;
    /**
     * Null when the poster id is missing, the lookup fails, or the user is not available by
     * UserModel.isAvailableFromLoginAt.
     */
    protected UserModel mPostUserModel;

    /**
     * Only the latest share download is kept; an earlier one is interrupted when sharing starts
     * again and on destroy.
     */
    private ImageDownloadThread mImageDownloadThread;
    private TodayDetailBaseHandler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request is started so that every asynchronous callback has a handler
        // to post to.
        mHandler = new TodayDetailBaseHandler(this);
        mIsBlocked = false;
    }

    /**
     * If any id is missing, no network read is made and postInit(null) is called directly on the
     * calling thread rather than through the handler. On the viewer's own post the block check is
     * skipped, because a user cannot be blocked by themselves.
     */
    protected void preInit() {
        UserModel myUserModel = MyUserModelController.getInstance().getUserModel();
        String postUserId = PostModel.getUserId(mPostModel);
        String postId = PostModel.getPostId(mPostModel);
        String myId = UserModel.getUserId(myUserModel);
        if(postUserId == null || myId == null || postId == null) {
            postInit(null);
            return;
        }
        if(Objects.equals(postUserId,myId)) {
            // 자기 자신의 포스트
            requestPostStatus(postUserId,postId);
        }else {
            checkBlock(postUserId, myId,postId);
        }
    }

    /**
     * Runs on the main thread with the resolved poster, or with null when the poster could not be
     * loaded; mIsBlocked is final by now because checkBlock finishes before requestPostStatus
     * starts.
     */
    protected void postInit(UserModel postUserModel){
        mPostUserModel = postUserModel;

        if(mIsBlocked) {
            disableScreenCapture();
        }
    }

    @Override
    protected void onBack() {
        finishAfterTransition();
    }

    @Override
    protected void onDestroy() {
        // Stops a running share download, and closes the handler so that late Firebase or thread
        // callbacks are dropped by the isClose check in handleMessage.
        if(mImageDownloadThread != null && mImageDownloadThread.isAlive()) {
            mImageDownloadThread.interrupt();
        }
        mImageDownloadThread = null;

        if(mHandler != null) {
            mHandler.closeHandle();
        }
        mHandler = null;

        super.onDestroy();
    }

    /**
     * The download callback runs off the main thread, so it only posts the path, or null on
     * failure, to the handler; downloadPost then hides the progress dialog shown here.
     */
    protected void sharePost() {

        if ( mImageDownloadThread != null){
            mImageDownloadThread.interrupt();
        }

        mImageDownloadThread = new ImageDownloadThread(
                mPostModel,
                (String filePath) -> {
                    BaseCallBackHandler
                            .SafeSendMessage(mHandler,
                                    TodayDetailBaseHandler.MSG_POST_SHARE,
                                    filePath);
                });
        mImageDownloadThread.start();
        showProgressDialog();
    }

    /**
     * Only the poster id is required; the name comes from mPostUserModel and may be absent when
     * the poster was not resolved.
     */
    protected void visitPostUser() {
        String postUserId = PostModel.getUserId(mPostModel);
        String postUserName = UserModel.getName(mPostUserModel);
        if(postUserId == null) {
            showErrorSnackBar();
            return;
        }
        Intent intent = new Intent(this, TodayUserActivity.class);
        intent.putExtra("user_id", postUserId);
        intent.putExtra("user_name", postUserName);
        startActivity(intent);
    }
    protected void moveComment() {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("post_model", mPostModel);
        startActivity(intent);
    }

    /**
     * A null path means the download failed and shows a dialog; otherwise the file is handed to
     * the system share chooser.
     */
    private void downloadPost(String filePath) {
        hideProgressDialog();
        if ( filePath == null ) {
            new DialogBase(this)
                    .setBaseTitle(R.string.search_dlg_fail_download)
                    .setNormalBtn(R.string.common_ok, null)
                    .show();
        }else {
            AndroidUtils.showChooser(this, filePath);
        }
    }

    /**
     * The cached flag on the viewer's own model short-circuits the server read. Otherwise the
     * block entry stored under the poster's id for the viewer's id is read. A failed read or an
     * empty entry leaves mIsBlocked false, and both branches continue to requestPostStatus, so a
     * block lookup error never stops the screen from loading.
     */
    private void checkBlock(String postUserId, String myId, String postId) {
        // 기본적으로 내 정보 (캐시에 있는) 기준으로 차단당했는지 확인
        boolean isBlack = MyUserModelController.getInstance().isBlack();
        if(isBlack) {
            mIsBlocked = true;
            requestPostStatus(postUserId, postId);
            LogUtils.d("My UserId Is Black In Cache");
        }else {
            // 서버 측에서 확인 (상대가 차단 했을 경우만)
            DatabaseReference ref = RealTimeDatabaseUtil.getBlockRef(postUserId, myId);
            ref.get()
                    .addOnCompleteListener(
                            (@NonNull Task<DataSnapshot> task) -> {
                                if(task.isSuccessful()) {
                                    DataSnapshot snapshot = task.getResult();
                                    if(snapshot != null) {
                                        if( snapshot.exists() &&
                                                snapshot.getValue() != null) {
                                            LogUtils.d("My UserId Is Block In Server : " + postUserId);
                                            mIsBlocked = true;
                                        }
                                    }
                                }
                                requestPostStatus(postUserId, postId);
                            }
                    );
        }
    }

    /**
     * Any failure, missing snapshot or non-map value leaves map null, and PostStatus.fromMap still
     * produces a status. this::requestPostUserModel is passed as the callback of the top-post
     * refresh, which chains the last step.
     */
    private void requestPostStatus(String postUserId, String postId) {
        DatabaseReference ref = RealTimeDatabaseUtil.getPostStatusRef(postUserId, postId);
        ref.get().addOnCompleteListener(
                (@NonNull Task<DataSnapshot> task) -> {
                    Map<String, Object> map = null;
                    if (task.isSuccessful() ) {
                        DataSnapshot dataSnapshot = task.getResult();
                        if(dataSnapshot != null) {
                            Object value = dataSnapshot.getValue();
                            if(value instanceof Map<?,?>) {
                                map = (Map<String, Object>) value;
                            }
                        }
                    }

                    // Null Safe
                    mPostStatus = PostStatus.fromMap(map);

                    // 게시자 정보 업데이트
                    TodayUserTopPostInfoCache.requestTopPostInfo(postUserId, this::requestPostUserModel);
                }
        );
    }

    /**
     * Each path posts exactly one MSG_POST_INIT: null when the post has no user id, the cached
     * model or null on a cache hit, and the fetched model or null after Firestore. Without that
     * message postInit would never run.
     */
    private void requestPostUserModel() {
        String postUserId = PostModel.getUserId(mPostModel);
        if(postUserId == null) {
            BaseCallBackHandler
                    .SafeSendMessage(mHandler,
                            TodayDetailBaseHandler.MSG_POST_INIT,
                            null
                    );
            return;
        }
        // Check From TodayUserModelCache
        UserModel userModel = TodayUserModelCache.getInstance().getModel(postUserId);
        if(userModel != null) {
            // Check Is Valid User
            if(UserModel.isAvailableFromLoginAt(userModel)) {
                BaseCallBackHandler
                        .SafeSendMessage(mHandler,
                                TodayDetailBaseHandler.MSG_POST_INIT,
                                userModel
                        );
            }else {
                BaseCallBackHandler
                        .SafeSendMessage(mHandler,
                                TodayDetailBaseHandler.MSG_POST_INIT,
                                null
                        );
            }
            return;
        }
        // Cache miss: fetch the poster's user document from Firestore.
        FirebaseFirestore db = TodayFireStoreUtil.getDataBase();
        DocumentReference doc = TodayFireStoreUtil.getUserModelDocument(db, postUserId);
        doc.get().addOnCompleteListener(
                (@NonNull Task<DocumentSnapshot> task) -> {
                    if (task.isSuccessful()) {
                        UserModel result = null;
                        DocumentSnapshot querySnapshot = task.getResult();
                        if (querySnapshot.exists()) {
                            Map<String, Object> data = querySnapshot.getData();
                            if (data != null) {
                                // Stored in the cache before the availability check, so a later
                                // visit takes the cache path and gets the same null answer without
                                // a new read.
                                result = UserModel.fromMap(data);
                                // Put Current User model
                                TodayUserModelCache.getInstance().addModel(result);
                            }
                        }

                        // A failed task, a missing document or an unavailable user all fall
                        // through to the null message below.
                        if (result != null && UserModel.isAvailableFromLoginAt(result)) {
                            BaseCallBackHandler
                                    .SafeSendMessage(mHandler,
                                            TodayDetailBaseHandler.MSG_POST_INIT,
                                            result
                                    );
                            return;
                        }
                    }
                    // Safe Null
                    BaseCallBackHandler
                            .SafeSendMessage(mHandler,
                                    TodayDetailBaseHandler.MSG_POST_INIT,
                                    null
                            );
                }
        );
    }

    // protected Methods
    protected void disableScreenCapture(){
        // FLAG_SECURE blocks screenshots and screen recording of this window; it is set only when
        // the viewer has been found to be blocked.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    protected void showErrorSnackBar() {
         Snackbar.make(findViewById(android.R.id.content),
                 R.string.today_msg_error,
                 Snackbar.LENGTH_SHORT).show();
    }



    //// Callback
    static class TodayDetailBaseHandler extends BaseCallBackHandler {
        /**
         * Codes are local to this handler; the subclass handlers use their own instances, so equal
         * values do not clash.
         */
        public static final int MSG_POST_INIT = 0;
        public static final int MSG_POST_SHARE = 1;

        /**
         * Weak reference so that pending callbacks do not keep a destroyed activity in memory.
         */
        final WeakReference<TodayDetailBaseActivity> mRef;

        public TodayDetailBaseHandler(TodayDetailBaseActivity activity) {
            super();
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            TodayDetailBaseActivity activity = mRef.get();
            // Drops messages once the handler is closed or the activity is finishing, so that no
            // UI is touched after onDestroy.
            if(isClose() || activity == null || activity.isFinishing() ) {
                return;
            }

            if(msg.what == MSG_POST_INIT) {
                UserModel resultData = null;
                // The instanceof check turns a null or foreign obj into a null model instead of a
                // ClassCastException.
                if(msg.obj instanceof UserModel) {
                    resultData = (UserModel)msg.obj;
                }
                activity.postInit(resultData);
            }else if(msg.what == MSG_POST_SHARE) {
                String filePath = null;
                if(msg.obj instanceof String) {
                    filePath = (String)msg.obj;
                }
                activity.downloadPost(filePath);
            }
        }
    }
}
