/*
 * Binds a DialogNickName's edit field, its alert text, and its close and OK buttons. Close calls
 * onClose and OK calls onOK through debounced listeners, so quick repeated taps reach each handler
 * once. unbind nulls both fields and detaches both listeners, and it throws on a second call.
 */
package com.dravaro.gulgram.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class DialogNickName_ViewBinding implements Unbinder {
  private DialogNickName target;

  private View view2131296409;

  private View view2131296416;

  @UiThread
  public DialogNickName_ViewBinding(DialogNickName target) {
    // Lookups run under the window's decor view, so the dialog's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogNickName_ViewBinding(final DialogNickName target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.dialog_nickname_edit, "field 'mEditText'", EditText.class);
    // Bound like the edit field; a missing view or one of the wrong type throws during
    // construction.
    target.mAlertView = Utils.findRequiredViewAsType(source, R.id.dialog_nickname_alert, "field 'mAlertView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'onClose'");
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_ok, "method 'onOK'");
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogNickName target = this.target;
    // target is the bound flag, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mAlertView = null;

    // Each listener is removed before its view reference is cleared.
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
  }
}
