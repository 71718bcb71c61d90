/*
 * Shows a PostUploadedView's ad frame when an ad loads and hides it when loading fails, setting
 * the package-visible bound field directly.
 */
package com.dravaro.gulgram.ui.upload;

import android.view.View;

import com.dravaro.gulgram.ad.AdsView;

class PostUploadedViewAdsListener implements AdsView.AdsViewListener {

    final PostUploadedView postUploadedView;

    PostUploadedViewAdsListener(PostUploadedView view){
        postUploadedView = view;
    }

    @Override
    public void onSuccess() {
        postUploadedView.mAdFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail() {
        postUploadedView.mAdFrame.setVisibility(View.GONE);
    }
}
