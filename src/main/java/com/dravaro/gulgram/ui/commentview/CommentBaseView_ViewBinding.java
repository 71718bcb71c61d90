/*
 * Fills four relative-time label strings (seconds, minutes, hours and days ago) on a
 * CommentBaseView from its context's resources. No views or listeners are bound, so unbind has
 * nothing to release and can be called any number of times. Every constructor ends in the Context
 * overload, which subclasses call directly.
 */
package com.dravaro.gulgram.ui.commentview;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.dravaro.gulgram.R;

public class CommentBaseView_ViewBinding implements Unbinder {
  @UiThread
  public CommentBaseView_ViewBinding(CommentBaseView target) {
    this(target, target.getContext());
  }

  @Deprecated
  @UiThread
  public CommentBaseView_ViewBinding(CommentBaseView target, View source) {
    // Only the view's context is used; the view itself is never searched.
    this(target, source.getContext());
  }

  @UiThread
  public CommentBaseView_ViewBinding(CommentBaseView target, Context context) {
    Resources res = context.getResources();
    target.SECONDS_AGO = res.getString(R.string.seconds_ago);
    target.MINUTES_AGO = res.getString(R.string.minutes_ago);
    target.HOURS_AGO = res.getString(R.string.hours_ago);
    target.DAYS_AGO = res.getString(R.string.days_ago);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
