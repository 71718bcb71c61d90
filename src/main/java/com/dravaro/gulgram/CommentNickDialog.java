/*
 * Nickname dialog whose update callback writes the chosen name into the activity's nickname label.
 */
package com.dravaro.gulgram;

import android.content.Context;

import com.dravaro.gulgram.view.DialogNickName;

class CommentNickDialog extends DialogNickName {

    private final CommentActivity activity;

    CommentNickDialog(CommentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void update(String nickName) {
        activity.mNickText.setText(nickName);
    }
}
