/*
 * Shows the inbox fragment's ad card when the ad view reports success and hides it on failure,
 * writing straight to the fragment's package-visible mAdsCardView field.
 */
package com.dravaro.gulgram.ui.inbox;

import android.view.View;

import com.dravaro.gulgram.ad.AdsView;

class InboxAdsListener implements AdsView.AdsViewListener {
    final InboxFragment fragment;

    InboxAdsListener(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.mAdsCardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail() {
        fragment.mAdsCardView.setVisibility(View.GONE);
    }
}
