/*
 * Binds MenuTopAlign's three ImageButtons for left, center and right alignment. All three click
 * listeners route to the same OnClick method and pass the clicked view, so the target tells the
 * buttons apart by that view. Each button is also kept in a private field, and unbind nulls the
 * target's three fields before removing the three listeners through those copies.
 */
package com.dravaro.gulgram.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class MenuTopAlign_ViewBinding implements Unbinder {
  private MenuTopAlign target;

  /**
   * Left button, kept so unbind can clear its listener.
   */
  private View view2131296443;

  /**
   * Center button, kept for listener removal in unbind.
   */
  private View view2131296442;

  /**
   * Right button, kept for listener removal in unbind.
   */
  private View view2131296444;

  @UiThread
  public MenuTopAlign_ViewBinding(MenuTopAlign target) {
    this(target, target);
  }

  @UiThread
  public MenuTopAlign_ViewBinding(final MenuTopAlign target, View source) {
    this.target = target;

    View view;
    // The left button becomes both mLeftBtn and a click source, through a single lookup.
    view = Utils.findRequiredView(source, R.id.edit_menu_detail_top_align_left, "field 'mLeftBtn' and method 'OnClick'");
    target.mLeftBtn = Utils.castView(view, R.id.edit_menu_detail_top_align_left, "field 'mLeftBtn'", ImageButton.class);
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view, so OnClick can compare v against mLeftBtn, mCenterBtn or
        // mRightBtn (or their ids) to choose the alignment.
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_menu_detail_top_align_center, "field 'mCenterBtn' and method 'OnClick'");
    target.mCenterBtn = Utils.castView(view, R.id.edit_menu_detail_top_align_center, "field 'mCenterBtn'", ImageButton.class);
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_menu_detail_top_align_right, "field 'mRightBtn' and method 'OnClick'");
    target.mRightBtn = Utils.castView(view, R.id.edit_menu_detail_top_align_right, "field 'mRightBtn'", ImageButton.class);
    view2131296444 = view;
    // Debouncing applies to each button, so a quick tap on one alignment followed by another may
    // drop the second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuTopAlign target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftBtn = null;
    target.mCenterBtn = null;
    target.mRightBtn = null;

    // Listeners are removed in the same order they were set; the order has no effect, because each
    // call touches only its own view.
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
  }
}
