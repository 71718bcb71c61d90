/*
 * Binds MenuTopFont's size label and SeekBar by id, with no listeners attached. The constructor
 * only stores the two views on the target, and unbind nulls them and marks the binding as released
 * so that a second call throws.
 */
package com.dravaro.gulgram.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class MenuTopFont_ViewBinding implements Unbinder {
  private MenuTopFont target;

  @UiThread
  public MenuTopFont_ViewBinding(MenuTopFont target) {
    this(target, target);
  }

  @UiThread
  public MenuTopFont_ViewBinding(MenuTopFont target, View source) {
    this.target = target;

    target.mSizeTextView = Utils.findRequiredViewAsType(source, R.id.edit_menu_detail_top_size_text, "field 'mSizeTextView'", TextView.class);
    // Throws if the seekbar id resolves to a view that is not a SeekBar.
    target.mSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.edit_menu_detail_top_size_seekbar, "field 'mSizeSeekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuTopFont target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a failure below still leaves the
    // binding marked as released.
    this.target = null;

    target.mSizeTextView = null;
    target.mSizeSeekBar = null;
  }
}
