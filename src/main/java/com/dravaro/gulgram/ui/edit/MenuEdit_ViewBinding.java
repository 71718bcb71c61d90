/*
 * Extends the MenuBase binding for MenuEdit. It binds the base views and listeners first, then
 * loads the edit_menu string array into mMenuArray. Unbinding comes from the base class, and the
 * array is left in place.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import com.dravaro.gulgram.R;

public class MenuEdit_ViewBinding extends MenuBase_ViewBinding {
  @UiThread
  public MenuEdit_ViewBinding(MenuEdit target) {
    this(target, target);
  }

  @UiThread
  public MenuEdit_ViewBinding(MenuEdit target, View source) {
    // Keeps the base order: base fields and listeners are bound before the array is read.
    super(target, source);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Fails if the edit_menu array is not a string array resource.
    target.mMenuArray = res.getStringArray(R.array.edit_menu);
  }
}
