/*
 * Binds the two seek bar and label pairs of PageEffectOption to its fields and clears them again
 * in unbind; no listeners are set here, so any seek bar handling is the target's own.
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

public class PageEffectOption_ViewBinding implements Unbinder {
  private PageEffectOption target;

  @UiThread
  public PageEffectOption_ViewBinding(PageEffectOption target) {
    this(target, target);
  }

  @UiThread
  public PageEffectOption_ViewBinding(PageEffectOption target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another type,
    // so the layout must contain all four.
    target.mTransSeek = Utils.findRequiredViewAsType(source, R.id.page_effect_trans_seek, "field 'mTransSeek'", SeekBar.class);
    target.mTransText = Utils.findRequiredViewAsType(source, R.id.page_effect_trans_text, "field 'mTransText'", TextView.class);
    target.mRotateSeek = Utils.findRequiredViewAsType(source, R.id.page_effect_rotate_seekbar, "field 'mRotateSeek'", SeekBar.class);
    target.mRotateText = Utils.findRequiredViewAsType(source, R.id.page_effect_rotate_text, "field 'mRotateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageEffectOption target = this.target;
    // Calling unbind twice throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTransSeek = null;
    target.mTransText = null;
    target.mRotateSeek = null;
    target.mRotateText = null;
  }
}
