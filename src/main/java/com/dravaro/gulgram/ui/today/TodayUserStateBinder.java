/*
 * Keeps a Today feed fragment in step with changes to the current user's data. When its view is
 * created, it builds a handler and a listener and registers the listener with the shared
 * UserDataStateManager. Each listener callback becomes a message whose code names the change and
 * whose payload is the changed value, or 0L when there is none. The handler turns each message
 * back into a call to one of the overridable hooks. onDestroyView closes the handler and
 * unregisters the same listener, so registration follows the view's lifetime rather than the
 * fragment's.
 */
package com.dravaro.gulgram.ui.today;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.live.OnUserDataChangeListener;
import com.dravaro.gulgram.ui.today.live.UserDataStateManager;
import com.dravaro.gulgram.utils.LogUtils;

import java.lang.ref.WeakReference;

public abstract class TodayUserStateBinder extends TodayFragmentBase {

    //[S] User Data Change Listener.
    private OnUserDataChangeListener mOnUserDataChangeListener;
    /**
     * Created in onCreateView and set back to null in onDestroyView; the listener reads this field
     * on every callback rather than capturing it once.
     */
    private TodayUserDataChangeHandler mTodayUserDataChangeHandler;
    //[E] User Data Change Listener.

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        // Built before the listener so the field is set before any callback can reach it.
        mTodayUserDataChangeHandler = new TodayUserDataChangeHandler(this);
        //[S] User Data Change Listener.
        mOnUserDataChangeListener = new OnUserDataChangeListener() {
            @Override
            public void onChangeUserModel() {
                // Callbacks that carry no value send 0L; the handler ignores the payload for these
                // codes.
                BaseCallBackHandler.SafeSendMessage(mTodayUserDataChangeHandler
                        , TodayUserDataChangeHandler.MSG_CHANGE_USER_MODEL, 0L);
            }

            @Override
            public void onChangeName(String name) {
                // The name travels as the message object and is type-checked again when the
                // message is handled.
                BaseCallBackHandler.SafeSendMessage(mTodayUserDataChangeHandler
                        , TodayUserDataChangeHandler.MSG_CHANGE_NAME, name);
            }

            @Override
            public void onChangeAge() {
                BaseCallBackHandler.SafeSendMessage(mTodayUserDataChangeHandler
                        , TodayUserDataChangeHandler.MSG_CHANGE_AGE, 0L);
            }

            @Override
            public void onChangeUsersPost(PostModel postModel) {
                BaseCallBackHandler.SafeSendMessage(mTodayUserDataChangeHandler
                        , TodayUserDataChangeHandler.MSG_CHANGE_USERS_POST, postModel);
            }

            @Override
            public void onAddPost(PostModel postModel) {
                BaseCallBackHandler.SafeSendMessage(mTodayUserDataChangeHandler
                        , TodayUserDataChangeHandler.MSG_ADD_POST, postModel);
            }

            @Override
            public void onDeletePost(PostModel postModel) {
                BaseCallBackHandler.SafeSendMessage(mTodayUserDataChangeHandler
                        , TodayUserDataChangeHandler.MSG_DELETE_POST, postModel);
            }

            @Override
            public void onAddBookMark(PostModel postModel) {
                BaseCallBackHandler.SafeSendMessage(mTodayUserDataChangeHandler
                        , TodayUserDataChangeHandler.MSG_ADD_BOOKMARK, postModel);
            }

            @Override
            public void onDeleteBookMark(PostModel postModel) {
                BaseCallBackHandler.SafeSendMessage(mTodayUserDataChangeHandler
                        , TodayUserDataChangeHandler.MSG_DELETE_BOOKMARK, postModel);
            }
        };
        // Every onCreateView registers a fresh listener, so each view pairs with exactly one
        // removal in onDestroyView.
        UserDataStateManager.getInstance()
                .addOnStateChangeListener(mOnUserDataChangeListener);
        //[E] User Data Change Listener.
        return ret;
    }

    @Override
    public void onDestroyView() {
        // The check keeps a second onDestroyView, or one with no matching onCreateView, from
        // touching a null handler.
        if(mTodayUserDataChangeHandler != null) {
            // The handler is closed before the reference is dropped; handleMessage checks
            // isClose() before dispatching anything.
            mTodayUserDataChangeHandler.closeHandle();
            mTodayUserDataChangeHandler = null;
        }
        // Removal uses the same instance that was added, because a new listener would not match
        // the registered one.
        UserDataStateManager.getInstance()
                .removeOnStateChangeListener(mOnUserDataChangeListener);
        // Unregistering runs before the base teardown, so callbacks stop before the view goes
        // away.
        super.onDestroyView();
    }

    /**
     * Receives message codes outside 0–7; it is private, final and empty, so such codes are
     * ignored.
     */
    private final void handleDefaultMessage(Message msg) {
    }

    /**
     * By default, a user model change clears the list and reloads from scratch through
     * request(null). The other hooks do nothing until a subclass overrides them.
     */
    protected void handleUserModelChange() {
        clearList();
        request(null);
    }
    protected void handleNameChange(String changeName) {
        // do nothing.
    }
    protected void handleAgeChange() {
        // do nothing.
    }
    protected void handleUsersPostChange(PostModel postModel) {
        // do nothing.
    }
    protected void handleAddPost(PostModel postModel) {
        // do nothing.
    }
    protected void handleDeletePost(PostModel postModel) {
        // do nothing.
    }
    protected void handleAddBookmark(PostModel postModel) {
        // do nothing.
    }
    protected void handleDeleteBookmark(PostModel postModel) {
        // do nothing.
    }

    /**
     * Maps message codes back onto the binder's hooks. It holds only a weak reference, so queued
     * messages do not keep the fragment alive.
     */
    static class TodayUserDataChangeHandler extends BaseCallBackHandler {
        public static final int MSG_CHANGE_USER_MODEL = 0;
        public static final int MSG_CHANGE_NAME = 1;
        public static final int MSG_CHANGE_AGE = 2;
        public static final int MSG_CHANGE_USERS_POST = 3;
        public static final int MSG_ADD_POST = 4;
        public static final int MSG_DELETE_POST = 5;
        public static final int MSG_ADD_BOOKMARK = 6;
        public static final int MSG_DELETE_BOOKMARK = 7;

        WeakReference<TodayUserStateBinder> mRef;
        public TodayUserDataChangeHandler(TodayUserStateBinder binder) {
            super();
            mRef = new WeakReference<>(binder);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Drops the message if the fragment has been collected, detached or closed, in that
            // order, so no hook runs on a dead fragment.
            TodayUserStateBinder binder = mRef.get();
            if(binder == null) return;
            if(binder.isDetached()) return;
            if(isClose()) return;
            LogUtils.d("USER DATA CHANGE LISTEN : " + msg.what + " / " + binder.getFragmentMode());
            switch (msg.what) {
                case MSG_CHANGE_USER_MODEL:
                    binder.handleUserModelChange();
                    break;
                case MSG_CHANGE_NAME:
                    // The instanceof check turns a missing or wrongly typed payload into null
                    // rather than a ClassCastException; hooks must handle null.
                    binder.handleNameChange(msg.obj instanceof String
                            ? (String) msg.obj : null);
                    break;
                case MSG_CHANGE_AGE:
                    binder.handleAgeChange();
                    break;
                case MSG_CHANGE_USERS_POST:
                    // All five post and bookmark codes expect a PostModel payload; anything else
                    // reaches the hook as null.
                    binder.handleUsersPostChange(msg.obj instanceof PostModel
                            ? (PostModel) msg.obj : null);
                    break;
                case MSG_ADD_POST:
                    binder.handleAddPost(msg.obj instanceof PostModel
                            ? (PostModel) msg.obj : null);
                    break;
                case MSG_DELETE_POST:
                    binder.handleDeletePost(msg.obj instanceof PostModel
                            ? (PostModel) msg.obj : null);
                    break;
                case MSG_ADD_BOOKMARK:
                    binder.handleAddBookmark(msg.obj instanceof PostModel
                            ? (PostModel) msg.obj : null);
                    break;
                case MSG_DELETE_BOOKMARK:
                    binder.handleDeleteBookmark(msg.obj instanceof PostModel
                            ? (PostModel) msg.obj : null);
                    break;
                default:
                    binder.handleDefaultMessage(msg);
                    break;
            }
        }
    }
}
