/*
 * Binds a DialogColorEdit's list view and close button. Picking a row passes its position to
 * update and then dismisses the dialog. Close only dismisses. unbind nulls mListView, detaches
 * both listeners, and throws if called again.
 */
package com.dravaro.gulgram.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class DialogColorEdit_ViewBinding implements Unbinder {
  private DialogColorEdit target;

  private View view2131296413;

  private View view2131296409;

  @UiThread
  public DialogColorEdit_ViewBinding(DialogColorEdit target) {
    // The search root is the window's decor view, so the dialog's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogColorEdit_ViewBinding(final DialogColorEdit target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_listview, "field 'mListView' and method 'update'");
    target.mListView = Utils.castView(view, R.id.dialog_listview, "field 'mListView'", ListView.class);
    // Item selections go straight to update without debounce. This reference lets unbind
    // detach them.
    view2131296413 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position reaches update. The clicked row view and the row id are ignored.
        target.update(p2);
        // update runs before dismiss, so the choice is delivered while the dialog is still
        // showing.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogColorEdit target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    ((AdapterView<?>) view2131296413).setOnItemClickListener(null);
    view2131296413 = null;
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
  }
}
