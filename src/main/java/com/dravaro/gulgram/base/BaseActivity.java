/*
 * Base screen that inflates a layout of root, background, action-bar and content frames, then
 * passes the action-bar frame and then the content frame to subclass hooks. A centred spinner also
 * blocks input: showing it sets the window's not-touchable flag, and dismissing it or going back
 * clears that flag. Back presses and destruction both close the optional callback handler, so
 * messages it receives afterwards can be ignored by handlers that check for closing.
 */
package com.dravaro.gulgram.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.dravaro.gulgram.R;

public abstract class BaseActivity extends RootActivity {

    protected BaseCallBackHandler mBaseBackHandler;

    protected FrameLayout mRootFrame;
    protected FrameLayout mBackgroundFrame;
    protected FrameLayout mActionBarFrame;
    protected FrameLayout mContentFrame;

    private ProgressBar mProgressBarCircle;



    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupView must run after setContentView because it looks the frames up in the inflated
        // layout; an overriding getLayoutID needs the same four frame IDs, or the matching fields
        // stay null.
        setContentView ( getLayoutID() );
        setupView();
        onActionBarCreate (mActionBarFrame);
        // The content hook receives activity_content directly rather than getContentRedID(), so
        // overriding that method does not change the ID passed here.
        onContentCreate(mContentFrame, R.id.activity_content );
    }

    protected int getContentRedID() {
        return R.id.activity_content;
    }

    protected int getLayoutID() {
        return R.layout.activity_base;
    }


    protected void setupView() {
        mRootFrame = (FrameLayout) findViewById(R.id.activity_root);
        mBackgroundFrame = (FrameLayout) findViewById(R.id.activity_background);
        mActionBarFrame = (FrameLayout) findViewById(R.id.activity_actionbar);
        mContentFrame = (FrameLayout) findViewById(R.id.activity_content);
    }

    protected void onActionBarCreate ( ViewGroup parent )  {}

    protected void onContentCreate( ViewGroup parent, int resid )  {

    }

    @Override
    public void onBackPressed() {
             onBack();
    }

    @Override
    protected void onDestroy() {

        // Glide is a process-wide singleton, so this empties the in-memory image cache for the
        // whole app whenever any such screen is destroyed.
        Glide.get(this).clearMemory();

        if (mBaseBackHandler != null)
            mBaseBackHandler.closeHandle();
        super.onDestroy();
    }

    protected void onBack( ) {
            if( mBaseBackHandler != null )
                mBaseBackHandler.closeHandle();
        // Clears the input block that showProgress may have set, so the finishing window is not
        // left ignoring touches.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        finish();

    }



    protected void showProgress () {
        // The spinner is created once and added on top of the root frame; a repeat call while it
        // is visible returns early and leaves the window flags alone.
        if( mProgressBarCircle == null ) {
            mProgressBarCircle = new ProgressBar(this,null,android.R.attr.progressBarStyle);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mRootFrame.addView(mProgressBarCircle, params);
        }else if( mProgressBarCircle.getVisibility() == View.VISIBLE ) return;
        mProgressBarCircle.setVisibility(View.VISIBLE);
        // block touches while the progress is shown
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    protected void dissmissProgress ( ) {
        if( mProgressBarCircle != null && mProgressBarCircle.getVisibility() == View.VISIBLE ) {
            mProgressBarCircle.setVisibility( View.GONE);
        }
        // The flag is cleared even when no spinner exists, so this may be called before
        // showProgress ever ran.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    protected boolean isProgress ( ) {
        // INVISIBLE still counts as in progress; only a missing spinner or GONE, which
        // dissmissProgress sets, reads as idle.
        return mProgressBarCircle != null && mProgressBarCircle.getVisibility() != View.GONE;
    }

}
