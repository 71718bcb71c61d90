/*
 * Full-screen overlay, hidden at start, that offers local save, share, home and back actions for
 * the image at mImagePath. Callers set the path with setData and then call loadAds. That shows a
 * progress frame until either the ad view reports it finished or a 3.5-second timeout fires, and
 * only then reveals the content. The ad listener cancels the timeout when it wins. release also
 * cancels it and destroys the ad view.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;

import com.dravaro.gulgram.MainActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ad.AdsView;
import com.dravaro.gulgram.utils.AndroidUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareView extends LinearLayout  {
    private AdsView mAdsView;
    /**
     * Path used by save and share; null until setData runs.
     */
    String mImagePath;
    FrameLayout mProgressbar;
    ScrollView mContentScrollview;
    ImageButton mSaveHome;
    ImageView mThumnail;
    CardView mAdCardView;
    /**
     * Created with no looper argument, so it binds to the looper of the constructing thread,
     * normally the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only by enableCheckBackDialog; when true the back button asks for confirmation before
     * leaving.
     */
    private boolean mCheckBackDialog = false;
    private int mAdPlacement = 3; // default

    public ShareView(Context context) {
        super(context);
        init();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_save_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.backgroung_white);
        setOrientation(LinearLayout.VERTICAL);
        setClickable(true);
        // Stays hidden until a caller makes it visible; the back button and the dialog's No choice
        // hide it again.
        setVisibility(View.GONE);
        mAdCardView = (CardView) findViewById(R.id.ad_cardview);
        mProgressbar = (FrameLayout) findViewById(R.id.progress_frame);
        mContentScrollview = (ScrollView) findViewById(R.id.content_scrollview);
        mSaveHome = (ImageButton) findViewById(R.id.save_home_btn);
        mThumnail =  (ImageView) findViewById(R.id.save_thumnail);
        findViewById(R.id.save_local_btn).setOnClickListener(v -> {
            saveLocal();
        });
        findViewById(R.id.save_share_btn).setOnClickListener(v -> {
            showChooser();
        });
        mSaveHome.setOnClickListener(v -> {
            moveHome();
        });
        findViewById(R.id.save_back_btn).setOnClickListener(v -> {
            if(mCheckBackDialog) {
                // Yes goes to MainActivity; No only hides the overlay, so the user returns to the
                // screen underneath.
                new DialogBase(getContext())
                        .setBaseTitle(R.string.edit_dlg_end_work_title)
                        .setColorBtn(R.string.edit_dlg_end_work_yes, () -> moveHome())
                        .setNormalBtn(R.string.edit_dlg_end_work_no, () -> setVisibility(View.GONE))
                        .show();
            } else {
                setVisibility(View.GONE);
            }
        });
        mAdsView = new AdsView(getContext());
        mAdsView.setListener(new AdsView.AdsViewListener() {

            @Override
            public void onFinish() {
                // Cancels the pending timeout so that on this path onLoadedAds runs once.
                mHandler.removeCallbacksAndMessages(null);
                onLoadedAds();
            }

            @Override
            public void onClosed() {

            }
        });
        mAdCardView.addView(mAdsView);
        mContentScrollview.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
    }

    public void setData(String imgPath) {
        mImagePath = imgPath;
        // Takes a local file path, which is turned into a file URI for the thumbnail.
        mThumnail.setImageURI(Uri.fromFile(new File(imgPath)));
    }

    public void invisibleHomeBtn() {
        mSaveHome.setVisibility(View.GONE);
    }

    public void setAdPlacement(int placement) {
        mAdPlacement = placement;
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        if(mAdsView != null) {
            mAdsView.destory();
        }
    }

    public void loadAds() {
        mProgressbar.setVisibility(View.VISIBLE);
        mContentScrollview.setVisibility(View.GONE);
        if(mHandler != null) {
            // After 3500 ms the content appears even if the ad never finishes; if this fires first
            // and the ad finishes later, onLoadedAds just sets the same visibilities again.
            mHandler.postDelayed(new DoneRunnable(this), 3500);
        }
        mAdsView.requestAd(mAdPlacement);
    }

    public void enableCheckBackDialog() {
        mCheckBackDialog = true;
    }

    /**
     * Calling it twice leaves the same state, which the race between the timeout and the ad
     * listener relies on.
     */
    public void onLoadedAds() {
        mContentScrollview.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);
    }

    private void moveHome() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP : MainActivity의 이전 모든 Activity들을 삭제합니다.
        // FLAG_ACTIVITY_SINGLE_TOP : MainActivity가 실행되면, 다시 태어나지 않도록 동작합니다.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);
    }

    private void saveLocal() {
        AndroidUtils.saveLocal(getContext(), mImagePath);
    }

    private void showChooser() {
        AndroidUtils.showChooser(getContext(), mImagePath);
    }

    /**
     * Static with a weak reference so a queued timeout does not hold the view alive; if the view
     * has been collected the callback does nothing.
     */
    private static final class DoneRunnable implements Runnable  {
        private final WeakReference<ShareView> mWeakRef;

        DoneRunnable(ShareView view) {
            mWeakRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            ShareView myView = mWeakRef.get();
            if(myView != null) {
                myView.onLoadedAds();
            }
        }
    }
}
