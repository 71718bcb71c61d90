/*
 * Card that inflates a row of optional actions (debug, share, bookmark, users, comment) and lets
 * the owner switch each one on by supplying a click listener. The three toggle actions return
 * their switch, so the caller can set or read its state, while the click itself is received on the
 * whole row view.
 */
package com.dravaro.gulgram.ui.today.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dravaro.gulgram.R;

public class ActionBoxView extends DetailCardView {
    View mDebugView;
    View mShareView;
    View mBookView;
    View mUsersView;
    View mCommentView;

    SwitchMaterial mBookMarkSwitch;
    SwitchMaterial mUsersSwitch;
    SwitchMaterial mCommentSwitch;

    public ActionBoxView(Context context) {
        this(context, null);
    }

    public ActionBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from the base constructor, so the view fields here are first filled by this method
     * and carry no initializers that could reset them.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        inflate(context, R.layout.view_today_action_box, this);
        mDebugView = findViewById(R.id.today_action_debug);
        mShareView = findViewById(R.id.today_action_share);
        mBookView = findViewById(R.id.today_action_bookmark);
        mUsersView = findViewById(R.id.today_action_users);
        mCommentView = findViewById(R.id.today_action_comment);

        mBookMarkSwitch = findViewById(R.id.today_action_bookmark_switch);
        mUsersSwitch = findViewById(R.id.today_action_users_switch);
        mCommentSwitch = findViewById(R.id.today_action_comment_switch);
    }

    public void addDebugView(OnClickListener listener) {
        mDebugView.setVisibility(VISIBLE);
        mDebugView.setOnClickListener(listener);
    }

    public void addShareView(OnClickListener listener) {
        mShareView.setVisibility(VISIBLE);
        mShareView.setOnClickListener(listener);
    }

    /**
     * A second call replaces the earlier listener. The listener sits on the row, not on the
     * returned switch, so the caller decides how a row click changes the switch.
     */
    public SwitchMaterial addBookView(OnClickListener listener) {
        mBookView.setVisibility(VISIBLE);
        mBookView.setOnClickListener(listener);
        return mBookMarkSwitch;
    }

    public SwitchMaterial addUsersView(OnClickListener listener) {
        mUsersView.setVisibility(VISIBLE);
        mUsersView.setOnClickListener(listener);
        return mUsersSwitch;
    }

    public SwitchMaterial addCommentView(OnClickListener listener) {
        mCommentView.setVisibility(VISIBLE);
        mCommentView.setOnClickListener(listener);
        return mCommentSwitch;
    }

}
