/*
 * Binds the photo grid fragment's GridView, found under the platform list id, into mGridView and
 * clears it in unbind, which throws if called a second time.
 */
package com.dravaro.gulgram.ui.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoGridFragment_ViewBinding implements Unbinder {
  private PhotoGridFragment target;

  @UiThread
  public PhotoGridFragment_ViewBinding(PhotoGridFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the view is missing or is not a GridView.
    target.mGridView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGridFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
  }
}
