/*
 * Adds a full-screen ShareView overlay to the activity's root frame, shown by showShareView with
 * the given data. Subclasses call prepareShareView to load the overlay's ads. A back press first
 * closes a visible overlay before normal back handling runs, and the view is released when the
 * activity is destroyed.
 */
package com.dravaro.gulgram.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dravaro.gulgram.view.ShareView;

public abstract class BaseShareViewActivity extends BaseDownableActivity {

  private ShareView  mShareView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mShareView = new ShareView(this);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
        Gravity.CENTER
    );
    mRootFrame.addView(mShareView, params);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(mShareView != null) mShareView.release();
  }

  @Override
  protected void onBack() {
    // Back only closes the overlay while it is visible; otherwise the superclass handles it.
    if(dissmissShareView()) return;

    super.onBack();
  }

  protected void prepareShareView() {
    mShareView.loadAds();
  }

  protected void showShareView(String data) {
    mShareView.setData(data);
    mShareView.invisibleHomeBtn();
    mShareView.setVisibility(View.VISIBLE);
  }

  protected boolean dissmissShareView() {
    if(mShareView == null || mShareView.getVisibility() != View.VISIBLE) return false;

    mShareView.setVisibility(View.GONE);
    return true;
  }

}
