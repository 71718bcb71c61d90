/*
 * Wires a menu dialog's edit, share, delete and close rows to click handlers on the dialog, and
 * removes that wiring again in unbind. A binding must be constructed before unbind is called, and
 * unbind can run only once because it throws as soon as target is null.
 */
package com.dravaro.gulgram.ui.mywork;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

/**
 * Binds the dialog's four clickable rows to its handlers. As in the dialog, each menu row calls
 * its hook and then closes the dialog. Each view is kept so that unbind can detach its listener.
 */
public class DialogMyWorkMenu_ViewBinding implements Unbinder {
  private DialogMyWorkMenu target;

  private View mEditLl;
  private View mShareLl;
  private View mDeleteLl;
  private View mDialogClose;

  /**
   * Looks the rows up in the dialog window's whole view tree, so the dialog's content must already
   * be set. A missing id makes findRequiredView throw IllegalStateException, and the message names
   * the handler.
   */
  @UiThread
  public DialogMyWorkMenu_ViewBinding(DialogMyWorkMenu target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogMyWorkMenu_ViewBinding(final DialogMyWorkMenu target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_ll, "method 'OnEdit'");
    mEditLl = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap runs the hook and dismiss only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The hook runs before dismiss, so it still sees the dialog open.
        target.OnEdit();
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_ll, "method 'OnShare'");
    mShareLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnShare();
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_ll, "method 'OnDelete'");
    mDeleteLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnDelete();
        target.dismiss();
      }
    });
    // The close row has no hook of its own and goes straight to dismiss.
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'dismiss'");
    mDialogClose = view;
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
    // A second call fails here instead of calling setOnClickListener on views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    mEditLl.setOnClickListener(null);
    mEditLl = null;
    mShareLl.setOnClickListener(null);
    mShareLl = null;
    mDeleteLl.setOnClickListener(null);
    mDeleteLl = null;
    mDialogClose.setOnClickListener(null);
    mDialogClose = null;
  }
}
