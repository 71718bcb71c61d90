/*
 * Wires a DialogAlign's left, center and right buttons and its close button to handlers, and
 * unbind detaches them. All three alignment buttons call the same OnClick and pass the tapped
 * view, so one handler serves them. Close calls onClose. No fields are bound, so the four kept
 * views exist only for unbind. Every listener is debounced, so a quick double tap reaches its
 * handler once.
 */
package com.dravaro.gulgram.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class DialogAlign_ViewBinding implements Unbinder {
  private DialogAlign target;

  private View view2131296405;

  private View view2131296404;

  private View view2131296406;

  private View view2131296409;

  @UiThread
  public DialogAlign_ViewBinding(DialogAlign target) {
    // The decor view holds the dialog's content, so the dialog must have its layout set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogAlign_ViewBinding(final DialogAlign target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_align_left, "method 'OnClick'");
    view2131296405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed so OnClick can tell which alignment was picked.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_align_center, "method 'OnClick'");
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_align_right, "method 'OnClick'");
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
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
    // With no fields to clear, unbind only nulls target, which still makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its view reference is dropped.
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
  }
}
