/*
 * Binds four FrameLayouts of a BaseActivity (root, background, action bar and content) to the
 * activity's fields and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the lookup source. The two-argument constructor searches any given view
 * tree, and each lookup throws if its view is missing or is not a FrameLayout.
 */
package com.dravaro.gulgram.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mRootFrame = Utils.findRequiredViewAsType(source, R.id.activity_root, "field 'mRootFrame'", FrameLayout.class);
    target.mBackgroundFrame = Utils.findRequiredViewAsType(source, R.id.activity_background, "field 'mBackgroundFrame'", FrameLayout.class);
    target.mActionBarFrame = Utils.findRequiredViewAsType(source, R.id.activity_actionbar, "field 'mActionBarFrame'", FrameLayout.class);
    target.mContentFrame = Utils.findRequiredViewAsType(source, R.id.activity_content, "field 'mContentFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // Nulling target right after the check makes a second unbind fail loudly instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootFrame = null;
    target.mBackgroundFrame = null;
    target.mActionBarFrame = null;
    target.mContentFrame = null;
  }
}
