/*
 * Holds the state shared by the banner and native ad views: listener, placement, status, error
 * code, request time and the live ad object. Subclasses call preLoad before each load, then
 * loadSuccess or loadFail from SDK callbacks to set the status they report. clear removes the
 * child views and destroys whichever ad is held. A new view starts as READY with error code -1 and
 * request time 0.
 */
package com.dravaro.gulgram.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.dravaro.gulgram.utils.LogUtils;

public class AdsViewBase extends FrameLayout {

    protected AdsViewListener mListener;
    protected long mRequestTime;
    protected int mErrorCode;
    protected AdsStatus mAdsStatus;
    protected AdsPlacement mPlacement;

    // 네이티브
    protected NativeAd mNativeAd;

    // 베너
    protected AdView mBanner;

    public AdsViewBase(Context context) {
        this(context, null);
    }

    public AdsViewBase(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A parent that adds this view without its own layout params uses these: full width,
        // wrapped height, centred.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mAdsStatus = AdsStatus.READY;
        mErrorCode = -1;
        mRequestTime = 0;
    }

    /**
     * Also records the time in AdsHelper.REQUEST_TIME under the placement, so the last request for
     * each placement can be read from anywhere in the app. Without a placement, only the field is
     * set.
     */
    protected void preLoad() {
        // 광고 요청 시간 저장
        mRequestTime = System.currentTimeMillis();
        mAdsStatus = AdsStatus.LOADING;

        if(mPlacement != null) {
            AdsHelper.REQUEST_TIME.put(mPlacement, mRequestTime);
        }
    }

    public void resume () {
        if(mBanner != null) {
            mBanner.resume();
        }
    }

    public void pause () {
        if(mBanner != null) {
            mBanner.pause();
        }
    }

    /**
     * The views are removed before the ads are destroyed. Both fields end up null, so a second
     * call does nothing more.
     */
    public void clear() {
        removeAllViews();
        if(mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if(mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }
    }

    protected void loadFail(LoadAdError loadAdError) {
        int errorCode = loadAdError.getCode();
        // 1, 8, 10 은 재요청해도 의미 없는 오류로 간주
        if(errorCode == 1
                || errorCode == 8
                || errorCode == 10) {
            // UNAVAILABLE stops AdsViewBanner.request from ever loading again, while FAIL lets a
            // later request try again.
            mAdsStatus = AdsStatus.UNAVAILABLE;
        } else {
            mAdsStatus = AdsStatus.FAIL;
        }

        LogUtils.d("Admob Load Fail : " + mPlacement);
        LogUtils.d("Admob Load Fail : " + "ErrorCode (" + errorCode + ")" + ", Status (" + mAdsStatus + ")" );
    }

    protected void loadSuccess() {
        mAdsStatus = AdsStatus.DONE;
        LogUtils.d("Admob Load Success : " + mPlacement);
    }

    public AdsStatus getStatus() {
        return mAdsStatus;
    }

    public void setListener(AdsViewListener listner) {
        this.mListener = listner;
    }

    public void setPlacement(AdsPlacement placement) {
        this.mPlacement = placement;
    }

}
