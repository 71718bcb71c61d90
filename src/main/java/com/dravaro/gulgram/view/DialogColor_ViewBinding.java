/*
 * Binds a DialogColor's grid and close button and loads its color list from resources. A tap on a
 * grid cell looks up the color at that position in mColors, passes it to update, and then
 * dismisses. Close only dismisses. unbind nulls mGridView and detaches both listeners.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class DialogColor_ViewBinding implements Unbinder {
  private DialogColor target;

  private View view2131296412;

  private View view2131296409;

  @UiThread
  public DialogColor_ViewBinding(DialogColor target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogColor_ViewBinding(final DialogColor target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_grid, "field 'mGridView' and method 'update'");
    target.mGridView = Utils.castView(view, R.id.dialog_grid, "field 'mGridView'", GridView.class);
    view2131296412 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The position indexes mColors directly, so position 2 sends the third entry of
        // font_colors. Each position must be below mColors.length, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        target.update(target.mColors[p2]);
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'dismiss'");
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });

    // mColors is filled at the end of the constructor on the UI thread, before any item click can
    // be delivered.
    Context context = source.getContext();
    target.mColors = context.getResources().getIntArray(R.array.font_colors);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogColor target = this.target;
    // A second unbind throws, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;

    ((AdapterView<?>) view2131296412).setOnItemClickListener(null);
    view2131296412 = null;
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
  }
}
