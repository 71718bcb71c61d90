/*
 * Binds PageEffectSpacing's line and letter spacing controls, each a seek bar with a label, plus
 * the layout that holds the letter controls, and nulls them all in unbind. No listeners are set
 * here.
 */
package com.dravaro.gulgram.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class PageEffectSpacing_ViewBinding implements Unbinder {
  private PageEffectSpacing target;

  @UiThread
  public PageEffectSpacing_ViewBinding(PageEffectSpacing target) {
    this(target, target);
  }

  @UiThread
  public PageEffectSpacing_ViewBinding(PageEffectSpacing target, View source) {
    this.target = target;

    // Every id is required: a missing one or a wrong type throws IllegalStateException during
    // construction, and the fields after it stay unset.
    target.mLineSpaceSeek = Utils.findRequiredViewAsType(source, R.id.spacing_line_seekbar, "field 'mLineSpaceSeek'", SeekBar.class);
    target.mLineSpaceText = Utils.findRequiredViewAsType(source, R.id.spacing_line_text, "field 'mLineSpaceText'", TextView.class);
    target.mSpacingLetterLayout = Utils.findRequiredViewAsType(source, R.id.spacing_letter_layout, "field 'mSpacingLetterLayout'", LinearLayout.class);
    target.mLetterSpaceSeek = Utils.findRequiredViewAsType(source, R.id.spacing_letter_seekbar, "field 'mLetterSpaceSeek'", SeekBar.class);
    target.mLetterSpaceText = Utils.findRequiredViewAsType(source, R.id.spacing_letter_text, "field 'mLetterSpaceText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageEffectSpacing target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineSpaceSeek = null;
    target.mLineSpaceText = null;
    target.mSpacingLetterLayout = null;
    target.mLetterSpaceSeek = null;
    target.mLetterSpaceText = null;
  }
}
