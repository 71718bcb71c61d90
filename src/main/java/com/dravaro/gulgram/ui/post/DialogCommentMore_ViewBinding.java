/*
 * Connects a comment options dialog's list to its OnSelected item handler and its close button to
 * onClose. The list is also stored on the dialog as mListView. unbind nulls that field, detaches
 * the item and click listeners through references kept here, and rejects a second call.
 */
package com.dravaro.gulgram.ui.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class DialogCommentMore_ViewBinding implements Unbinder {
  private DialogCommentMore target;

  private View mDialogListView;
  private View mDialogClose;

  @UiThread
  public DialogCommentMore_ViewBinding(DialogCommentMore target) {
    // Searches the dialog window's view tree, so both ids must already be present there when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogCommentMore_ViewBinding(final DialogCommentMore target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_listview, "field 'mListView' and method 'OnSelected'");
    target.mListView = Utils.castView(view, R.id.dialog_listview, "field 'mListView'", ListView.class);
    // Kept as a plain View so unbind can detach the item listener after target.mListView has been
    // cleared, and the cast to AdapterView is needed because the lookup returns a plain View.
    mDialogListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Item taps go through the platform listener with no debouncing, and OnSelected receives the
      // adapter view, row view, position and id unchanged.
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnSelected(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'onClose'");
    mDialogClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only onClose is called, and this binding does not dismiss the dialog itself.
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCommentMore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw at the check above.
    this.target = null;

    target.mListView = null;

    ((AdapterView<?>) mDialogListView).setOnItemClickListener(null);
    mDialogListView = null;
    mDialogClose.setOnClickListener(null);
    mDialogClose = null;
  }
}
