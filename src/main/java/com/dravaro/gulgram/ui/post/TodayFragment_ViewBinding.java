/*
 * Adds an info TextView to the list-fragment base binding for a today fragment. The base
 * constructor binds its views first, and the base unbind runs last.
 */
package com.dravaro.gulgram.ui.post;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseListFragment_ViewBinding;

public class TodayFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private TodayFragment target;

  @UiThread
  public TodayFragment_ViewBinding(TodayFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.fragment_info_text, "field 'mInfoText'", TextView.class);
  }

  @Override
  public void unbind() {
    TodayFragment target = this.target;
    // A repeated unbind is rejected here, before the fragment or the base class is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoText = null;

    super.unbind();
  }
}
