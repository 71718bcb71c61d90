/*
 * Wraps a CommentView as a RecyclerView row and turns a tap on it into a menu whose buttons depend
 * on who owns the post and who wrote the comment. The viewer and the post are fixed for each
 * holder, while bindTo swaps in the comment for each position. Chosen actions are forwarded to an
 * OnCommentItemListener. Two private helpers hold a direct Realtime Database delete and a
 * confirm-then-block flow.
 */
package com.dravaro.gulgram.ui.today.comment;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.ButtonMenuDialog;
import com.dravaro.gulgram.view.DialogBase;

import java.util.Objects;

class CommentViewHolder extends RecyclerView.ViewHolder {

    private final CommentView mCommentView;

    private final PostModel mPostModel;
    private final UserModel mMyUserModel;
    private final OnCommentItemListener mCommentListener;

    private PostComment mPostComment;

    public CommentViewHolder(final View itemView,
                             final UserModel myUserModel,
                             final PostModel postModel,
                             final OnCommentItemListener listener) {
        super(itemView);
        mMyUserModel = myUserModel;
        mPostModel = postModel;
        mCommentListener = listener;

        // The row view must be a CommentView; any other view fails this cast with a
        // ClassCastException.
        mCommentView = (CommentView) itemView;

        // The click listener is set once and reads mPostComment at tap time, so it acts on the
        // most recently bound comment.
        mCommentView.setOnClickListener(view -> {
            showCustomDialog(view.getContext());
        });
    }

    public void bindTo(final PostComment postFromMyFriends) {
        mPostComment = postFromMyFriends;
        mCommentView.setComment(mPostComment, mPostModel);
    }

    /**
     * A tap before the first bindTo does nothing. For the post owner, their own comment gets
     * delete, and another user's comment gets visit, block and delete. For anyone else, their own
     * comment gets delete, the post owner's comment gets no dialog, and any other comment gets
     * visit.
     */
    private void showCustomDialog(final Context context) {
        if (mPostComment == null) {
            return;
        }

        String commentUserId = mPostComment.getUserId();
        String postUserId = PostModel.getUserId(mPostModel);
        String myUserId = UserModel.getUserId(mMyUserModel);

        LogUtils.d("commentUserId : " + commentUserId);
        LogUtils.d("postUserId : " + postUserId);
        LogUtils.d("myUserId : " + myUserId);

        ButtonMenuDialog dlg = new ButtonMenuDialog(context);

        if (Objects.equals(myUserId, postUserId)) {
            if (Objects.equals(myUserId, commentUserId)) {
                // 내가 포스팅 주인장이면서 내 댓글인 경우 : 댓글 삭제
                dlg.addButton(R.string.feed_dlg_delete_body1, view -> {
                    // Each button dismisses the menu before calling back, and the callback reads
                    // the holder's fields as they are at tap time.
                    dlg.dismiss();
                    mCommentListener.onDelete(mMyUserModel, mPostModel, mPostComment);
                });
            } else {
                // 내가 포스팅 주인장이지만 댓글은 상대방 거인 경우 : 프로필 보기, 차단하기, 댓글 삭제
                dlg.addButton(R.string.today_comment_visit, view -> {
                    dlg.dismiss();
                    mCommentListener.onVisit(mMyUserModel, mPostModel, mPostComment);
                });
                dlg.addButton(R.string.feed_dlg_block_body1, view -> {
                    dlg.dismiss();
                    // Blocking goes through a second confirm dialog: onBlock runs only on OK, and
                    // cancel just closes that dialog.
                    DialogBase blockDlg = new DialogBase(context);

                    blockDlg.setBaseTitle(ContextCompat.getString(context,
                                              R.string.today_comment_block_body))
                            .setColorBtn(R.string.common_ok,
                                         () -> mCommentListener.onBlock(mMyUserModel,
                                                                        mPostModel, mPostComment))
                            .setNormalBtn(R.string.common_cancel, () -> {
                                // do nothing
                            })
                            .show();
                });
                dlg.addButton(R.string.feed_dlg_delete_body1, view -> {
                    dlg.dismiss();
                    mCommentListener.onDelete(mMyUserModel, mPostModel, mPostComment);
                });
            }
        } else {
            if (Objects.equals(myUserId, commentUserId)) {
                // 내가 포스팅 주인장은 아니지만 내 댓글인 경우: 댓글 삭제
                dlg.addButton(R.string.feed_dlg_delete_body1, view -> {
                    dlg.dismiss();
                    mCommentListener.onDelete(mMyUserModel, mPostModel, mPostComment);
                });
            } else {
                // 포스팅 주인장의 댓글이면 메뉴 없음, 그 외 상대방 댓글이면 프로필 보기
                if (Objects.equals(postUserId, commentUserId)) {
                    // Returning here skips dlg.show(), so the empty dialog is never displayed.
                    return;
                }
                dlg.addButton(R.string.today_comment_visit, view -> {
                    dlg.dismiss();
                    mCommentListener.onVisit(mMyUserModel, mPostModel, mPostComment);
                });
            }
        }

        dlg.show();
    }

    /**
     * Removes the comment node addressed by the given user id, the bound post's id and the
     * comment's id. If any of the three is null, nothing is removed, but the menu is still
     * dismissed. mPostComment must already be bound, because its id is read without a null check.
     */
    private void deleteCommentFromDb(ButtonMenuDialog dlg, String userId, View view) {
        dlg.dismiss();
        String postId = PostModel.getPostId(mPostModel);
        String commentId = mPostComment.getCommentId();
        if (userId == null || postId == null || commentId == null) {
            return;
        }
        DatabaseReference commentsRef = RealTimeDatabaseUtil.getCommentsRef(userId, postId, commentId);
        commentsRef.removeValue();
    }

    /**
     * Dismisses the menu and asks for confirmation in a cancelable dialog. On OK, if the comment
     * author's id is present, it is passed to setBlack with true and to deleteAllUsersDocument
     * with a null first argument.
     */
    private void showBlackUserDialog(ButtonMenuDialog dlg, View view) {
        dlg.dismiss();
        new AlertDialog.Builder(view.getContext())
                .setTitle("Black User?")
                .setMessage("Really?")
                .setCancelable(true)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                    String userId = mPostComment.getUserId();
                    if (userId != null) {
                        RealTimeDatabaseUtil.setBlack(userId, true);
                        TodayFireStoreUtil.deleteAllUsersDocument(null, userId);
                    }
                })
                .setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss())
                .create()
                .show();
    }


}
