/*
 * Binds an ItemFont row to its layout. The constructor resolves six child views by id and stores
 * them on the target. It gives the select button and the download text click listeners that call
 * OnFont and OnDownLoad, and it keeps those two views in private fields. unbind nulls the target's
 * fields, then removes both listeners using the retained views, so it relies on the constructor
 * having run to completion.
 */
package com.dravaro.gulgram.ui.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

public class ItemFont_ViewBinding implements Unbinder {
  private ItemFont target;

  /**
   * Holds the select button after binding so unbind can remove its listener even once the target's
   * mSelectBtn has been nulled.
   */
  private View view2131296555;

  /**
   * Holds the download text view for the same reason as the select button.
   */
  private View view2131296554;

  @UiThread
  public ItemFont_ViewBinding(ItemFont target) {
    this(target, target);
  }

  @UiThread
  public ItemFont_ViewBinding(final ItemFont target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler: the same view is cast for mSelectBtn
    // and also receives the listener.
    view = Utils.findRequiredView(source, R.id.item_font_select_btn, "field 'mSelectBtn' and method 'OnFont'");
    target.mSelectBtn = Utils.castView(view, R.id.item_font_select_btn, "field 'mSelectBtn'", ImageButton.class);
    view2131296555 = view;
    // Debouncing ignores a repeat click that arrives while an earlier one is still being handled,
    // so OnFont is not triggered twice by one fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnFont();
      }
    });
    target.mSelectText = Utils.findRequiredViewAsType(source, R.id.item_font_select_text, "field 'mSelectText'", TextView.class);
    target.mSelectedView = Utils.findRequiredViewAsType(source, R.id.item_font_selected_view, "field 'mSelectedView'", ImageView.class);
    target.mDownLoadFrame = Utils.findRequiredViewAsType(source, R.id.item_font_download_frame, "field 'mDownLoadFrame'", FrameLayout.class);
    // Bound as a TextView but wired for clicks, so the download control is a text view rather than
    // a button.
    view = Utils.findRequiredView(source, R.id.item_font_download_text, "field 'mDownLoadBtn' and method 'OnDownLoad'");
    target.mDownLoadBtn = Utils.castView(view, R.id.item_font_download_text, "field 'mDownLoadBtn'", TextView.class);
    view2131296554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnDownLoad();
      }
    });
    target.mDownLoadProgress = Utils.findRequiredViewAsType(source, R.id.item_font_download_progress, "field 'mDownLoadProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemFont target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectBtn = null;
    target.mSelectText = null;
    target.mSelectedView = null;
    target.mDownLoadFrame = null;
    target.mDownLoadBtn = null;
    target.mDownLoadProgress = null;

    // Removing the listener drops the anonymous class's hold on the target, which could otherwise
    // keep the target reachable through the view.
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296554.setOnClickListener(null);
    view2131296554 = null;
  }
}
