/*
 * Shows one post full screen: reads the PostModel from the "post_model" extra, passes it to
 * DetailContentView, and starts the base class's preInit chain. When postInit arrives it sets the
 * title and offers either a delete button for the viewer's own post or a block/unblock toggle for
 * another user's post. The toggle's state is read from the viewer's own block entry for the poster
 * and delivered through a second handler alongside the base one, while deletion runs a
 * DeletePostTask whose result comes back through the same handler. The block button's tag holds
 * its current Boolean state, and updateBlock is the only place that changes it after onCreate.
 */
package com.dravaro.gulgram.ui.today.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.rtdb.BlockModel;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.task.DeletePostTask;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.ui.today.live.UserDataStateManager;
import com.dravaro.gulgram.view.DialogBase;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class TodayUserDetailActivity extends TodayDetailBaseActivity {

    // CallBack Handler
    private TodayUserDetailHandler mTodayUserDetailHandler;

    /**
     * Inherited and reused by TodayUsersDetailActivity, which shows its own post list in
     * mDetailUserPostInfoView.
     */
    protected DetailContentView mDetailContentView;
    protected DetailUserPostInfoView mDetailUserPostInfoView;

    protected TextView mNameTextView;

    protected Button mBlockBtn;
    protected Button mDeleteBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById below, or every view lookup returns null.
        setContentView(R.layout.activity_today_user_detail);

        // Created before preInit so that the block-state and delete callbacks have a target.
        mTodayUserDetailHandler = new TodayUserDetailHandler(this);

        findViewById(R.id.today_detail_close).setOnClickListener( (View view) -> {
            onBack();
        });
        mDetailContentView = findViewById(R.id.today_detail_content);
        mDetailUserPostInfoView = findViewById(R.id.today_detail_user_post_info);
        mNameTextView = findViewById(R.id.today_detail_title);

        mDeleteBtn = findViewById(R.id.today_detail_delete);
        // Both buttons start hidden; postInit shows delete for the viewer's own post, and the
        // block button appears only through updateBlock.
        mDeleteBtn.setVisibility(View.GONE);

        mBlockBtn = findViewById(R.id.today_detail_block);
        mBlockBtn.setVisibility(View.GONE);
        // The click listener unboxes this tag, so it needs a Boolean before any click is possible.
        mBlockBtn.setTag(false);

        Intent intent = getIntent();
        if(intent != null) {
            mPostModel = intent.getParcelableExtra("post_model");
        }
        // An unusable post shows the error view and returns before preInit, so postInit never runs
        // and both buttons stay hidden.
        if(!PostModel.isAvailable(mPostModel)) {
            mDetailContentView.showErrorView();
            return;
        }
        mDetailContentView.setPostModel(mPostModel);
        mDetailContentView.setListener(
                new DetailContentView.OnDetailContentViewListener() {
                    @Override
                    public void onShare() {
                        sharePost();
                    }

                    @Override
                    public void onComment() {
                        moveComment();
                    }

                    @Override
                    public void onManager() {

                    }
                }
        );
        // Called last, after mPostModel and the content view are set, because the base chain reads
        // mPostModel and ends in postInit, which uses these views.
        preInit();

    }

    @Override
    protected void postInit(UserModel postUserModel) {
        super.postInit(postUserModel);

        String postUserName = UserModel.getName(postUserModel);
        // A missing or blank name is shown with the anonymous label.
        if(postUserName == null || postUserName.isBlank()) {
            mNameTextView.setText(R.string.common_anonymous);
        }else {
            mNameTextView.setText(postUserName);
        }

        UserModel myUserModel = MyUserModelController.getInstance().getUserModel();
        String postId = PostModel.getPostId(mPostModel);
        String postUserId = PostModel.getUserId(mPostModel);
        String myId = UserModel.getUserId(myUserModel);

        // The ids are re-read here because postInit can also be reached directly from preInit with
        // missing ids.
        if(postId == null || postUserId == null || myId == null) {
            mDetailContentView.showErrorView();
            return;
        }

        // 사용자에 따른 삭제 / 차단 처리
        if( Objects.equals( postUserId, myId ) ){
            // 자기 자신의 포스트
            mDeleteBtn.setVisibility(View.VISIBLE);
            // On the viewer's own post only delete is offered; the block button stays GONE.
            mDeleteBtn.setOnClickListener(
                    (View v) -> {
                        deletePost();
                    }
            );
        }else {
            // 다른사람의 포스트
            // 차단 처리
            mBlockBtn.setOnClickListener(
                    (View v) -> {
                        // Tag true means the viewer currently blocks the poster, so a click
                        // unblocks; false asks for confirmation and then blocks.
                        boolean isBlocked = (Boolean) mBlockBtn.getTag();
                        if ( isBlocked ){
                            // 차단 해제
                            DatabaseReference ref = RealTimeDatabaseUtil.getBlockRef(myId, postUserId);
                            // Unblocking has no confirmation, and the label changes right away
                            // without waiting for the delete to complete.
                            ref.removeValue();
                            updateBlock(false);
                        }else {
                            // 차단 처리
                            DialogBase dialog = new DialogBase(this);
                            dialog
                                    .setBaseTitle(R.string.feed_dlg_block_body2)
                                    .setColorBtn(R.string.feed_dlg_block_body1, ()-> {
                                                        // 차단 처리
                                                        BlockModel block = BlockModel.create(postUserId, UserModel.getName(mPostUserModel));
                                                        // Writes the viewer's block entry for this poster,
                                                        // with the poster's name taken from mPostUserModel.
                                                        DatabaseReference ref = RealTimeDatabaseUtil.getBlockRef(myId, postUserId);
                                                        ref.setValue(block.toMap());
                                                        // The button flips as soon as the write is issued,
                                                        // without waiting for its result.
                                                        updateBlock(true);
                                                    }
                                    )
                                    .show();
                        }
                    }
            );

            // Key order is (viewer, poster), the viewer's own block list, whereas checkBlock in
            // the base class reads (poster, viewer).
            DatabaseReference ref = RealTimeDatabaseUtil.getBlockRef(myId, postUserId);
            ref.get().addOnCompleteListener(
                    (@NonNull Task<DataSnapshot> task) -> {
                        // A failed read or an empty entry counts as not blocked, so the button
                        // then offers to block.
                        boolean isBlocked = false;
                        if(task.isSuccessful()) {
                            DataSnapshot snapshot = task.getResult();
                            if(snapshot != null) {
                                if( snapshot.exists() &&
                                        snapshot.getValue() != null) {
                                    isBlocked = true;
                                }
                            }
                        }
                        // The Boolean travels in msg.obj and the handler unboxes it for
                        // updateBlock; this first result is also what makes the button visible.
                        BaseCallBackHandler
                                .SafeSendMessage(mTodayUserDetailHandler,
                                        TodayUserDetailHandler.MSG_LOAD_POST_USER_BLOCK,
                                        isBlocked);
                    }
            );
        }
        // Runs for both own and other posts. mIsBlocked is the base class's flag that the poster
        // blocks the viewer, not the state of the block button.
        mDetailContentView.setPostInfo(mPostStatus, mIsBlocked);
    }

    @Override
    protected void onDestroy() {
        // Closing the handler makes late block or delete results be ignored once the screen is
        // gone.
        if(mTodayUserDetailHandler != null) {
            mTodayUserDetailHandler.closeHandle();
            mTodayUserDetailHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Keeps the tag and the label in step; for example, true sets the tag and shows the unblock
     * label, and a GONE button is revealed.
     */
    private void updateBlock(boolean isBlocked) {
        mBlockBtn.setTag(isBlocked);
        if(isBlocked) {
            mBlockBtn.setText(R.string.today_unblock_user);
        }else {
            mBlockBtn.setText(R.string.feed_dlg_block_body1);
        }

        if(mBlockBtn.getVisibility() == View.INVISIBLE || mBlockBtn.getVisibility() == View.GONE) {
            mBlockBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The ids are read again when the user confirms, and deletion goes ahead only if the post
     * belongs to the current user; otherwise an error snackbar is shown.
     */
    private void deletePost() {
        DialogBase dialog = new DialogBase(this);
        dialog
                .setBaseTitle(R.string.today_msg_delete_my)
                .setColorBtn(R.string.common_ok, () -> {
                    UserModel myUserModel = MyUserModelController.getInstance().getUserModel();
                    String postUserId = PostModel.getUserId(mPostModel);
                    String postId = PostModel.getPostId(mPostModel);
                    String myId = UserModel.getUserId(myUserModel);

                    if (myUserModel == null ||
                            postUserId == null ||
                            postId == null ||
                            myId == null ||
                            !Objects.equals(postUserId, myId)) {
                        showErrorSnackBar();
                        return;
                    }
                    // Remove Post
                    showProgressDialog();
                    // The callback runs off the main thread; only on success is the post removed
                    // from UserDataStateManager, and the result is always posted to the handler.
                    DeletePostTask task = new DeletePostTask(
                            myUserModel,
                            postId,
                            (boolean result) -> {
                                // Update UserDataStateManager
                                if(result) {
                                    UserDataStateManager.getInstance().deletePost(mPostModel);
                                }
                                BaseCallBackHandler
                                        .SafeSendMessage(mTodayUserDetailHandler,
                                                TodayUserDetailHandler.MSG_DELETE_POST,
                                                result
                                        );
                            }
                    );
                    task.start();
                }).setNormalBtn(R.string.common_cancel, ()->{
                            // Nothing.
                        }
                ).show();

    }


    static class TodayUserDetailHandler extends BaseCallBackHandler {
        public static final int MSG_DELETE_POST = 0;
        public static final int MSG_LOAD_POST_USER_BLOCK = 1;

        final WeakReference<TodayUserDetailActivity> mRef;

        public TodayUserDetailHandler(TodayUserDetailActivity activity) {
            super();
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            TodayUserDetailActivity activity = mRef.get();
            if(activity == null || activity.isFinishing() || isClose()) {
                return;
            }
            if(msg.what == MSG_DELETE_POST) {
                // msg.obj carries a boxed Boolean from the delete callback, unboxed here.
                boolean result = (boolean)msg.obj;
                activity.hideProgressDialog();
                if(result) {
                    // Success closes this screen; failure keeps it open and shows the error
                    // snackbar.
                    activity.finish();
                }else {
                    activity.showErrorSnackBar();
                }
            }else if(msg.what == MSG_LOAD_POST_USER_BLOCK) {
                // msg.obj holds the boxed Boolean from the block read in postInit.
                activity.updateBlock((boolean)msg.obj);
            }
        }
    }
}
