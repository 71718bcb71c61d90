// Stand-in for AdMob's NativeAdView (not served here): a plain FrameLayout that remembers which of
// its child views show which asset of the native ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View mIconView, mHeadlineView, mBodyView, mCallToActionView;
    private NativeAd mNativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIconView(View view) { mIconView = view; }
    public View getIconView() { return mIconView; }
    public void setHeadlineView(View view) { mHeadlineView = view; }
    public View getHeadlineView() { return mHeadlineView; }
    public void setBodyView(View view) { mBodyView = view; }
    public View getBodyView() { return mBodyView; }
    public void setCallToActionView(View view) { mCallToActionView = view; }
    public View getCallToActionView() { return mCallToActionView; }
    /**
     * Ignores the view, unlike the SDK, which registers it to show the ad's main image or video.
     */
    public void setMediaView(MediaView view) { }
    public void setNativeAd(NativeAd nativeAd) { mNativeAd = nativeAd; }
}
