/*
 * Wraps a lazily created AdsViewNative and turns its load and close callbacks into a simpler
 * listener for callers. requestAd builds the child on first use and reuses it for later requests.
 * destory clears the child and forgets it, so the next requestAd builds a fresh one.
 */
package com.dravaro.gulgram.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A FrameLayout that shows one native ad (an AdsViewNative child) for the placement given to
 * requestAd, by its AdsPlacement ordinal (1 SHARE_NATIVE, 2 PHOTO_NATIVE, 3 MAKE_NATIVE), and
 * reports the final result through AdsViewListener.onFinish.
 */
public class AdsView extends FrameLayout {

    public interface AdsViewListener {
        void onFinish();
        default void onClosed() {}
    }

    private AdsViewListener mListener;
    private AdsViewNative mAdsView;

    public static void initAds(Context context) {
        AdsHelper.initAds(context);
    }

    public void setListener(AdsViewListener listener) {
        mListener = listener;
    }

    /**
     * An ordinal outside the enum range throws ArrayIndexOutOfBoundsException. A reused child
     * keeps showing its previous ad until a new one arrives.
     */
    public void requestAd(int placement) {
        if (mAdsView == null) {
            mAdsView = new AdsViewNative(getContext());
            mAdsView.setListener(new com.dravaro.gulgram.ad.AdsViewListener() {
                @Override
                public void onLoad(AdsStatus status) {
                    // This runs for whatever status the child reports, FAIL and UNAVAILABLE
                    // included, so onFinish means the attempt ended, not that an ad is visible.
                    if (mListener != null) mListener.onFinish();
                }

                @Override
                public void onClosed() {
                    if (mListener != null) mListener.onClosed();
                }
            });
            addView(mAdsView);
        }
        mAdsView.setPlacement(AdsPlacement.values()[placement]);
        mAdsView.request();
    }

    /**
     * clear closes the child's handler and destroys its ad. Setting mAdsView to null makes the
     * next requestAd create and attach a new child.
     */
    public void destory() {
        if (mAdsView != null) {
            mAdsView.clear();
            mAdsView = null;
        }
    }

    public AdsView(@NonNull Context context) {
        super(context);
    }

    public AdsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
