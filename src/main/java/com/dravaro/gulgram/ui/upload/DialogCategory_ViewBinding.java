/*
 * Connects a DialogCategory's list view and close button to its field and handlers, and unbind
 * detaches them. The one-argument form searches the dialog window's decor view, so the dialog's
 * content must already be set. List item clicks pass all four AdapterView arguments to OnSelected
 * unchanged. Close taps reach onClose through a debounced listener. Both views are kept so unbind
 * can clear their listeners.
 */
package com.dravaro.gulgram.ui.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class DialogCategory_ViewBinding implements Unbinder {
  private DialogCategory target;

  private View view2131296413;

  private View view2131296409;

  @UiThread
  public DialogCategory_ViewBinding(DialogCategory target) {
    // The decor view is the root that holds the dialog's content, so each id lookup runs inside
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogCategory_ViewBinding(final DialogCategory target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.dialog_listview, "field 'mListView' and method 'OnSelected'");
    target.mListView = Utils.castView(view, R.id.dialog_listview, "field 'mListView'", ListView.class);
    view2131296413 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnSelected(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'onClose'");
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCategory target = this.target;
    // A second unbind throws here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    ((AdapterView<?>) view2131296413).setOnItemClickListener(null);
    view2131296413 = null;
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
  }
}
