/*
 * Binds MenuTopStyle: a color RecyclerView, a blur CheckBox, a blur LinearLayout and the
 * style_colors integer array. The checkbox uses a checked-change listener that forwards the new
 * state to OnBlur, rather than a debounced click listener. unbind nulls the three view fields and
 * removes that listener through the checkbox kept in a private field; mColors is left set.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class MenuTopStyle_ViewBinding implements Unbinder {
  private MenuTopStyle target;

  /**
   * Blur checkbox, kept so unbind can remove its checked-change listener.
   */
  private View view2131296330;

  @UiThread
  public MenuTopStyle_ViewBinding(MenuTopStyle target) {
    this(target, target);
  }

  @UiThread
  public MenuTopStyle_ViewBinding(final MenuTopStyle target, View source) {
    this.target = target;

    View view;
    target.mColorView = Utils.findRequiredViewAsType(source, R.id.color_recyclerview, "field 'mColorView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.blur_checkbox, "field 'mBlurBox' and method 'OnBlur'");
    // Cast to CheckBox for the field, while the listener below needs only the CompoundButton type.
    target.mBlurBox = Utils.castView(view, R.id.blur_checkbox, "field 'mBlurBox'", CheckBox.class);
    view2131296330 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards the new checked state as a boolean.
        target.OnBlur(isChecked);
      }
    });
    target.mBlurFrame = Utils.findRequiredViewAsType(source, R.id.frame_blur, "field 'mBlurFrame'", LinearLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Loaded last, after all views have been resolved.
    target.mColors = res.getIntArray(R.array.style_colors);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuTopStyle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorView = null;
    target.mBlurBox = null;
    target.mBlurFrame = null;

    ((CompoundButton) view2131296330).setOnCheckedChangeListener(null);
    // After this, the checkbox no longer reports changes to OnBlur.
    view2131296330 = null;
  }
}
