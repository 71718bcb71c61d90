/*
 * Wires PageEditSmall's layout to its fields and click handlers through ButterKnife, and undoes
 * that wiring in unbind. The constructor looks up each required view in source and stores the two
 * arrow images and three lists on the target. It also sets debounced click listeners that forward
 * taps to the target or to its mParent. unbind may run once, after the constructor; it nulls those
 * target fields and removes every listener set here.
 */
package com.dravaro.gulgram.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class PageEditSmall_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind, so a second unbind call finds null and
   * throws.
   */
  private PageEditSmall target;

  /**
   * The arrow views are stored on the target as well, but unbind reaches them through these copies
   * after the target's fields are cleared.
   */
  private View indicatorBeforeView;

  private View indicatorNextView;

  private View editMenu1View;

  private View editMenu2View;

  private View editMenu3View;

  @UiThread
  public PageEditSmall_ViewBinding(PageEditSmall target) {
    // Uses the target itself as the root to search, so PageEditSmall must be a View whose children
    // include every id looked up below.
    this(target, target);
  }

  @UiThread
  public PageEditSmall_ViewBinding(final PageEditSmall target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description when the id is missing
    // from source, and castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.indicator_before, "field 'mIndecatorBefore' and method 'onPageBefore'");
    target.mIndecatorBefore = Utils.castView(view, R.id.indicator_before, "field 'mIndecatorBefore'", ImageView.class);
    indicatorBeforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // mParent is read at click time, not bind time, so a parent set after binding still gets
        // the call; while it is null the tap does nothing.
        if (target.mParent != null) target.mParent.onPageBefore();
      }
    });
    view = Utils.findRequiredView(source, R.id.indicator_next, "field 'mIndecatorNext' and method 'onPageNext'");
    target.mIndecatorNext = Utils.castView(view, R.id.indicator_next, "field 'mIndecatorNext'", ImageView.class);
    indicatorNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        if (target.mParent != null) target.mParent.onPageNext();
      }
    });
    // The menu views are kept only so unbind can detach their listeners. All three pass the
    // clicked view's tag, its label, to target.onMenuClick.
    view = Utils.findRequiredView(source, R.id.edit_menu_1, "method 'onMenuClick'");
    editMenu1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked.getTag());
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_menu_2, "method 'onMenuClick'");
    editMenu2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked.getTag());
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_menu_3, "method 'onMenuClick'");
    editMenu3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked.getTag());
      }
    });
    // The lists follow id order, so index 0 is edit_menu_1, and mButtons, mTexts and mSubTexts
    // share indexes; each menu container must be a LinearLayout or the cast throws.
    target.mButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.edit_menu_1, "field 'mButtons'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_menu_2, "field 'mButtons'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_menu_3, "field 'mButtons'", LinearLayout.class));
    target.mTexts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.edit_menu_1_text, "field 'mTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_menu_2_text, "field 'mTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_menu_3_text, "field 'mTexts'", TextView.class));
    target.mSubTexts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.edit_menu_1_text_sub, "field 'mSubTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_menu_2_text_sub, "field 'mSubTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_menu_3_text_sub, "field 'mSubTexts'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PageEditSmall target = this.target;
    // Guards against a second call, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndecatorBefore = null;
    target.mIndecatorNext = null;
    target.mButtons = null;
    target.mTexts = null;
    target.mSubTexts = null;

    // Listeners are removed through the saved views because the target's own fields were already
    // cleared above.
    indicatorBeforeView.setOnClickListener(null);
    indicatorBeforeView = null;
    indicatorNextView.setOnClickListener(null);
    indicatorNextView = null;
    editMenu1View.setOnClickListener(null);
    editMenu1View = null;
    editMenu2View.setOnClickListener(null);
    editMenu2View = null;
    editMenu3View.setOnClickListener(null);
    editMenu3View = null;
  }
}
