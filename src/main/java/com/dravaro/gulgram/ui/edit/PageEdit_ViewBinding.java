/*
 * Binds PageEdit's three menu entries through ButterKnife. Each entry gets a debounced click
 * listener that passes the clicked view's tag to target.onMenuClick. The entries and their main
 * and sub labels are stored as three lists that share indexes. It matches the PageEditSmall
 * binding without the page arrows, and unbind may run once, nulling the lists and detaching the
 * listeners.
 */
package com.dravaro.gulgram.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class PageEdit_ViewBinding implements Unbinder {
  private PageEdit target;

  /**
   * Kept only so unbind can detach the listeners.
   */
  private View editMenu1View;

  private View editMenu2View;

  private View editMenu3View;

  @UiThread
  public PageEdit_ViewBinding(PageEdit target) {
    // Searches inside the target, so PageEdit must be a View holding every id used here.
    this(target, target);
  }

  @UiThread
  public PageEdit_ViewBinding(final PageEdit target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_menu_1, "method 'onMenuClick'");
    editMenu1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The tag is passed on as a plain Object; how a null or unexpected tag is handled is up to
        // onMenuClick.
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
    // These are the same ids as the listener lookups above, so mButtons.get(0) is the view whose
    // clicks go through editMenu1View.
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
    PageEdit target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtons = null;
    target.mTexts = null;
    target.mSubTexts = null;

    editMenu1View.setOnClickListener(null);
    editMenu1View = null;
    editMenu2View.setOnClickListener(null);
    editMenu2View = null;
    editMenu3View.setOnClickListener(null);
    editMenu3View = null;
  }
}
