/*
 * Binds an UploadView's image and category text, and routes taps on the category container to
 * OnCategory. The view is its own source, so ids are searched in its own tree. unbind nulls the
 * two fields and removes the container's listener, and it throws if called again.
 */
package com.dravaro.gulgram.ui.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.view.DynamicHeightImageView;

public class UploadView_ViewBinding implements Unbinder {
  private UploadView target;

  private View view2131296340;

  @UiThread
  public UploadView_ViewBinding(UploadView target) {
    this(target, target);
  }

  @UiThread
  public UploadView_ViewBinding(final UploadView target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.dynamicImageview, "field 'mImageView'", DynamicHeightImageView.class);
    target.mTextCategory = Utils.findRequiredViewAsType(source, R.id.category_text, "field 'mTextCategory'", TextView.class);
    // The container has no field; its view is kept only so unbind can remove this listener.
    view = Utils.findRequiredView(source, R.id.category_container, "method 'OnCategory'");
    view2131296340 = view;
    // Debounced, so quick repeated taps reach OnCategory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCategory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadView target = this.target;
    // target being null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextCategory = null;

    view2131296340.setOnClickListener(null);
    view2131296340 = null;
  }
}
