/*
 * Connects a ListTypeViewHolder to its inflated item view. The constructor looks up four required
 * child views by id and stores them in the holder's fields. It attaches debounced click listeners
 * to three of them, which forward to the holder's onClickProfile, onClickUnslpash and
 * onClickImageView. unbind undoes all of this and may run only once.
 */
package com.dravaro.gulgram.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.view.DynamicHeightImageView;

public class SearchPhotoFragment$UnsplashAdapter$ListTypeViewHolder_ViewBinding implements Unbinder {
  private SearchPhotoFragment.UnsplashAdapter.ListTypeViewHolder target;

  private View view2131296566;

  private View view2131296758;

  private View view2131296479;

  @UiThread
  public SearchPhotoFragment$UnsplashAdapter$ListTypeViewHolder_ViewBinding(final SearchPhotoFragment.UnsplashAdapter.ListTypeViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup fails right here, at construction, if the id is absent from the layout or the
    // view has the wrong type. The quoted text names the member in that error.
    target.mSignFrame = Utils.findRequiredViewAsType(source, R.id.unslpashsign, "field 'mSignFrame'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.profiletext, "field 'mName' and method 'onClickProfile'");
    target.mName = Utils.castView(view, R.id.profiletext, "field 'mName'", TextView.class);
    // The clicked views are kept in this object as well as in the holder. That lets unbind still
    // reach them to detach their listeners after it has nulled the holder's fields.
    view2131296566 = view;
    // Debouncing drops a click that arrives too soon after a previous one, so a quick double tap
    // does not open the same link twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickProfile(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.unslpashtext, "field 'mUnsplash' and method 'onClickUnslpash'");
    target.mUnsplash = Utils.castView(view, R.id.unslpashtext, "field 'mUnsplash'", TextView.class);
    view2131296758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickUnslpash(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview, "field 'mImageView' and method 'onClickImageView'");
    target.mImageView = Utils.castView(view, R.id.imageview, "field 'mImageView'", DynamicHeightImageView.class);
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickImageView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPhotoFragment.UnsplashAdapter.ListTypeViewHolder target = this.target;
    // Clearing target right after the check makes unbind one-shot, because a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignFrame = null;
    target.mName = null;
    target.mUnsplash = null;
    target.mImageView = null;

    // Removing the listeners drops each view's reference to the holder, which the anonymous
    // listeners captured as target.
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
    view2131296758.setOnClickListener(null);
    view2131296758 = null;
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
  }
}
