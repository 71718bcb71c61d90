/*
 * Callbacks a comment row uses to hand off delete, block and profile-visit actions. Each receives
 * the viewer's user model, the post and the tapped comment, and the row calls onBlock only after
 * the user confirms.
 */
package com.dravaro.gulgram.ui.today.comment;

import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;

public interface OnCommentItemListener {

    /** 댓글 작성자 차단 */
    void onBlock(final UserModel myUserModel,
                 final PostModel postModel,
                 final PostComment comment);

    /** 댓글 삭제 */
    void onDelete(final UserModel myUserModel,
                  final PostModel postModel,
                  final PostComment comment);

    /** 댓글 작성자 프로필 방문 */
    void onVisit(final UserModel myUserModel,
                 final PostModel postModel,
                 final PostComment comment);
}
