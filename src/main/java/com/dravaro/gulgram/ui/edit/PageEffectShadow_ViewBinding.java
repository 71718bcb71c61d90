/*
 * Binds PageEffectShadow's size and position seek bars with their labels, plus a color button and
 * a color view. Clicks on the button go through a debounced listener to target.OnColor. unbind
 * nulls all six fields and detaches that one listener, and throws if called a second time.
 */
package com.dravaro.gulgram.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class PageEffectShadow_ViewBinding implements Unbinder {
  private PageEffectShadow target;

  /**
   * Held so unbind can detach the color button's listener after the target field is cleared.
   */
  private View colorBtnView;

  @UiThread
  public PageEffectShadow_ViewBinding(PageEffectShadow target) {
    this(target, target);
  }

  @UiThread
  public PageEffectShadow_ViewBinding(final PageEffectShadow target, View source) {
    this.target = target;

    View view;
    target.mSizeSeek = Utils.findRequiredViewAsType(source, R.id.shadow_size_seekbar, "field 'mSizeSeek'", SeekBar.class);
    target.mSizeText = Utils.findRequiredViewAsType(source, R.id.shadow_size_text, "field 'mSizeText'", TextView.class);
    target.mPosSeek = Utils.findRequiredViewAsType(source, R.id.shadow_pos_seekbar, "field 'mPosSeek'", SeekBar.class);
    target.mPosText = Utils.findRequiredViewAsType(source, R.id.shadow_pos_text, "field 'mPosText'", TextView.class);
    // One lookup serves both the field and the click handler; castView requires a FrameLayout
    // here.
    view = Utils.findRequiredView(source, R.id.shadow_color_btn, "field 'mColorBtn' and method 'OnColor'");
    target.mColorBtn = Utils.castView(view, R.id.shadow_color_btn, "field 'mColorBtn'", FrameLayout.class);
    colorBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on the
    // main thread, so a quick double tap calls OnColor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnColor();
      }
    });
    // Kept as a plain View with no cast, so any view type works under this id.
    target.mColorView = Utils.findRequiredView(source, R.id.shadow_color_view, "field 'mColorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PageEffectShadow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSizeSeek = null;
    target.mSizeText = null;
    target.mPosSeek = null;
    target.mPosText = null;
    target.mColorBtn = null;
    target.mColorView = null;

    colorBtnView.setOnClickListener(null);
    colorBtnView = null;
  }
}
