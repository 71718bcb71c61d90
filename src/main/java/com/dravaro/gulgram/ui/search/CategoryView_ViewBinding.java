/*
 * ButterKnife binding for CategoryView. It assigns the grid and edit text fields and routes
 * debounced clicks on the back and search buttons to OnClose and OnSearch. unbind nulls the fields
 * and removes both listeners. The view references are kept only so unbind can reach the buttons,
 * and unbind can run only once.
 */
package com.dravaro.gulgram.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class CategoryView_ViewBinding implements Unbinder {
  private CategoryView target;

  private View backButtonView;

  private View searchButtonView;

  @UiThread
  public CategoryView_ViewBinding(CategoryView target) {
    // The panel is itself the root of its inflated layout, so it serves as both target and source.
    this(target, target);
  }

  @UiThread
  public CategoryView_ViewBinding(final CategoryView target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mEditText'", EditText.class);
    // The description names the method in the error raised if the back button is absent.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'OnClose'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'OnSearch'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryView target = this.target;
    // A repeated unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEditText = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
