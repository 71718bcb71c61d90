/*
 * General-purpose dialog built on the dialog_base layout, with an optional title, two subtitle
 * lines, a colored button and a normal button. init loads the layout, lets setupView bind the
 * views and click handlers, then hides every optional part. Only the parts a caller sets through
 * the chained setters become visible. Each setter returns the same dialog, so callers can write
 * one expression that ends in show(), as StorageUtils.saveLocal does. Both action buttons close
 * the dialog before running their OnListener.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

/**
 * AppCompatDialog를 상속받은 일반적인 Dialog 전용
 */

public class DialogBase extends AppCompatDialog {

    // layout view member
    protected TextView mTitle;
    protected TextView mSub1;
    protected TextView mSub2;
    protected Button mColorBtn;
    protected Button mNormalBtn;
    protected LinearLayout mColorBtnFrmae;
    protected LinearLayout mNomalBtnFrame;
    protected ImageButton mCloseBtn;

    // listener
    public interface OnListener {
        /**
         * Takes no arguments and runs only after the dialog has been dismissed.
         */
        void onClick();
    }

    /**
     * Set by setColorBtn and setNormalBtn; while null, the matching button only dismisses.
     */
    OnListener mColorBtnListner;
    OnListener mNormalBtnListner;

    /**
     * DialogBase constructor
     */
    public DialogBase(@NonNull Context context) {
        super(context);
        init();
    }

    public DialogBase(@NonNull Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogBase(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * init
     */
    private void init() {
        Window window = getWindow();
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base);

        // setupView can be overridden and runs inside the constructor, so an override must still
        // assign mTitle, mSub1, mSub2 and both button frames before the hiding below uses them.
        setupView();

        // init member Viewer visibility
        mNomalBtnFrame.setVisibility(View.GONE);
        mColorBtnFrmae.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        mSub1.setVisibility(View.GONE);
        mSub2.setVisibility(View.GONE);
    }

    protected void setupView() {

        mTitle = findViewById(R.id.dialog_title);
        mSub1 = findViewById(R.id.dialog_sub1);
        mSub2 = findViewById(R.id.dialog_sub2);
        mColorBtn = findViewById(R.id.dialog_color_btn);
        mNormalBtn = findViewById(R.id.dialog_btn);
        mColorBtnFrmae = findViewById(R.id.dialog_color_btn_frame);
        mNomalBtnFrame = findViewById(R.id.dialog_btn_frame);

        mCloseBtn = findViewById(R.id.dialog_close);
        mCloseBtn.setOnClickListener(v -> dismiss());

        // dismiss is called before the listener, so the listener runs with this dialog already
        // dismissed.
        findViewById(R.id.dialog_color_btn).setOnClickListener(v -> {
            dismiss();
            if(mColorBtnListner != null) {
                mColorBtnListner.onClick();
            }
        });

        findViewById(R.id.dialog_btn).setOnClickListener(v -> {
            dismiss();
            if(mNormalBtnListner != null) {
                mNormalBtnListner.onClick();
            }
        });

    }

    // 다이얼로그의 닫기 버튼을 사용 안하겠다는 설정
    public DialogBase removeCloseBtn() {
        // Only hides the close button; cancelling by back press or outside touch is not changed
        // here.
        mCloseBtn.setVisibility(View.GONE);
        return this;
    }

    // title 셋팅
    public DialogBase setBaseTitle(@StringRes int resid) {
        mTitle.setText(resid);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBase setBaseTitle(String text) {
        mTitle.setText(text);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    // sub1 셋팅
    public DialogBase setSub1(@StringRes int resid) {
        mSub1.setText(resid);
        mSub1.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBase setSub1(String text) {
        mSub1.setText(text);
        mSub1.setVisibility(View.VISIBLE);
        return this;
    }

    // sub2 셋팅
    public  DialogBase setSub2(@StringRes int resid) {
        mSub2.setText(resid);
        mSub2.setVisibility(View.VISIBLE);
        return this;
    }

    // color button 셋팅
    public DialogBase setColorBtn(@StringRes int resid, OnListener listener) {

        // Text and frame visibility change together, and a null listener leaves the button as a
        // plain close button.
        mColorBtn.setText(resid);
        mColorBtnFrmae.setVisibility(View.VISIBLE);
        mColorBtnListner = listener;

        return this;
    }

    // normal button 셋팅

    public DialogBase setNormalBtn(@StringRes int resid, OnListener listner) {
        // Calling this again replaces the text and the listener, and the frame stays visible.
        mNormalBtn.setText(resid);
        mNomalBtnFrame.setVisibility(View.VISIBLE);
        mNormalBtnListner = listner;
        return this;
    }
}
