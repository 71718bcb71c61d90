package com.dravaro.gulgram.ui.commentview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;

/**
 * Binds a CommentType2View's icons, texts and two clickable views, routing debounced clicks to
 * OnMore and OnProfile on the target. The superclass first loads the relative-time strings. The
 * clickable views are also kept here so unbind can detach their listeners, and a second unbind
 * throws.
 */
public class CommentType2View_ViewBinding extends CommentBaseView_ViewBinding {
  private CommentType2View target;

  /**
   * Held so unbind can detach listeners; the profile view has no field on the target, so this is
   * its only reference.
   */
  private View moreView;
  private View profileView;

  @UiThread
  public CommentType2View_ViewBinding(CommentType2View target) {
    this(target, target);
  }

  @UiThread
  public CommentType2View_ViewBinding(final CommentType2View target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mMyIcon = Utils.findRequiredViewAsType(source, R.id.comment_my, "field 'mMyIcon'", ImageView.class);
    target.mWriterIcon = Utils.findRequiredViewAsType(source, R.id.comment_writer, "field 'mWriterIcon'", ImageView.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.comment_user, "field 'mUserIcon'", ImageView.class);
    // Found as a plain View first so the same instance serves as the cast field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.comment_more, "field 'mMoreBtn' and method 'OnMore'");
    target.mMoreBtn = Utils.castView(view, R.id.comment_more, "field 'mMoreBtn'", ImageButton.class);
    moreView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling OnMore on the target
    // captured in the constructor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnMore();
      }
    });
    target.mDate = Utils.findRequiredViewAsType(source, R.id.comment_date, "field 'mDate'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.comment_str, "field 'mMessage'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.comment_name, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_profile, "method 'OnProfile'");
    profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnProfile();
      }
    });
  }

  @Override
  public void unbind() {
    CommentType2View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyIcon = null;
    target.mWriterIcon = null;
    target.mUserIcon = null;
    target.mMoreBtn = null;
    target.mDate = null;
    target.mMessage = null;
    target.mName = null;

    // Removing the listeners stops released views from calling OnMore or OnProfile on a target
    // whose fields are now null.
    moreView.setOnClickListener(null);
    moreView = null;
    profileView.setOnClickListener(null);
    profileView = null;

    super.unbind();
  }
}
