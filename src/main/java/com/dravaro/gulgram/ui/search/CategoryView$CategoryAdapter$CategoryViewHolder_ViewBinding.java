/*
 * ButterKnife binding for CategoryViewHolder. The constructor finds the root frame, image and
 * title views in the row. It routes debounced clicks on the root to onClickImageView. unbind nulls
 * those fields and removes the listener, and it can run only once.
 */
package com.dravaro.gulgram.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class CategoryView$CategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryView.CategoryAdapter.CategoryViewHolder target;

  private View searchMenuRootView;

  @UiThread
  public CategoryView$CategoryAdapter$CategoryViewHolder_ViewBinding(final CategoryView.CategoryAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The description text names the field and method in the error raised when the view is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.search_menu_root, "field 'root' and method 'onClickImageView'");
    target.root = Utils.castView(view, R.id.search_menu_root, "field 'root'", FrameLayout.class);
    // Kept so unbind can detach the click listener later.
    searchMenuRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickImageView(clicked);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.search_menu_image, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.search_menu_text, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryView.CategoryAdapter.CategoryViewHolder target = this.target;
    // A second unbind throws, because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.imageView = null;
    target.title = null;

    searchMenuRootView.setOnClickListener(null);
    searchMenuRootView = null;
  }
}
