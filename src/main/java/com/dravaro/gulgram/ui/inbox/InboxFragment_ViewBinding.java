package com.dravaro.gulgram.ui.inbox;

import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseFragment_ViewBinding;
import com.dravaro.gulgram.view.DynamicHeightImageView;

/**
 * Looks up the fragment's four required views in the source view and assigns them to its fields.
 * unbind clears those fields once and then lets the base binding release its part.
 */
public class InboxFragment_ViewBinding extends BaseFragment_ViewBinding {
  private InboxFragment target;

  @UiThread
  public InboxFragment_ViewBinding(InboxFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if a view is absent or is of another type, so the layout must
    // contain all four ids.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.today_photo, "field 'mPhotoView'", DynamicHeightImageView.class);
    target.mAdsCardView = Utils.findRequiredViewAsType(source, R.id.ad_cardview, "field 'mAdsCardView'", CardView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    InboxFragment target = this.target;
    // A second unbind fails here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mPhotoView = null;
    target.mAdsCardView = null;
    target.mEmptyText = null;

    super.unbind();
  }
}
