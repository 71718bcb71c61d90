/*
 * Loads one native ad for the placement and shows it in an inflated small or medium NativeAdView.
 * request calls preLoad and starts an AdLoader. The SDK callbacks set the status and post either
 * the ad or the failure to a handler, whose handleMessage swaps in the new ad view, fades it in
 * and notifies the listener. setPlacement must run before request, because request reads the
 * placement's id without a null check. Each successful load destroys the previously shown ad, and
 * clear destroys the current one.
 */
package com.dravaro.gulgram.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.utils.LogUtils;

import java.lang.ref.WeakReference;

@SuppressLint("ViewConstructor")
public class AdsViewNative extends AdsViewBase {
    /**
     * Read in handleLoaded when an ad arrives, so a change applies to the next ad delivered.
     */
    private AdsNativeSize mAdsNativeSize = AdsNativeSize.MEDIUM;
    /**
     * Set to null by clear and recreated by request, so a cleared view can load again.
     */
    private AdsViewNativeHandler mAdsViewNativeHandler = new AdsViewNativeHandler(this);

    public AdsViewNative(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdsViewNative(Context context) {
        this(context, null);
    }

    public AdsViewNative(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void clear() {
        if(mAdsViewNativeHandler != null) {
            mAdsViewNativeHandler.closeHandle();
            mAdsViewNativeHandler = null;
        }
        super.clear();
    }

    /**
     * Unlike the banner, there is no status guard here: each call starts a new load even while one
     * is LOADING, and every ad delivered replaces the one before it.
     */
    public synchronized void request() {
        if(mAdsViewNativeHandler == null) {
            mAdsViewNativeHandler = new AdsViewNativeHandler(this);
        }
        preLoad();

        // Video Options 설정
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build();

        // Native 광고 요청
        String placementId = mPlacement.getId();
        AdLoader adLoader = new AdLoader.Builder(getContext(), placementId)
                .forNativeAd(ad -> {
                    // Only clear makes the handler null, so an ad that arrives after clear is
                    // destroyed rather than kept with nothing to show it.
                    if(mAdsViewNativeHandler == null) {
                        ad.destroy();
                        return;
                    }
                    // loadSuccess runs inside the SDK callback, so the status is already DONE
                    // before the handler shows the ad.
                    loadSuccess();
                    BaseCallBackHandler.SafeSendMessage(mAdsViewNativeHandler, AdsViewNativeHandler.MSG_SUCCESS, ad);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // loadFail chooses FAIL or UNAVAILABLE, and any previous ad stays on
                        // screen.
                        loadFail(loadAdError);
                        BaseCallBackHandler.SafeSendMessage(mAdsViewNativeHandler, AdsViewNativeHandler.MSG_FAIL, 0);
                    }
                }).withNativeAdOptions(adOptions).build();

        // 광고 요청
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void populateUnifiedNativeAdView(NativeAd ad, NativeAdView adView) {
        // Some assets are guaranteed to be in every UnifiedNativeAd.
        String headline = ad.getHeadline();
        String body = ad.getBody();
        String cta = ad.getCallToAction();
        NativeAd.Image _icon = ad.getIcon();

        // Set the view.
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        if(_icon!= null) {
            ((ImageView)adView.getIconView()).setImageDrawable(_icon.getDrawable());
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        if(isNullOrEmpty(headline)) {
            adView.getHeadlineView().setVisibility(GONE);
        } else {
            ((TextView) adView.getHeadlineView()).setText(headline);
        }

        adView.setBodyView(adView.findViewById(R.id.ad_body));
        if(isNullOrEmpty(body)) {
            adView.getBodyView().setVisibility(GONE);
        } else {
            ((TextView) adView.getBodyView()).setText(body);
        }

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((Button) adView.getCallToActionView()).setText(cta);

        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Associate the Native view with the UnifiedNativeAd object. This is
        // required to make sure clicks and impressions are recorded correctly
        // as well logging revenue appropriately.
        adView.setNativeAd(ad);

        // Log.
        printLog(ad);
    }

    /**
     * Treats null and empty strings alike; text made only of whitespace counts as present.
     */
    private boolean isNullOrEmpty(String value) {
        boolean isNull = (value == null);
        boolean isEmpty = isNull || value.isEmpty();
        return isEmpty;
    }

    private void printLog(NativeAd nativeAd) {
        NativeAd.AdChoicesInfo adchoicesInfo  = nativeAd.getAdChoicesInfo();
        if(adchoicesInfo == null) {
            LogUtils.d("AdchoicesInfo null");
        } else {
            LogUtils.d("AdchoicesInfo text = " + adchoicesInfo.getText());
        }

        LogUtils.d("nativeAd.getCallToAction() = " + nativeAd.getCallToAction());
        LogUtils.d("nativeAd.getHeadline() = " + nativeAd.getHeadline());
        LogUtils.d("nativeAd.getBody() = " + nativeAd.getBody());
        LogUtils.d("nativeAd.getAdvertiser() = " + nativeAd.getAdvertiser());
    }

    /**
     * A null ad, which comes from a message whose payload was not a NativeAd, sets UNAVAILABLE
     * without calling the listener, so the caller hears nothing for that load.
     */
    private void handleLoaded(NativeAd nativeAd) {
        if(nativeAd == null) {
            mAdsStatus = AdsStatus.UNAVAILABLE;
            return;
        }

        NativeAdView adView;
        if(mAdsNativeSize == AdsNativeSize.SMALL) {
            // Inflated with attachToRoot false, so the new view can be built and filled in before
            // the old ad is removed.
            adView = (NativeAdView) LayoutInflater.from(getContext()).inflate(R.layout.admob_native_small, this, false);
        } else {
            adView = (NativeAdView) LayoutInflater.from(getContext()).inflate(R.layout.admob_native_medium, this, false);
        }

        populateUnifiedNativeAdView(nativeAd, adView);

        // 이전 광고 삭제
        removeAllViews();
        // The previous ad is destroyed only after its replacement has been populated, and
        // mNativeAd is pointed at the new ad afterwards.
        if(mNativeAd != null) {
            mNativeAd.destroy();
        }

        // 광고 추가
        addView(adView);

        // 새로운 광고 등장 애니메이션
        setAlpha(0.0f);
        setScaleX(0.95f);
        setScaleY(0.95f);
        // Starts fully transparent at 95% scale and grows to full size and opacity over 200 ms.
        animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200);

        mNativeAd = nativeAd;

        // Reports whatever the status is now, normally DONE from loadSuccess, once the new ad is
        // on screen.
        if(mListener != null) {
            mListener.onLoad(mAdsStatus);
        }
    }

    /**
     * On failure the previous ad view and mNativeAd are kept, and only the status set by loadFail
     * is reported.
     */
    private void handleFail() {
        if(mListener != null) {
            mListener.onLoad(mAdsStatus);
        }
    }

    public void setNativeSize(AdsNativeSize size) {
        this.mAdsNativeSize = size;
    }

    /**
     * Uses the same weak-reference pattern as the banner's handler. MSG_SUCCESS carries the
     * NativeAd in msg.obj.
     */
    static class AdsViewNativeHandler extends BaseCallBackHandler {
        public static final int MSG_SUCCESS = 0;
        public static final int MSG_FAIL = 1;
        final WeakReference<AdsViewNative> mRef;

        public AdsViewNativeHandler(AdsViewNative view) {
            mRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AdsViewNative view = mRef.get();
            if(view == null || isClose())
                return;

            switch(msg.what) {
                case MSG_SUCCESS:
                    NativeAd _nativeAd = null;
                    // A payload that is not a NativeAd reaches handleLoaded as null.
                    if(msg.obj instanceof NativeAd) {
                        _nativeAd = (NativeAd) msg.obj;
                    }
                    view.handleLoaded(_nativeAd);
                    break;
                case MSG_FAIL:
                    view.handleFail();
                    break;
            }
        }
    }

}
