/*
 * Binds ViewAllStyle's grid and close button in the same way as the ViewAllColor binding, but
 * loads no resources. Grid item taps go to target.onItemClick, and close taps go to target.onClose
 * through a debounced listener. unbind nulls mGridView and removes both listeners, and it may run
 * only once.
 */
package com.dravaro.gulgram.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class ViewAllStyle_ViewBinding implements Unbinder {
  private ViewAllStyle target;

  /**
   * Holds the grid so unbind can reach it after mGridView is cleared.
   */
  private View gridViewView;

  private View closeView;

  @UiThread
  public ViewAllStyle_ViewBinding(ViewAllStyle target) {
    this(target, target);
  }

  @UiThread
  public ViewAllStyle_ViewBinding(final ViewAllStyle target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.viewall_gridview, "field 'mGridView' and method 'onItemClick'");
    target.mGridView = Utils.castView(view, R.id.viewall_gridview, "field 'mGridView'", GridView.class);
    gridViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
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
    ViewAllStyle target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;

    ((AdapterView<?>) gridViewView).setOnItemClickListener(null);
    gridViewView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
