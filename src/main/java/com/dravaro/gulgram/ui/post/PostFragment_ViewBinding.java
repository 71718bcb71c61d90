/*
 * Binds a post fragment's views: the photo, the user and delete cards, the like, share and comment
 * counters, three comment preview views with two dividers, and five tappable rows. It also loads a
 * string array resource into mNotCategory. The base fragment binding runs first. unbind nulls each
 * view field, detaches the five row listeners, and then calls the base unbind, and it throws if
 * run twice.
 */
package com.dravaro.gulgram.ui.post;

import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseFragment_ViewBinding;
import com.dravaro.gulgram.ui.commentview.CommentType1View;
import com.dravaro.gulgram.view.DynamicHeightImageView;

public class PostFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PostFragment target;

  private View mLikeLl;
  private View mCommentLl;
  private View mUserLl;
  private View mDeleteLl;
  private View mShareLl;

  @UiThread
  public PostFragment_ViewBinding(final PostFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // The photo is the custom DynamicHeightImageView, and findRequiredViewAsType throws if the
    // layout declares a view of another type.
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'mPhotoView'", DynamicHeightImageView.class);
    target.mUserCardView = Utils.findRequiredViewAsType(source, R.id.user_cv, "field 'mUserCardView'", CardView.class);
    target.mDeleteCardView = Utils.findRequiredViewAsType(source, R.id.delete_cv, "field 'mDeleteCardView'", CardView.class);
    target.mLikeImage = Utils.findRequiredViewAsType(source, R.id.like_check_iv, "field 'mLikeImage'", ImageView.class);
    target.mLikeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'mLikeCount'", TextView.class);
    target.mShareCount = Utils.findRequiredViewAsType(source, R.id.share_count, "field 'mShareCount'", TextView.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    target.mCommentEmpty = Utils.findRequiredViewAsType(source, R.id.comment_empty, "field 'mCommentEmpty'", TextView.class);
    target.mCommentGroup = Utils.findRequiredViewAsType(source, R.id.comment_group, "field 'mCommentGroup'", LinearLayout.class);
    // The three comment slots share one custom view type, while the two dividers below are bound
    // as plain Views with no cast.
    target.mComment1 = Utils.findRequiredViewAsType(source, R.id.comment_item1, "field 'mComment1'", CommentType1View.class);
    target.mComment2 = Utils.findRequiredViewAsType(source, R.id.comment_item2, "field 'mComment2'", CommentType1View.class);
    target.mComment3 = Utils.findRequiredViewAsType(source, R.id.comment_item3, "field 'mComment3'", CommentType1View.class);
    target.mCommentDiv1 = Utils.findRequiredView(source, R.id.comment_divider1, "field 'mCommentDiv1'");
    target.mCommentDiv2 = Utils.findRequiredView(source, R.id.comment_divider2, "field 'mCommentDiv2'");
    // The five row views are kept only in this binding, not on the fragment, so unbind can still
    // reach them to remove their listeners.
    view = Utils.findRequiredView(source, R.id.like_ll, "method 'onLike'");
    mLikeLl = view;
    // Each row uses a debouncing listener, so a quick double tap on a row such as like or delete
    // reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_ll, "method 'onComment'");
    mCommentLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_ll, "method 'onUser'");
    mUserLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_ll, "method 'onDelete'");
    mDeleteLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_ll, "method 'onShare'");
    mShareLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });

    // The array is read once, at bind time, through the source view's context. It is not a view,
    // so unbind leaves it in place.
    Resources res = source.getContext().getResources();
    target.mNotCategory = res.getStringArray(R.array.not_best_category);
  }

  @Override
  public void unbind() {
    PostFragment target = this.target;
    // A second call throws here, before any field, listener or the base binding is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The order of clearing view fields and removing listeners does not matter here, because the
    // listeners are reached through the stored row views and not through these fields.
    target.mPhotoView = null;
    target.mUserCardView = null;
    target.mDeleteCardView = null;
    target.mLikeImage = null;
    target.mLikeCount = null;
    target.mShareCount = null;
    target.mCommentCount = null;
    target.mCommentEmpty = null;
    target.mCommentGroup = null;
    target.mComment1 = null;
    target.mComment2 = null;
    target.mComment3 = null;
    target.mCommentDiv1 = null;
    target.mCommentDiv2 = null;

    mLikeLl.setOnClickListener(null);
    mLikeLl = null;
    mCommentLl.setOnClickListener(null);
    mCommentLl = null;
    mUserLl.setOnClickListener(null);
    mUserLl = null;
    mDeleteLl.setOnClickListener(null);
    mDeleteLl = null;
    mShareLl.setOnClickListener(null);
    mShareLl = null;

    // The base unbind runs last, after this class has finished its own cleanup.
    super.unbind();
  }
}
