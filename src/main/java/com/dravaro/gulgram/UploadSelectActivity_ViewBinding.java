/*
 * Binds UploadSelectActivity: the one-argument constructor uses the window's decor view as the
 * source, and the other runs the base binding and then fills mSNSArray from the sns string-array
 * resource.
 */
package com.dravaro.gulgram;

import android.support.annotation.UiThread;
import android.view.View;

import com.dravaro.gulgram.base.BaseActivity_ViewBinding;

public class UploadSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public UploadSelectActivity_ViewBinding(UploadSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadSelectActivity_ViewBinding(UploadSelectActivity target, View source) {
    super(target, source);

    target.mSNSArray = source.getContext().getResources().getStringArray(R.array.sns);
  }
}
