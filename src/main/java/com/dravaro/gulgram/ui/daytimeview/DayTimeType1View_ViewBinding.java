/*
 * Binds a DayTimeType1View to its layout. The constructor finds the time and day TextViews under
 * the source view, stores them on the target, and loads the month_alias string array from the
 * source's resources. unbind later drops the two view references and detaches this binding from
 * its target.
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

public class DayTimeType1View_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so a null value here means the binding has already
   * been released.
   */
  private DayTimeType1View target;

  @UiThread
  public DayTimeType1View_ViewBinding(DayTimeType1View target) {
    // Uses the view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public DayTimeType1View_ViewBinding(DayTimeType1View target, View source) {
    this.target = target;

    // The lookup throws if the id is missing under source or the view found is not a TextView, so
    // a layout without time_text fails here.
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeView'", TextView.class);
    target.mDayView = Utils.findRequiredViewAsType(source, R.id.day_text, "field 'mDayView'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mMonthAlias = res.getStringArray(R.array.month_alias);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayTimeType1View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; mMonthAlias stays on the target.
    target.mTimeView = null;
    target.mDayView = null;
  }
}
