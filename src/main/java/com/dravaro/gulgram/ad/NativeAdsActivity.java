/*
 * Lets a subclass activity show one native ad inside mAdsFrame. requestAd reuses a loaded ad that
 * is less than an hour old, waits out a per-placement minimum gap since the last request, and
 * otherwise creates and requests an AdsViewNative. When repeating is asked for, failed loads are
 * retried through a main-thread handler message until five failures are counted. A successful load
 * or onDestroy cancels pending retries.
 */
package com.dravaro.gulgram.ad;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.utils.LogUtils;

import java.lang.ref.WeakReference;

public abstract class NativeAdsActivity extends RootActivity {
    private AdsNativeSize mSize;
    private AdsPlacement mPlacement;
    /**
     * Minimum gap in milliseconds between requests for the same placement; it is 20000 until
     * requestAd replaces it.
     */
    private long mRequestDelay;
    /**
     * True while a retry chain is active; requestAd ignores new calls while it is set.
     */
    private boolean mIsRepeat;
    /**
     * Failed loads counted in the current retry chain; handleRepeat stops at five.
     */
    private int mRepeatCount;
    private NativeAdsActivity.NativeAdsActivityHandler mNativeAdsActivityHandler;
    protected FrameLayout mAdsFrame;
    protected AdsViewNative mAdsView;
    protected View mAdsAlert;
    static class NativeAdsActivityHandler extends BaseCallBackHandler {
        final static int MSG_REPEAT = 0;
        /**
         * Held weakly so a queued delayed message does not keep a destroyed activity reachable.
         */
        final WeakReference<NativeAdsActivity> mRef;

        public NativeAdsActivityHandler(NativeAdsActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final NativeAdsActivity activity = mRef.get();
            // Skips messages that arrive after closeHandle or after the activity was collected.
            if (activity == null || this.isClose())
                return;

            switch (msg.what) {
                case MSG_REPEAT:
                    activity.handleRepeat();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNativeAdsActivityHandler = new NativeAdsActivityHandler(this);
        mIsRepeat = false;
        mRepeatCount = 0;
        mRequestDelay = 20000L;
    }

    protected boolean requestAd(AdsPlacement placement, AdsNativeSize size, long requestDelay, boolean isRepeat) {
        if(mAdsFrame == null) {
            mIsRepeat = false;
            return false;
        }

        // A load already in flight counts as success, so a second request is not started.
        if(mAdsView != null && mAdsView.getStatus() == AdsStatus.LOADING)
            return true;

        if(mIsRepeat) {
            LogUtils.d("Request is Repeating : " + placement);
            return true;
        }

        // Parameters are stored before the checks below because isAvailAd, remainRequestDelayTime
        // and createAd read these fields.
        mIsRepeat = isRepeat;
        mSize = size;
        mPlacement = placement;
        mRequestDelay = requestDelay;

        if(isAvailAd()) {
            mIsRepeat = false;
            mRepeatCount = 0;
            return true;
        }

        long remainRequestDelayTime = remainRequestDelayTime();
        // Example: with a 20000 ms delay and the last request 5000 ms ago, 15000 ms remain. A
        // repeating call schedules handleRepeat after those 15000 ms; a single call returns false.
        if(remainRequestDelayTime > 0) {
            LogUtils.d("Remain Request Time = " + remainRequestDelayTime + " , " + mPlacement);
            if(isRepeat) {
                mRepeatCount = 0;
                BaseCallBackHandler.SafeSendMessage(mNativeAdsActivityHandler, NativeAdsActivityHandler.MSG_REPEAT, remainRequestDelayTime);
                return true;
            }
            return false;
        }

        if(mAdsView == null)
            mAdsView = createAd();

        if(mAdsView == null) {
            mIsRepeat = false;
            return false;
        }

        // Each fresh request starts its retry count from zero.
        mRepeatCount = 0;
        mAdsView.request();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The ad view is cleared before the handler is closed, and closing the handler also drops
        // any queued retry.
        if(mAdsView != null) {
            mAdsView.clear();
            mAdsView = null;
        }

        if(mNativeAdsActivityHandler != null) {
            mNativeAdsActivityHandler.closeHandle();
            mNativeAdsActivityHandler = null;
        }
        super.onDestroy();
    }

    protected void setVisibleAds(boolean visible) {
        // The frame stays hidden while no ad view exists, even when visible is true.
        if(mAdsFrame != null)
            mAdsFrame.setVisibility(visible && mAdsView != null ? View.VISIBLE : View.GONE);
    }

    private AdsViewNative createAd() {
        // All three must be set, so requestAd has to store size and placement before any view is
        // created.
        if(mSize == null || mPlacement == null || mAdsFrame == null)
            return null;

        AdsViewNative adsView = new AdsViewNative(this);
        adsView.setNativeSize(mSize);
        adsView.setPlacement(mPlacement);
        adsView.setListener(new AdsViewListener() {
            @Override
            public void onLoad(AdsStatus adsStatus) {
                if(adsStatus == AdsStatus.DONE) {
                    mIsRepeat = false;
                    mRepeatCount = 0;
                    if(mAdsAlert != null)
                        mAdsAlert.setVisibility(View.GONE);
                    // Drops any queued retry so it cannot request again after the ad is shown.
                    if(mNativeAdsActivityHandler != null)
                        mNativeAdsActivityHandler.removeCallbacksAndMessages(null);
                } else {
                    // Each failure in a retry chain raises the count and schedules handleRepeat
                    // after AdsHelper.getRetryDelay for that count.
                    if(mIsRepeat) {
                        mRepeatCount++;
                        BaseCallBackHandler.SafeSendMessage(mNativeAdsActivityHandler, NativeAdsActivityHandler.MSG_REPEAT, AdsHelper.getRetryDelay(mRepeatCount));
                    }
                }
            }

            @Override
            public void onClosed() {

            }
        });

        mAdsFrame.addView(adsView);
        mAdsFrame.setVisibility(View.VISIBLE);
        return adsView;
    }

    private long remainRequestDelayTime() {
        // REQUEST_TIME is a static map keyed by placement, so the last request time is shared by
        // every activity using that placement. Absent or 0 means no earlier request.
        Long lastRequestTime = AdsHelper.REQUEST_TIME.get(mPlacement);
        if(lastRequestTime == null || lastRequestTime == 0L)
            return 0;

        // Turns negative once the gap has passed, which requestAd treats like zero.
        return mRequestDelay - (System.currentTimeMillis() - lastRequestTime);
    }

    private boolean isAvailAd() {
        Long lastRequestTime = AdsHelper.REQUEST_TIME.get(mPlacement);
        if(lastRequestTime == null || lastRequestTime == 0L) {
            LogUtils.d("AdsView is First request (isAvailAd:false) : " + mPlacement);
            return false;
        }

        long currentTime = System.currentTimeMillis(); // 현재시간
        if(mAdsView != null && mAdsView.getStatus() == AdsStatus.DONE) {
            LogUtils.d("AdsView not Null & AdsStatus Done : " + mPlacement);
            long diff = currentTime - lastRequestTime;
            // 1000 * 60 * 60 is 3,600,000 ms, one hour; an older loaded ad is requested again.
            if (diff < 1000 * 60 * 60) {
                LogUtils.d("AdsView Done & RequestTime < 1hr (isAvailAd:true) : " + mPlacement);
                return true;
            }
        }

        LogUtils.d("AdsView is not validity (isAvailAd:false) : " + mPlacement);
        return false;
    }

    private void handleRepeat() {
        // Example: the first failure sets the count to 1, and retries continue until the fifth
        // failure makes it 5, which ends the chain here.
        if(mRepeatCount >= 5) {
            mIsRepeat = false;
            LogUtils.d("Repeat is Max - " + mRepeatCount + " , placement - " + mPlacement);
            return;
        }

        if(mAdsView == null)
            mAdsView = createAd();

        if(mAdsView == null) {
            mIsRepeat = false;
            return;
        }

        LogUtils.d("Repeat start - " + mRepeatCount + " , placement - " + mPlacement);
        mAdsView.request();
    }
}
