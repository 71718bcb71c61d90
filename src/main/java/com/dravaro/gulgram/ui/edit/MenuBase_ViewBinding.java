/*
 * Binds the view fields that MenuBase shares with its subclasses, and is the base for the
 * MenuColor and MenuEdit bindings. It stores a frame, a ViewPager, an indicator row, two arrow
 * ImageViews and two CircleIndicators on the target. The arrows get click listeners that call
 * onPageBefore and onPageNext. unbind clears every field, then detaches both listeners through the
 * arrow views kept in private fields.
 */
package com.dravaro.gulgram.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

import me.relex.circleindicator.CircleIndicator;

public class MenuBase_ViewBinding implements Unbinder {
  private MenuBase target;

  /**
   * Previous-page arrow, retained so unbind can detach its listener after the target field is
   * cleared.
   */
  private View view2131296542;

  /**
   * Next-page arrow, retained for the same listener cleanup.
   */
  private View view2131296545;

  @UiThread
  public MenuBase_ViewBinding(MenuBase target) {
    this(target, target);
  }

  @UiThread
  public MenuBase_ViewBinding(final MenuBase target, View source) {
    // Subclass bindings call this constructor first, so every base field is set before their own
    // resource loads run.
    this.target = target;

    View view;
    target.mSubMenuFrame = Utils.findRequiredViewAsType(source, R.id.sub_menu_frame, "field 'mSubMenuFrame'", FrameLayout.class);
    target.mPagerView = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPagerView'", ViewPager.class);
    target.mIndicatorFrame = Utils.findRequiredViewAsType(source, R.id.indicator_frame, "field 'mIndicatorFrame'", LinearLayout.class);
    // The error text names both the field and the method, so a missing id points to both bindings
    // at once.
    view = Utils.findRequiredView(source, R.id.indicator_before, "field 'mIndecatorBefore' and method 'onPageBefore'");
    target.mIndecatorBefore = Utils.castView(view, R.id.indicator_before, "field 'mIndecatorBefore'", ImageView.class);
    view2131296542 = view;
    // Debounced, so a fast double tap on the arrow produces one onPageBefore call instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageBefore();
      }
    });
    view = Utils.findRequiredView(source, R.id.indicator_next, "field 'mIndecatorNext' and method 'onPageNext'");
    target.mIndecatorNext = Utils.castView(view, R.id.indicator_next, "field 'mIndecatorNext'", ImageView.class);
    view2131296545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageNext();
      }
    });
    // Both indicators are required, so the layout must contain indicator_dark and indicator_white.
    target.mIndicatorDark = Utils.findRequiredViewAsType(source, R.id.indicator_dark, "field 'mIndicatorDark'", CircleIndicator.class);
    target.mIndicatorWhite = Utils.findRequiredViewAsType(source, R.id.indicator_white, "field 'mIndicatorWhite'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubMenuFrame = null;
    target.mPagerView = null;
    target.mIndicatorFrame = null;
    target.mIndecatorBefore = null;
    target.mIndecatorNext = null;
    target.mIndicatorDark = null;
    target.mIndicatorWhite = null;

    // Runs after the target's fields are nulled, which is why the arrows are read from this
    // binding's own fields.
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
    view2131296545.setOnClickListener(null);
    view2131296545 = null;
  }
}
