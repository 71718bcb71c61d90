/*
 * Extends the base activity binding for InboxActivity. The parent binds its own views first, then
 * five inbox views are stored, and three views send debounced clicks to onClickShare, onClickBack
 * and onClickDetail. unbind works in reverse order: it clears this class's fields and listeners
 * and then hands over to the parent's unbind.
 */
package com.dravaro.gulgram;

import android.support.annotation.UiThread;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.base.BaseActivity_ViewBinding;
import com.dravaro.gulgram.view.DynamicHeightImageView;

public class InboxActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept apart from the parent's reference so this subclass can clear its own fields and detect a
   * repeated unbind.
   */
  private InboxActivity target;

  private View view2131296708;

  private View view2131296324;

  private View view2131296403;

  @UiThread
  public InboxActivity_ViewBinding(InboxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InboxActivity_ViewBinding(final InboxActivity target, View source) {
    // The super call must come first in a Java constructor, so the parent's bindings exist before
    // any of these are made.
    super(target, source);

    this.target = target;

    View view;
    target.mContentsView = Utils.findRequiredViewAsType(source, R.id.inbox_content_scrollview, "field 'mContentsView'", ScrollView.class);
    target.mEmptytext = Utils.findRequiredViewAsType(source, R.id.inbox_empty_text, "field 'mEmptytext'", TextView.class);
    target.mImgaeview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'mImgaeview'", DynamicHeightImageView.class);
    target.mAdCardView = Utils.findRequiredViewAsType(source, R.id.ad_cardview, "field 'mAdCardView'", CardView.class);
    // share_cv is both the mShareView field and a click source, so a single lookup feeds both.
    view = Utils.findRequiredView(source, R.id.share_cv, "field 'mShareView' and method 'onClickShare'");
    target.mShareView = Utils.castView(view, R.id.share_cv, "field 'mShareView'", CardView.class);
    view2131296708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClickBack'");
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_cv, "method 'onClickDetail'");
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDetail();
      }
    });
  }

  @Override
  public void unbind() {
    InboxActivity target = this.target;
    // A second unbind throws here, so super.unbind is never reached twice through this class.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentsView = null;
    target.mEmptytext = null;
    target.mImgaeview = null;
    target.mAdCardView = null;
    target.mShareView = null;

    view2131296708.setOnClickListener(null);
    view2131296708 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296403.setOnClickListener(null);
    view2131296403 = null;

    // Parent cleanup runs last, once this class's own fields and listeners are gone.
    super.unbind();
  }
}
