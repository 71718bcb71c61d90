/*
 * Binds the info text of an UploadSelectFragment on top of whatever BaseListFragment_ViewBinding
 * binds. The parent constructor runs first with the same target and source.
 */
package com.dravaro.gulgram.ui.upload;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseListFragment_ViewBinding;

public class UploadSelectFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private UploadSelectFragment target;

  @UiThread
  public UploadSelectFragment_ViewBinding(UploadSelectFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.fragment_info_text, "field 'mInfoText'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoText = null;

    // The parent unbinds last, after this subclass has cleared mInfoText and its own target.
    super.unbind();
  }
}
