/*
 * Binds ViewAllColor's grid and close button and loads its color list. Taps on grid items go
 * straight to target.onItemClick, and the close button calls target.onClose through a debounced
 * listener. The color array is read from resources at bind time into mColors. unbind, allowed
 * once, nulls mGridView and removes both listeners.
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

public class ViewAllColor_ViewBinding implements Unbinder {
  private ViewAllColor target;

  private View gridViewView;

  private View closeView;

  @UiThread
  public ViewAllColor_ViewBinding(ViewAllColor target) {
    this(target, target);
  }

  @UiThread
  public ViewAllColor_ViewBinding(final ViewAllColor target, View source) {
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
    // Read through the source's context; if R.array.font_colors is missing, getIntArray throws.
    // unbind leaves mColors set.
    target.mColors = source.getContext().getResources().getIntArray(R.array.font_colors);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAllColor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;

    ((AdapterView<?>) gridViewView).setOnItemClickListener(null);
    gridViewView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
