/*
 * Binds ViewAllFont's grid and its debounced close button; unlike the color and style screens, no
 * item click listener is set on the grid here. unbind nulls mGridView and detaches the close
 * listener, and throws on a second call.
 */
package com.dravaro.gulgram.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class ViewAllFont_ViewBinding implements Unbinder {
  private ViewAllFont target;

  /**
   * Kept only so unbind can remove the close listener.
   */
  private View closeView;

  @UiThread
  public ViewAllFont_ViewBinding(ViewAllFont target) {
    this(target, target);
  }

  @UiThread
  public ViewAllFont_ViewBinding(final ViewAllFont target, View source) {
    this.target = target;

    View view;
    // Looked up directly as a GridView, since no listener needs the untyped view.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.viewall_gridview, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.viewall_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAllFont target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
