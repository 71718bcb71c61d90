/*
 * Binds a DayTimeType3View to its layout with the same steps as the other day-time bindings. It
 * looks up the time and day TextViews by id, fills the month_alias array from resources, and on
 * unbind releases the view references while leaving the array set.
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

public class DayTimeType3View_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and that cleared state is what the null check there relies on.
   */
  private DayTimeType3View target;

  @UiThread
  public DayTimeType3View_ViewBinding(DayTimeType3View target) {
    this(target, target);
  }

  @UiThread
  public DayTimeType3View_ViewBinding(DayTimeType3View target, View source) {
    this.target = target;

    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeView'", TextView.class);
    // Throws if day_text is absent or not a TextView, so both ids must exist under source.
    target.mDayView = Utils.findRequiredViewAsType(source, R.id.day_text, "field 'mDayView'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mMonthAlias = res.getStringArray(R.array.month_alias);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayTimeType3View target = this.target;
    // A repeat unbind stops here before touching the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mDayView = null;
  }
}
