/*
 * Binds PageStyle's three style buttons and their check marks. Each button gets a debounced click
 * listener that passes its tag to target.pickStyle. The buttons go into mButtons and the check
 * images into mCheckedViews, with matching indexes. unbind nulls both lists and detaches the three
 * listeners, and it may run only once.
 */
package com.dravaro.gulgram.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class PageStyle_ViewBinding implements Unbinder {
  private PageStyle target;

  /**
   * Saved only so unbind can detach the listeners.
   */
  private View styleView1;

  private View styleView2;

  private View styleView3;

  @UiThread
  public PageStyle_ViewBinding(PageStyle target) {
    // PageStyle must be a View that contains all these ids, since it is also the search root.
    this(target, target);
  }

  @UiThread
  public PageStyle_ViewBinding(final PageStyle target, View source) {
    this.target = target;

    View view;
    // All three buttons call pickStyle with the clicked view's tag, the Integer style it shows.
    view = Utils.findRequiredView(source, R.id.styleview1, "method 'pickStyle'");
    styleView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pickStyle(clicked.getTag());
      }
    });
    view = Utils.findRequiredView(source, R.id.styleview2, "method 'pickStyle'");
    styleView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pickStyle(clicked.getTag());
      }
    });
    view = Utils.findRequiredView(source, R.id.styleview3, "method 'pickStyle'");
    styleView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pickStyle(clicked.getTag());
      }
    });
    // The buttons found above are listed again here as EditImageView; a styleview of any other
    // type fails the cast.
    target.mButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.styleview1, "field 'mButtons'", EditImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.styleview2, "field 'mButtons'", EditImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.styleview3, "field 'mButtons'", EditImageView.class));
    // checkview1 sits at index 0 like styleview1, so mCheckedViews.get(i) is the mark for
    // mButtons.get(i).
    target.mCheckedViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.checkview1, "field 'mCheckedViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.checkview2, "field 'mCheckedViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.checkview3, "field 'mCheckedViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PageStyle target = this.target;
    // Throws on a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtons = null;
    target.mCheckedViews = null;

    styleView1.setOnClickListener(null);
    styleView1 = null;
    styleView2.setOnClickListener(null);
    styleView2 = null;
    styleView3.setOnClickListener(null);
    styleView3 = null;
  }
}
