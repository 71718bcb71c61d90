/*
 * Wires three views of the CommentActivity layout into the activity's fields and sends clicks on
 * the back button and the nick frame to its OnClose and OnNick methods. The one-argument
 * constructor searches the window's decor view for these ids. unbind undoes every assignment and
 * may run only once; after it, the binding holds no views and no activity.
 */
package com.dravaro.gulgram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Kept only so unbind can detach the back button's click listener.
   */
  private View view2131296324;

  private View view2131296617;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // Uses the whole window hierarchy as the search root, so the activity's layout must already be
    // set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mInputEdit'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mNickText = Utils.findRequiredViewAsType(source, R.id.nick_text, "field 'mNickText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'OnClose'");
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.nick_frame, "method 'OnNick'");
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // A second call finds target already null and fails here, before touching the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEdit = null;
    target.mRecyclerView = null;
    target.mNickText = null;

    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
  }
}
