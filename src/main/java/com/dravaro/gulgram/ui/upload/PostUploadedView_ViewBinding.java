/*
 * Binding class in ButterKnife's generated form. It assigns PostUploadedView's ad frame and
 * attaches a debounced click listener on the back button that calls onClose. unbind reverses both
 * steps.
 */
package com.dravaro.gulgram.ui.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class PostUploadedView_ViewBinding implements Unbinder {
  private PostUploadedView target;

  private View backBtnView;

  @UiThread
  public PostUploadedView_ViewBinding(PostUploadedView target) {
    // Uses the view itself as the root when searching for its child views.
    this(target, target);
  }

  @UiThread
  public PostUploadedView_ViewBinding(final PostUploadedView target, View source) {
    this.target = target;

    target.mAdFrame = Utils.findRequiredViewAsType(source, R.id.ads_frame, "field 'mAdFrame'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClose'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostUploadedView target = this.target;
    // Because target is cleared on the first call, a second unbind fails fast instead of touching
    // null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdFrame = null;

    // Detaching the listener drops the anonymous listener's reference to the target view.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
