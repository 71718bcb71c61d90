/*
 * Binds a category fragment's info text, empty-state text and RecyclerView on top of the base
 * fragment binding. unbind clears these fields before handing off to the base class.
 */
package com.dravaro.gulgram.ui.post;

import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseFragment_ViewBinding;

public class CategoryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    // The base class binds first, with its own target field, and this class keeps a more specific
    // reference so it can reach the category fragment's fields.
    super(target, source);
    this.target = target;

    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.fragment_info_text, "field 'mInfoText'", TextView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.fragment_empty_text, "field 'mEmptyTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    // A second call throws here before super.unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoText = null;
    target.mEmptyTextView = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
