/*
 * Binds StickerActivity's background image and sticker list to its fields. It hooks back_btn and
 * sticker_add to OnClose and OnAdd through debouncing click listeners. The two button views are
 * kept here so that unbind, which may run only once, can remove their listeners and null every
 * field it set.
 */
package com.dravaro.gulgram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StickerActivity_ViewBinding implements Unbinder {
  private StickerActivity target;

  private View view2131296324;

  private View view2131296767;

  /**
   * Looks views up under the decor view, so the activity's layout has to be set before this runs,
   * or the required lookups throw.
   */
  @UiThread
  public StickerActivity_ViewBinding(StickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StickerActivity_ViewBinding(final StickerActivity target, View source) {
    this.target = target;

    View view;
    target.mBackGroundImageView = Utils.findRequiredViewAsType(source, R.id.sticker_background_iv, "field 'mBackGroundImageView'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sticker_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'OnClose'");
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.sticker_add, "method 'OnAdd'");
    view2131296767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerActivity target = this.target;
    // Throws on a repeat call, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackGroundImageView = null;
    target.mRecyclerView = null;

    // Detaching the listeners lets the views drop the activity reference captured by each
    // anonymous listener.
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296767.setOnClickListener(null);
    view2131296767 = null;
  }
}
