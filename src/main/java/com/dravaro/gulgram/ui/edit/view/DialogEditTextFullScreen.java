/*
 * Base for full-screen text-edit dialogs: it stretches the window, asks for the soft keyboard, and
 * reports the final text when the dialog goes away. Each resume sends MSG_SHOW_KEYBOARD through
 * KeyboardHandler. Handling it focuses mEditText, puts the cursor at the end and shows the
 * keyboard, then sends MSG_SHOW_ANIMATION, which calls the subclass's handleAnimation().
 * Subclasses must fill mRootView, mEditText, mText and mListener in their own factory and view
 * setup.
 */
package com.dravaro.gulgram.ui.edit.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dravaro.gulgram.base.BaseCallBackHandler;

import java.lang.ref.WeakReference;

public abstract class DialogEditTextFullScreen extends DialogFragment
{
    public interface OnDialogEditTextListener
    {
        void onUpdated(String text);
    }

    /**
     * Holds the dialog weakly so a queued message does not keep it from being collected. Messages
     * are dropped if the dialog is gone or detached, or if isClose() is true.
     */
    static class KeyboardHandler extends BaseCallBackHandler
    {
        static public final int MSG_SHOW_KEYBOARD       = 0;
        static public final int MSG_SHOW_ANIMATION      = 1;

        private final WeakReference<DialogEditTextFullScreen> mRef;

        public KeyboardHandler(DialogEditTextFullScreen editText)
        {
            mRef = new WeakReference<DialogEditTextFullScreen>(editText);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            DialogEditTextFullScreen holder = mRef.get();
            if(holder == null || holder.isDetached() == true || isClose() == true) return;

            if(msg.what == MSG_SHOW_KEYBOARD)
            {
                holder.handleKeyboard();
            }
            else if(msg.what == MSG_SHOW_ANIMATION)
            {
                holder.handleAnimation();
            }

        }
    }

    protected EditText              mEditText;
    protected View                  mRootView;
    protected KeyboardHandler       mKeyboardHandler;
    protected OnDialogEditTextListener mListener;
    protected String                mText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Each subclass calls super first in onCreate, so the handler exists before their own
        // setup runs.
        mKeyboardHandler = new KeyboardHandler(this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if(getDialog() != null && getDialog().getWindow() != null)
        {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Asks for the keyboard to be shown whenever this window receives input focus.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sent on every resume, so returning to the dialog brings the keyboard back.
        BaseCallBackHandler.SafeSendMessage(mKeyboardHandler, KeyboardHandler.MSG_SHOW_KEYBOARD, 10);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {
        // Null text is reported as an empty string; nothing is reported if the edit view was never
        // built.
        if(mListener != null && mEditText != null)
        {
            Editable editable = mEditText.getText();
            if(editable == null)
            {
                mListener.onUpdated("");
            }
            else
            {
                mListener.onUpdated(editable.toString());
            }
        }

        // 이전 화면에서 응답 이후에 처리
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView()
    {
        if(mKeyboardHandler != null)
        {
            // Shut down along with the view; onCreate is the only place that builds a new one.
            mKeyboardHandler.closeHandle();
            mKeyboardHandler = null;
        }

        super.onDestroyView();


    }

    private void handleKeyboard()
    {
        if(mEditText == null) return;

        FragmentActivity activity = getActivity();
        if(activity != null)
        {
            // Focus comes first, then the cursor moves to the end of the existing text so typing
            // appends.
            mEditText.requestFocus();

            if(mEditText.getText() != null)
            {
                mEditText.setSelection(mEditText.getText().length());
            }

            InputMethodManager keyboard = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(keyboard != null)
            {
                keyboard.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        // Sent even when no activity is attached, so the entry animation still runs.
        BaseCallBackHandler.SafeSendMessage(mKeyboardHandler, KeyboardHandler.MSG_SHOW_ANIMATION, 100);
    }

    protected abstract void handleAnimation();
}
