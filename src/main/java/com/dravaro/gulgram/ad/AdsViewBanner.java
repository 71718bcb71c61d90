/*
 * Shows a banner ad and drives its load, retry and close cycle. request builds one AdView on its
 * first call and reuses it afterwards, calling preLoad before each loadAd. SDK callbacks update
 * the status and post messages to a handler that holds the view weakly, so listener calls come
 * from handleMessage. After setRepeatRequest, a failed load retries after 30 seconds until the
 * fail count passes MAX_FAIL_COUNT. handleLoaded then ends the cycle by resetting both repeat mode
 * and the count.
 */
package com.dravaro.gulgram.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.utils.LogUtils;

import java.lang.ref.WeakReference;

@SuppressLint("ViewConstructor")
public class AdsViewBanner extends AdsViewBase {
    /**
     * Set by setRepeatRequest and cleared by handleLoaded, so it covers only the current load
     * cycle and must be set again before each repeat-mode request. When false, one failure ends
     * the cycle.
     */
    private boolean mRepeatRequest = false;

    // 광고 로드/재요청/닫힘 처리 Handler
    private AdsViewBannerHandler mAdsViewBannerHandler = new AdsViewBannerHandler(this);

    /**
     * Incremented only for failures in repeat mode, and reset to 0 by handleLoaded.
     */
    protected int mFailCount;
    /**
     * Retrying stops once mFailCount exceeds this value. Tracing from 0: the initial load plus
     * five retries fail, the sixth failure makes the count 6, and handleRetry then reports FAIL.
     */
    public static final int MAX_FAIL_COUNT = 5;

    public AdsViewBanner(Context context) {
        this(context, null);
    }

    public AdsViewBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsViewBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Closes and drops this class's handler, then lets the base class remove the views and destroy
     * the banner.
     */
    public void clear() {
        if(mAdsViewBannerHandler != null) {
            mAdsViewBannerHandler.closeHandle();
            mAdsViewBannerHandler = null;
        }
        super.clear();
    }

    /**
     * Returns 0 until request has built the banner, or when the banner has no size.
     */
    public int getBannerHeight(Context context) {
        if(mBanner != null) {
            AdSize size = mBanner.getAdSize();
            if(size != null) {
                return size.getHeightInPixels(context);
            }
        }
        return 0 ;
    }

    /**
     * A non-positive width or height falls back to the fixed BANNER size. For example, width 320
     * with height 0 gives BANNER, not an adaptive size.
     */
    public void request(int width, int height) {
        AdSize size;
        if(width <= 0 || height <= 0) {
            size = AdSize.BANNER;
        } else {
            size = AdSize.getInlineAdaptiveBannerAdSize(width, height);
        }
        request(size);
    }

    public void request(Context context, int width) {
        AdSize size = AdSize.getPortraitInlineAdaptiveBannerAdSize(context, width);
        request(size);
    }

    /**
     * The size is used only when the banner is first built; later calls reuse the existing AdView
     * at its original size. The status guard blocks outside requests during a retry cycle or a
     * load. It also blocks them forever once the status is UNAVAILABLE, while DONE and FAIL allow
     * a reload.
     */
    public synchronized void request(AdSize size) {
        // Placement 가 없으면 return
        if(mPlacement == null)
            return;

        // RETRY, LOADING 이나 UNAVAILABLE 상태이면 return
        if(mAdsStatus == AdsStatus.RETRY || mAdsStatus == AdsStatus.LOADING || mAdsStatus == AdsStatus.UNAVAILABLE)
            return;

        // RETRY 상태가 아니고, MAX FAIL 상태이면 return
        if(mFailCount > MAX_FAIL_COUNT)
            return;

        // 최초 생성이고, 재요청시는 생성되지 않기 위함
        if(mBanner == null) {
            LogUtils.d("New Banner Create " + mPlacement);
            mBanner = new AdView(getContext());
            mBanner.setAdSize(size);
            mBanner.setAdUnitId(mPlacement.getId());
            mBanner.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The close event goes through the handler like the load events, so the
                    // listener is called from handleMessage rather than from the SDK callback.
                    BaseCallBackHandler.SafeSendMessage(mAdsViewBannerHandler, AdsViewBannerHandler.MSG_CLOSED, 0);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // In repeat mode loadFail is skipped, so the status stays RETRY, not FAIL or
                    // UNAVAILABLE. The RETRY guard in request keeps outside calls from
                    // interrupting the retry loop.
                    if(mRepeatRequest) {
                        mFailCount ++;
                        mAdsStatus = AdsStatus.RETRY;
                        // 30초 후 재요청
                        BaseCallBackHandler.SafeSendMessage(mAdsViewBannerHandler, AdsViewBannerHandler.MSG_RETRY, 30000);
                    } else {
                        // Outside repeat mode, one failure ends the cycle, and handleLoaded
                        // reports FAIL or UNAVAILABLE through onLoad.
                        loadFail(loadAdError);
                        BaseCallBackHandler.SafeSendMessage(mAdsViewBannerHandler, AdsViewBannerHandler.MSG_LOADED, 0);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    loadSuccess();
                    if(mAdsViewBannerHandler != null) {
                        // Clears any queued retry or close message before the loaded message is
                        // posted, so a success is not followed by another load.
                        mAdsViewBannerHandler.removeCallbacksAndMessages(null);
                    }

                    BaseCallBackHandler.SafeSendMessage(mAdsViewBannerHandler, AdsViewBannerHandler.MSG_LOADED, 0);
                }
            });
            addView(mBanner);
        }

        preLoad();
        mBanner.loadAd(new AdRequest.Builder().build());
    }

    private void handleRetry() {
        // mBanner is null after clear, so a retry that fires late ends as FAIL instead of calling
        // loadAd on a destroyed banner.
        if (mFailCount > MAX_FAIL_COUNT || mBanner == null) {
            mAdsStatus = AdsStatus.FAIL;
            handleLoaded();
            LogUtils.d("MAX Fail Count!");
            return;
        }
        LogUtils.d("Retry Ad : " + mPlacement + " , Fail Count : " + mFailCount);
        // 광고를 새로 요청하지 않고 기존 배너를 다시 요청
        preLoad();
        mBanner.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Ends a load cycle for success, failure and giving up alike. Repeat mode and the fail count
     * are reset before the listener sees the status.
     */
    private void handleLoaded() {
        mRepeatRequest = false;
        mFailCount = 0;
        if(mListener!=null) {
            mListener.onLoad(mAdsStatus);
        }
    }

    private void handleClosed() {
        if(mListener!=null) {
            mListener.onClosed();
        }
    }

    public void setRepeatRequest() {
        this.mRepeatRequest = true;
    }

    /**
     * Holds the view through a weak reference, so a discarded view can be garbage-collected while
     * messages are still queued. Messages for a collected view, or arriving once isClose() is
     * true, are dropped.
     */
    static class AdsViewBannerHandler extends BaseCallBackHandler {
        public static final int MSG_RETRY = 0;
        public static final int MSG_LOADED = 1;
        public static final int MSG_CLOSED = 2;

        final WeakReference<AdsViewBanner> mRef;

        public AdsViewBannerHandler(AdsViewBanner view) {
            mRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AdsViewBanner view = mRef.get();
            if(view == null || isClose())
                return;

            switch (msg.what) {
                case MSG_RETRY:
                    view.handleRetry();
                    break;
                case MSG_LOADED:
                    view.handleLoaded();
                    break;
                case MSG_CLOSED:
                    view.handleClosed();
                    break;
            }
        }
    }

}
