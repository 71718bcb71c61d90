/*
 * Binds PageColors' five buttons and five check ImageViews. Each button gets a debounced click
 * listener that calls pickFont with the clicked view and is kept in its own private field for
 * later removal. The same five button ids are then looked up again into the target's mButtons
 * list, and the check views go into mCheckedViews, so position i in both lists belongs to the pair
 * numbered i+1. unbind nulls both lists and then detaches all five listeners through the retained
 * fields.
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

public class PageColors_ViewBinding implements Unbinder {
  private PageColors target;

  /**
   * First button, kept so unbind can remove its listener.
   */
  private View view2131296534;

  /**
   * Second button, kept for listener removal.
   */
  private View view2131296535;

  /**
   * Third button, kept for listener removal.
   */
  private View view2131296536;

  /**
   * Fourth button, kept for listener removal.
   */
  private View view2131296537;

  /**
   * Fifth button, kept for listener removal.
   */
  private View view2131296538;

  @UiThread
  public PageColors_ViewBinding(PageColors target) {
    this(target, target);
  }

  @UiThread
  public PageColors_ViewBinding(final PageColors target, View source) {
    this.target = target;

    View view;
    // No field is named in this lookup; the button reaches the target only through mButtons
    // further down.
    view = Utils.findRequiredView(source, R.id.imagebttton1, "method 'pickFont'");
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five buttons call the same method with the clicked view, so pickFont must find its
        // position itself, for example via mButtons.indexOf(v); a click on imagebttton3 would give
        // index 2.
        target.pickFont(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagebttton2, "method 'pickFont'");
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickFont(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagebttton3, "method 'pickFont'");
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickFont(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imagebttton4, "method 'pickFont'");
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickFont(v);
      }
    });
    // The last of five identical listener setups; adding a sixth button means a new id, a new
    // retained field, a listener here, an entry in both lists and a removal in unbind.
    view = Utils.findRequiredView(source, R.id.imagebttton5, "method 'pickFont'");
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickFont(v);
      }
    });
    // A second lookup by the same ids returns the views that already have listeners, so the list
    // holds those same buttons in order 1 to 5.
    target.mButtons = Utils.listOf(
        Utils.findRequiredView(source, R.id.imagebttton1, "field 'mButtons'"), 
        Utils.findRequiredView(source, R.id.imagebttton2, "field 'mButtons'"), 
        Utils.findRequiredView(source, R.id.imagebttton3, "field 'mButtons'"), 
        Utils.findRequiredView(source, R.id.imagebttton4, "field 'mButtons'"), 
        Utils.findRequiredView(source, R.id.imagebttton5, "field 'mButtons'"));
    // Listed in the same order as mButtons, so index 0 is checkview1, paired with imagebttton1.
    target.mCheckedViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.checkview1, "field 'mCheckedViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.checkview2, "field 'mCheckedViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.checkview3, "field 'mCheckedViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.checkview4, "field 'mCheckedViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.checkview5, "field 'mCheckedViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PageColors target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the lists leaves the buttons' listeners in place; they are removed only by the
    // calls below.
    target.mButtons = null;
    target.mCheckedViews = null;

    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131296538.setOnClickListener(null);
    // Once all five are cleared, no button keeps a listener that refers to the target.
    view2131296538 = null;
  }
}
