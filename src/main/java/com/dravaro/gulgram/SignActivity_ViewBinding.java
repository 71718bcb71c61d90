/*
 * Binds SignActivity's sign-editing controls. The constructor looks up each required view under a
 * root view and stores it in a field of the activity. It also attaches click listeners that
 * forward to the activity's handler methods. Views that get a listener are also kept in this
 * object's fields, so unbind can detach them later. Construction needs the activity's layout to be
 * in place already. unbind may run only once, and after it the activity's view fields are null.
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

public class SignActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null and uses that null to reject a second call.
   */
  private SignActivity target;

  /**
   * Holds the back_btn view so unbind can remove its listener. Each of the other View fields below
   * does the same for one clickable view, as assigned in the constructor.
   */
  private View view2131296324;

  private View view2131296727;

  private View view2131296728;

  private View view2131296724;

  private View view2131296721;

  private View view2131296731;

  private View view2131296716;

  /**
   * Searches under the window's decor view, so every view in the activity's content is reachable.
   * The layout must already be set, or the required lookups throw.
   */
  @UiThread
  public SignActivity_ViewBinding(SignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignActivity_ViewBinding(final SignActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // missing under source or the view is not of the given class. A layout change therefore fails
    // here rather than as a later null.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sign_switch, "field 'mSwitch'", Switch.class);
    target.mPopupFrame = Utils.findRequiredViewAsType(source, R.id.popup_frame, "field 'mPopupFrame'", FrameLayout.class);
    target.mSingContents = Utils.findRequiredViewAsType(source, R.id.sign_content_frame, "field 'mSingContents'", LinearLayout.class);
    target.mBackGroundImageView = Utils.findRequiredViewAsType(source, R.id.sign_background_imageview, "field 'mBackGroundImageView'", ImageView.class);
    target.mSignName = Utils.findRequiredViewAsType(source, R.id.sign_name, "field 'mSignName'", TextView.class);
    target.mSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.sign_size_seek, "field 'mSizeSeekBar'", SeekBar.class);
    target.mSizeView = Utils.findRequiredViewAsType(source, R.id.sign_size_view, "field 'mSizeView'", TextView.class);
    target.mAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.sign_alpha_seek, "field 'mAlphaSeekBar'", SeekBar.class);
    target.mAlphaView = Utils.findRequiredViewAsType(source, R.id.sign_alpha_text, "field 'mAlphaView'", TextView.class);
    target.mShadowRadiusSeekBar = Utils.findRequiredViewAsType(source, R.id.sign_shadow_radius_seek, "field 'mShadowRadiusSeekBar'", SeekBar.class);
    target.mShadowRadiusView = Utils.findRequiredViewAsType(source, R.id.sign_shadow_radius_text, "field 'mShadowRadiusView'", TextView.class);
    target.mShadowDistSeekBar = Utils.findRequiredViewAsType(source, R.id.sign_shadow_dist_seek, "field 'mShadowDistSeekBar'", SeekBar.class);
    target.mShadowDistView = Utils.findRequiredViewAsType(source, R.id.sign_shadow_dist_text, "field 'mShadowDistView'", TextView.class);
    target.mSignFontName = Utils.findRequiredViewAsType(source, R.id.sign_font_name, "field 'mSignFontName'", TextView.class);
    // No class is given for the two color swatches, so they bind as plain View and any view type
    // in the layout is accepted.
    target.mSignColorView = Utils.findRequiredView(source, R.id.sign_color_view, "field 'mSignColorView'");
    target.mSignShadowColorView = Utils.findRequiredView(source, R.id.sign_shadow_color_view, "field 'mSignShadowColorView'");
    target.mAlignImage = Utils.findRequiredViewAsType(source, R.id.sign_align_image, "field 'mAlignImage'", ImageView.class);
    // The local view is reused for each clickable view: it is saved to a field for unbind, then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'OnClose'");
    view2131296324 = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs on the main
    // thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures target, so while it stays attached the view keeps the activity
        // reachable. unbind detaches it for that reason.
        target.OnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_name_button, "method 'OnSign'");
    view2131296727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSign();
      }
    });
    // Both sign_name_button and sign_name_frame call OnSign, which takes no argument, so the
    // handler cannot tell which one was tapped.
    view = Utils.findRequiredView(source, R.id.sign_name_frame, "method 'OnSign'");
    view2131296728 = view;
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
    SignActivity target = this.target;
    // target is nulled before anything else, so a repeat call finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.mPopupFrame = null;
    target.mSingContents = null;
    target.mBackGroundImageView = null;
    target.mSignName = null;
    target.mSizeSeekBar = null;
    target.mSizeView = null;
    target.mAlphaSeekBar = null;
    target.mAlphaView = null;
    target.mShadowRadiusSeekBar = null;
    target.mShadowRadiusView = null;
    target.mShadowDistSeekBar = null;
    target.mShadowDistView = null;
    target.mSignFontName = null;
    target.mSignColorView = null;
    target.mSignShadowColorView = null;
    target.mAlignImage = null;

    // Removing each listener drops its captured reference to the activity. The stored view field
    // is then nulled as well.
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296727.setOnClickListener(null);
    view2131296727 = null;
    view2131296728.setOnClickListener(null);
    view2131296728 = null;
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
