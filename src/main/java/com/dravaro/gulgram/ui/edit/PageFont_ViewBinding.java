/*
 * Collects PageFont's three ItemFont views into mItems in id order, with itemfont1 at index 0, and
 * sets mItems back to null in unbind, which may run only once.
 */
package com.dravaro.gulgram.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class PageFont_ViewBinding implements Unbinder {
  private PageFont target;

  @UiThread
  public PageFont_ViewBinding(PageFont target) {
    this(target, target);
  }

  @UiThread
  public PageFont_ViewBinding(PageFont target, View source) {
    this.target = target;

    // Each id must resolve to an ItemFont, or construction throws IllegalStateException naming the
    // mItems field.
    target.mItems = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.itemfont1, "field 'mItems'", ItemFont.class), 
        Utils.findRequiredViewAsType(source, R.id.itemfont2, "field 'mItems'", ItemFont.class), 
        Utils.findRequiredViewAsType(source, R.id.itemfont3, "field 'mItems'", ItemFont.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PageFont target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItems = null;
  }
}
