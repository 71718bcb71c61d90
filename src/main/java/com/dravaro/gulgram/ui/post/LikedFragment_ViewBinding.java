/*
 * Binds a liked-posts fragment's empty-state text and RecyclerView after the base fragment binding
 * has run, and clears both before the base unbind.
 */
package com.dravaro.gulgram.ui.post;

import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseFragment_ViewBinding;

public class LikedFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LikedFragment target;

  @UiThread
  public LikedFragment_ViewBinding(LikedFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another type,
    // so the layout must contain both views.
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.fragment_empty_text, "field 'mEmptyTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikedFragment target = this.target;
    // A second call throws here, before any field or the base class is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyTextView = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
