/*
 * Extends the fragment binding to also bind an empty-state TextView and a RecyclerView for a
 * BaseListFragment. The superclass binds the root frame first.
 */
package com.dravaro.gulgram.base;

import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class BaseListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    super(target, source);

    // Kept in its own field, separate from the superclass's target, so each level checks and
    // clears its own state.
    this.target = target;

    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.fragment_empty_text, "field 'mEmptyTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyTextView = null;
    target.mRecyclerView = null;

    // Runs after this level's fields are nulled, and the superclass then clears the root frame and
    // its own target.
    super.unbind();
  }
}
