/*
 * Binds the date and message TextViews of a CommentType1View after the superclass has loaded the
 * time-label strings. The one-argument constructor passes the view as its own lookup source, so
 * the layout must already be inflated into it. Unbind nulls both fields once, then defers to the
 * no-op superclass unbind.
 */
package com.dravaro.gulgram.ui.commentview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class CommentType1View_ViewBinding extends CommentBaseView_ViewBinding {
  private CommentType1View target;

  @UiThread
  public CommentType1View_ViewBinding(CommentType1View target) {
    this(target, target);
  }

  @UiThread
  public CommentType1View_ViewBinding(CommentType1View target, View source) {
    // Calls the Context constructor directly rather than the deprecated View overload.
    super(target, source.getContext());

    this.target = target;

    target.mDate = Utils.findRequiredViewAsType(source, R.id.comment_date, "field 'mDate'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.comment_str, "field 'mMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentType1View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
    target.mMessage = null;

    super.unbind();
  }
}
