/*
 * Callback contract for user-data events; UserDataStateManager calls the matching method on each
 * registered listener, passing the affected post or name where the event has one.
 */
package com.dravaro.gulgram.ui.today.live;

import com.dravaro.gulgram.ui.today.data.PostModel;

public interface OnUserDataChangeListener {
    void onChangeName(String redId);
    void onAddPost(PostModel todayPostId);
    void onDeletePost(PostModel todayPostId);
    void onChangeUsersPost(PostModel todayPostId);
    void onChangeAge();
    void onChangeUserModel();
    void onAddBookMark(PostModel postModel);
    void onDeleteBookMark(PostModel postModel);
}
