/*
 * Adds an info TextView to the bindings of the list-fragment base binding. The super constructor
 * binds its own views first.
 */
package com.dravaro.gulgram.ui.post;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseListFragment_ViewBinding;

public class BestFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private BestFragment target;

  @UiThread
  public BestFragment_ViewBinding(BestFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.fragment_info_text, "field 'mInfoText'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second call throws here, before the field or the base class is touched.
    BestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This class clears its own field before super.unbind runs, so its cleanup comes before the
    // base class's.
    target.mInfoText = null;

    super.unbind();
  }
}
