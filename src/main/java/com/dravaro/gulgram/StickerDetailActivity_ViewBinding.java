/*
 * Binds the sticker detail editor: the sign style controls also bound for SignActivity, plus a
 * rotation seek bar with its label and a done button that calls OnAdd. Each lookup runs under a
 * root view and throws if a required id is missing or has the wrong class. Clickable views are
 * kept in this object's fields. That lets unbind, which is allowed once, null every activity field
 * and then detach each listener.
 */
package com.dravaro.gulgram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StickerDetailActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. Nulling it in unbind marks the binding as released, so later calls are
   * rejected.
   */
  private StickerDetailActivity target;

  /**
   * Each View field here keeps one clickable view from the constructor so unbind can call
   * setOnClickListener(null) on it. This one holds sign_name_frame.
   */
  private View view2131296728;

  private View view2131296324;

  private View view2131296768;

  private View view2131296727;

  private View view2131296724;

  private View view2131296721;

  private View view2131296731;

  private View view2131296716;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set or the
   * lookups throw.
   */
  @UiThread
  public StickerDetailActivity_ViewBinding(StickerDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StickerDetailActivity_ViewBinding(final StickerDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes each required lookup throw
    // IllegalStateException, with the quoted field name in the message.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sign_switch, "field 'mSwitch'", Switch.class);
    target.mPopupFrame = Utils.findRequiredViewAsType(source, R.id.popup_frame, "field 'mPopupFrame'", FrameLayout.class);
    target.mSingContents = Utils.findRequiredViewAsType(source, R.id.sign_content_frame, "field 'mSingContents'", LinearLayout.class);
    target.mBackGroundImageView = Utils.findRequiredViewAsType(source, R.id.sign_background_imageview, "field 'mBackGroundImageView'", ImageView.class);
    // sign_name_frame is found once as a plain View, then castView checks that it is a FrameLayout
    // for the field, throwing IllegalStateException if not. The same object gets the OnSign
    // listener, so field and listener share one view.
    view = Utils.findRequiredView(source, R.id.sign_name_frame, "field 'mSignNameFrame' and method 'OnSign'");
    target.mSignNameFrame = Utils.castView(view, R.id.sign_name_frame, "field 'mSignNameFrame'", FrameLayout.class);
    view2131296728 = view;
    // The debouncing listener drops clicks that arrive before its reset, posted to the main
    // thread, has run. A fast double tap reaches OnSign once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind removes the listener.
        target.OnSign();
      }
    });
    target.mSignName = Utils.findRequiredViewAsType(source, R.id.sign_name, "field 'mSignName'", TextView.class);
    target.mSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.sign_size_seek, "field 'mSizeSeekBar'", SeekBar.class);
    target.mSizeView = Utils.findRequiredViewAsType(source, R.id.sign_size_view, "field 'mSizeView'", TextView.class);
    target.mAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.sign_alpha_seek, "field 'mAlphaSeekBar'", SeekBar.class);
    target.mAlphaView = Utils.findRequiredViewAsType(source, R.id.sign_alpha_text, "field 'mAlphaView'", TextView.class);
    target.mShadowRadiusSeekBar = Utils.findRequiredViewAsType(source, R.id.sign_shadow_radius_seek, "field 'mShadowRadiusSeekBar'", SeekBar.class);
    target.mShadowRadiusView = Utils.findRequiredViewAsType(source, R.id.sign_shadow_radius_text, "field 'mShadowRadiusView'", TextView.class);
    target.mShadowDistSeekBar = Utils.findRequiredViewAsType(source, R.id.sign_shadow_dist_seek, "field 'mShadowDistSeekBar'", SeekBar.class);
    target.mShadowDistView = Utils.findRequiredViewAsType(source, R.id.sign_shadow_dist_text, "field 'mShadowDistView'", TextView.class);
    // The rotation seek bar and its text are bound here but not for SignActivity. unbind clears
    // them with the rest.
    target.mRotateSeek = Utils.findRequiredViewAsType(source, R.id.sign_rotate_seek, "field 'mRotateSeek'", SeekBar.class);
    target.mRotateText = Utils.findRequiredViewAsType(source, R.id.sign_rotate_text, "field 'mRotateText'", TextView.class);
    target.mSignFontName = Utils.findRequiredViewAsType(source, R.id.sign_font_name, "field 'mSignFontName'", TextView.class);
    // Bound without a class, so the color swatches may be any View type in the layout.
    target.mSignColorView = Utils.findRequiredView(source, R.id.sign_color_view, "field 'mSignColorView'");
    target.mSignShadowColorView = Utils.findRequiredView(source, R.id.sign_shadow_color_view, "field 'mSignShadowColorView'");
    target.mAlignImage = Utils.findRequiredViewAsType(source, R.id.sign_align_image, "field 'mAlignImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'OnClose'");
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.sticker_add_done, "method 'OnAdd'");
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnAdd();
      }
    });
    // sign_name_button also calls OnSign, so OnSign runs for taps on either the button or the
    // frame above and gets no argument to tell them apart.
    view = Utils.findRequiredView(source, R.id.sign_name_button, "method 'OnSign'");
    view2131296727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_font, "method 'OnFont'");
    view2131296724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnFont();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_color, "method 'OnColor'");
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_shadow_color, "method 'OnShadowColor'");
    view2131296731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnShadowColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_align_frame, "method 'OnAlign'");
    view2131296716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnAlign();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerDetailActivity target = this.target;
    // The first call nulls target before clearing anything, so a second call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.mPopupFrame = null;
    target.mSingContents = null;
    target.mBackGroundImageView = null;
    // mSignNameFrame is nulled with the other fields. Its listener is removed below through
    // view2131296728, which holds the same object.
    target.mSignNameFrame = null;
    target.mSignName = null;
    target.mSizeSeekBar = null;
    target.mSizeView = null;
    target.mAlphaSeekBar = null;
    target.mAlphaView = null;
    target.mShadowRadiusSeekBar = null;
    target.mShadowRadiusView = null;
    target.mShadowDistSeekBar = null;
    target.mShadowDistView = null;
    target.mRotateSeek = null;
    target.mRotateText = null;
    target.mSignFontName = null;
    target.mSignColorView = null;
    target.mSignShadowColorView = null;
    target.mAlignImage = null;

    // Each removal drops an anonymous listener and, with it, the activity it captured.
    view2131296728.setOnClickListener(null);
    view2131296728 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296727.setOnClickListener(null);
    view2131296727 = null;
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
    view2131296731.setOnClickListener(null);
    view2131296731 = null;
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
  }
}
