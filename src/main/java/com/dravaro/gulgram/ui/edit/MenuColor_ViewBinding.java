/*
 * Extends the MenuBase binding for MenuColor. It binds all the base views and listeners, then
 * loads the font_colors integer array into the target's mColors. Unbinding is inherited, so the
 * array is not cleared.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import com.dravaro.gulgram.R;

public class MenuColor_ViewBinding extends MenuBase_ViewBinding {
  @UiThread
  public MenuColor_ViewBinding(MenuColor target) {
    this(target, target);
  }

  @UiThread
  public MenuColor_ViewBinding(MenuColor target, View source) {
    // Must run first because the base binding sets the shared target field that its unbind later
    // relies on.
    super(target, source);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Integer array items, read through the source's resources.
    target.mColors = res.getIntArray(R.array.font_colors);
  }
}
