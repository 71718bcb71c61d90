/*
 * Extends the list-fragment base binding with an info TextView and a tap target that calls
 * onLiked. unbind nulls the info field, removes the listener through the stored view, and then
 * lets the base class finish.
 */
package com.dravaro.gulgram.ui.post;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseListFragment_ViewBinding;

public class MyFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MyFragment target;

  private View mLikedLl;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.fragment_info_text, "field 'mInfoText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_liked_ll, "method 'onLiked'");
    // Stored because no fragment field holds this view, and unbind needs it to remove the
    // listener.
    mLikedLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener is debounced, so a fast double tap calls onLiked once.
        target.onLiked();
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoText = null;

    // The listener is removed before the reference is dropped, because after that nothing here can
    // reach the view.
    mLikedLl.setOnClickListener(null);
    mLikedLl = null;

    super.unbind();
  }
}
