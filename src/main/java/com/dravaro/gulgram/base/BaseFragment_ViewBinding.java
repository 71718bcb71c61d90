/*
 * Binds the root FrameLayout of a BaseFragment from a given view tree and clears it on unbind.
 * Lookup fails if the view is absent. A second unbind throws because the stored target is nulled
 * on the first.
 */
package com.dravaro.gulgram.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.mRootFrame = Utils.findRequiredViewAsType(source, R.id.fragment_root, "field 'mRootFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootFrame = null;
  }
}
