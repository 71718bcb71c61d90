/*
 * Binds PhotoActivity's album name label and sends debounced clicks on the back button and the
 * album button to OnClose and OnAlbum, passing along the clicked view. unbind clears the label
 * field and both listeners, and throws if it is called twice.
 */
package com.dravaro.gulgram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoActivity_ViewBinding implements Unbinder {
  private PhotoActivity target;

  /**
   * Held so unbind can remove the back button's listener.
   */
  private View view2131296324;

  private View view2131296317;

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes any root view, which must contain album_name, back_btn and album_btn, or construction
   * throws before any listener is attached.
   */
  @UiThread
  public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
    this.target = target;

    View view;
    target.mAlbumName = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'mAlbumName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'OnClose'");
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed through, unlike handlers that take no argument.
        target.OnClose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_btn, "method 'OnAlbum'");
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnAlbum(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoActivity target = this.target;
    // target being null shows that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlbumName = null;

    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
  }
}
