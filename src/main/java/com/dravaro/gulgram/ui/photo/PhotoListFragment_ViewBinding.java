/*
 * Binds a photo list fragment's ListView and an all-photos header, and sends taps on the header
 * and on a spacer view to the fragment. unbind clears the fragment's fields, then detaches both
 * click listeners through the views kept here, and throws if called twice.
 */
package com.dravaro.gulgram.ui.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class PhotoListFragment_ViewBinding implements Unbinder {
  private PhotoListFragment target;

  private View mAllPhotoBtnView;
  private View mSpaceView;

  @UiThread
  public PhotoListFragment_ViewBinding(final PhotoListFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListView.class);
    // The same view serves as the mAllPhotoBtn field and as the click target, and castView throws
    // if it is not a ViewGroup.
    view = Utils.findRequiredView(source, R.id.listview_root, "field 'mAllPhotoBtn' and method 'OnClickAllPhoto'");
    target.mAllPhotoBtn = Utils.castView(view, R.id.listview_root, "field 'mAllPhotoBtn'", ViewGroup.class);
    // Kept here so unbind can still remove the listener after target.mAllPhotoBtn has been nulled.
    mAllPhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAllPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.space_view, "method 'OnClickSpace'");
    mSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the header handler, the spacer handler receives the tapped view.
        target.OnClickSpace(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mAllPhotoBtn = null;

    mAllPhotoBtnView.setOnClickListener(null);
    mAllPhotoBtnView = null;
    mSpaceView.setOnClickListener(null);
    mSpaceView = null;
  }
}
