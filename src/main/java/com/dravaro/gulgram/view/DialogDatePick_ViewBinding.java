/*
 * Binds a DialogDatePick's date picker and its close and OK buttons. Close calls onClose and OK
 * calls onOK, both through debounced listeners, so a fast double tap fires once. unbind nulls
 * mPicker and removes both listeners, and it throws on a second call.
 */
package com.dravaro.gulgram.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class DialogDatePick_ViewBinding implements Unbinder {
  private DialogDatePick target;

  private View view2131296409;

  private View view2131296416;

  @UiThread
  public DialogDatePick_ViewBinding(DialogDatePick target) {
    // Lookups start at the decor view, so the dialog's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogDatePick_ViewBinding(final DialogDatePick target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or is not a DatePicker.
    target.mPicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'mPicker'", DatePicker.class);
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
    DialogDatePick target = this.target;
    // target being null shows unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicker = null;

    // Each listener is cleared before its view reference is dropped.
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
  }
}
