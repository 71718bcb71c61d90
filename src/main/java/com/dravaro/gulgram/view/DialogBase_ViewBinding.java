/*
 * Binds a DialogBase's title, two subtitle texts, two action buttons with their frames, and a
 * close button. Both action buttons dismiss the dialog first and then call their listener, but
 * only when one is set. Without a listener, a button just closes the dialog. Close only dismisses.
 * unbind nulls the seven fields and removes the three listeners, and it throws on a second call.
 */
package com.dravaro.gulgram.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class DialogBase_ViewBinding implements Unbinder {
  private DialogBase target;

  private View view2131296410;

  private View view2131296407;

  private View view2131296409;

  @UiThread
  public DialogBase_ViewBinding(DialogBase target) {
    // Lookups run in the window's decor view, so the dialog's content must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogBase_ViewBinding(final DialogBase target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTitle'", TextView.class);
    target.mSub1 = Utils.findRequiredViewAsType(source, R.id.dialog_sub1, "field 'mSub1'", TextView.class);
    target.mSub2 = Utils.findRequiredViewAsType(source, R.id.dialog_sub2, "field 'mSub2'", TextView.class);
    // The color button is both the mColorBtn field and, as in DialogBase, dismisses and then calls
    // mColorBtnListner.
    view = Utils.findRequiredView(source, R.id.dialog_color_btn, "field 'mColorBtn' and method 'dismiss'");
    target.mColorBtn = Utils.castView(view, R.id.dialog_color_btn, "field 'mColorBtn'", Button.class);
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
        // The listener field is read at click time, so it may be assigned any time after binding.
        // When it is null, the tap only dismisses.
        if (target.mColorBtnListner != null) target.mColorBtnListner.onClick();
      }
    });
    // Same pattern as above: the normal button serves as mNormalBtn and calls mNormalBtnListner.
    view = Utils.findRequiredView(source, R.id.dialog_btn, "field 'mNormalBtn' and method 'dismiss'");
    target.mNormalBtn = Utils.castView(view, R.id.dialog_btn, "field 'mNormalBtn'", Button.class);
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
        if (target.mNormalBtnListner != null) target.mNormalBtnListner.onClick();
      }
    });
    // The two frames are bound as fields only and get no listeners.
    target.mColorBtnFrmae = Utils.findRequiredViewAsType(source, R.id.dialog_color_btn_frame, "field 'mColorBtnFrmae'", LinearLayout.class);
    target.mNomalBtnFrame = Utils.findRequiredViewAsType(source, R.id.dialog_btn_frame, "field 'mNomalBtnFrame'", LinearLayout.class);
    // Close has no field. Its reference is kept only so unbind can detach its dismiss.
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
    DialogBase target = this.target;
    // target doubles as the bound flag, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSub1 = null;
    target.mSub2 = null;
    target.mColorBtn = null;
    target.mNormalBtn = null;
    target.mColorBtnFrmae = null;
    target.mNomalBtnFrame = null;

    // Removing the listeners drops their references to the dialog; each view field is then cleared
    // so it is no longer reachable from this binding.
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
  }
}
