/*
 * Binds a DayTimeType2View to its layout. It stores the time TextView and the month_alias string
 * array on the target, and unbind clears only the view reference. The one-argument constructor
 * searches the view's own children.
 */
package com.dravaro.gulgram.ui.daytimeview;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class DayTimeType2View_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and nulled by unbind, which makes a second unbind call throw.
   */
  private DayTimeType2View target;

  @UiThread
  public DayTimeType2View_ViewBinding(DayTimeType2View target) {
    this(target, target);
  }

  @UiThread
  public DayTimeType2View_ViewBinding(DayTimeType2View target, View source) {
    this.target = target;

    // Only the time view is bound here, so this layout needs no day_text id.
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeView'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Read through the source's context, so the resources follow that context's configuration.
    target.mMonthAlias = res.getStringArray(R.array.month_alias);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayTimeType2View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
  }
}
