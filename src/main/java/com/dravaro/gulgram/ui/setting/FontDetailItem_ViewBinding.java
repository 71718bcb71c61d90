/*
 * Wires a FontDetailItem's views into its fields and sends banner taps to OnBanner, and unbind
 * undoes both. The constructor looks up each required view by resource id under source and casts
 * it to the field's type. It keeps the banner view so unbind can remove the click listener later.
 * unbind works once: it clears target first, so a second call throws IllegalStateException.
 * Nulling the fields and the listener drops the references between the item, its views and this
 * binding.
 */
package com.dravaro.gulgram.ui.setting;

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

public class FontDetailItem_ViewBinding implements Unbinder {
  private FontDetailItem target;

  /**
   * Holds the banner view only so unbind can remove the listener set on it.
   */
  private View view2131296499;

  @UiThread
  public FontDetailItem_ViewBinding(FontDetailItem target) {
    // The item is its own source, so every id is searched inside the item's own view tree.
    this(target, target);
  }

  @UiThread
  public FontDetailItem_ViewBinding(final FontDetailItem target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.font_item_title, "field 'mTitle'", TextView.class);
    target.mFontName = Utils.findRequiredViewAsType(source, R.id.font_item_fontname, "field 'mFontName'", TextView.class);
    // Fetched as a plain View first because one view both fills mBanner and takes the click
    // listener.
    view = Utils.findRequiredView(source, R.id.font_item_banner, "field 'mBanner' and method 'OnBanner'");
    target.mBanner = Utils.castView(view, R.id.font_item_banner, "field 'mBanner'", ImageView.class);
    view2131296499 = view;
    // The debouncing listener filters out repeated taps that come in quick succession, so a fast
    // double tap reaches OnBanner once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBanner();
      }
    });
    target.mLincense = Utils.findRequiredViewAsType(source, R.id.font_item_license, "field 'mLincense'", TextView.class);
    target.mLincense2 = Utils.findRequiredViewAsType(source, R.id.font_item_license2, "field 'mLincense2'", TextView.class);
    target.mLincense2Frame = Utils.findRequiredViewAsType(source, R.id.font_item_license2_frame, "field 'mLincense2Frame'", LinearLayout.class);
    target.mFontNameFrame = Utils.findRequiredViewAsType(source, R.id.font_item_fontname_frame, "field 'mFontNameFrame'", LinearLayout.class);
    target.mDownLink = Utils.findRequiredViewAsType(source, R.id.font_item_downlink, "field 'mDownLink'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontDetailItem target = this.target;
    // The target reference doubles as the bound flag, so a second unbind fails here instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mFontName = null;
    target.mBanner = null;
    target.mLincense = null;
    target.mLincense2 = null;
    target.mLincense2Frame = null;
    target.mFontNameFrame = null;
    target.mDownLink = null;

    // The listener is removed before the reference is dropped, because afterwards there is no way
    // to reach the view.
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
  }
}
