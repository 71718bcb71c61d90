/*
 * Binds TimeActivity's date and time editor. It stores size, alpha and shadow seek bars with their
 * labels, font and color controls, a DayTimeView, and date and time labels in the activity's
 * fields. Eight buttons get debouncing listeners that call its handlers. Lookups run under a root
 * view and throw for a missing id or a wrong class. Clickable views are kept here so that unbind,
 * which may run once, can null the activity fields and then detach each listener.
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

import com.dravaro.gulgram.ui.daytimeview.DayTimeView;

public class TimeActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. unbind nulls it and treats an already null value as a repeat call.
   */
  private TimeActivity target;

  /**
   * Each View field here keeps one clickable view so unbind can remove its listener later. This
   * one holds back_btn.
   */
  private View view2131296324;

  private View view2131296388;

  private View view2131296816;

  private View view2131296776;

  private View view2131296777;

  private View view2131296724;

  private View view2131296721;

  private View view2131296731;

  /**
   * Searches the window's decor view, so the activity's layout must be set first or the required
   * lookups throw.
   */
  @UiThread
  public TimeActivity_ViewBinding(TimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeActivity_ViewBinding(final TimeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException naming the quoted field when the id is absent
    // under source or the view is not of the requested class.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sign_switch, "field 'mSwitch'", Switch.class);
    target.mPopupFrame = Utils.findRequiredViewAsType(source, R.id.popup_frame, "field 'mPopupFrame'", FrameLayout.class);
    target.mSingContents = Utils.findRequiredViewAsType(source, R.id.sign_content_frame, "field 'mSingContents'", LinearLayout.class);
    target.mBackGroundImageView = Utils.findRequiredViewAsType(source, R.id.sign_background_imageview, "field 'mBackGroundImageView'", ImageView.class);
    // The view at datetime_style_frame must be a DayTimeView from the ui.daytimeview package, or
    // binding throws.
    target.mDayTimeView = Utils.findRequiredViewAsType(source, R.id.datetime_style_frame, "field 'mDayTimeView'", DayTimeView.class);
    target.mDateName = Utils.findRequiredViewAsType(source, R.id.date_name, "field 'mDateName'", TextView.class);
    target.mTimeName = Utils.findRequiredViewAsType(source, R.id.time_name, "field 'mTimeName'", TextView.class);
    target.mSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.sign_size_seek, "field 'mSizeSeekBar'", SeekBar.class);
    target.mSizeView = Utils.findRequiredViewAsType(source, R.id.sign_size_view, "field 'mSizeView'", TextView.class);
    target.mAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.sign_alpha_seek, "field 'mAlphaSeekBar'", SeekBar.class);
    target.mAlphaView = Utils.findRequiredViewAsType(source, R.id.sign_alpha_text, "field 'mAlphaView'", TextView.class);
    target.mShadowRadiusSeekBar = Utils.findRequiredViewAsType(source, R.id.sign_shadow_radius_seek, "field 'mShadowRadiusSeekBar'", SeekBar.class);
    target.mShadowRadiusView = Utils.findRequiredViewAsType(source, R.id.sign_shadow_radius_text, "field 'mShadowRadiusView'", TextView.class);
    target.mShadowDistSeekBar = Utils.findRequiredViewAsType(source, R.id.sign_shadow_dist_seek, "field 'mShadowDistSeekBar'", SeekBar.class);
    target.mShadowDistView = Utils.findRequiredViewAsType(source, R.id.sign_shadow_dist_text, "field 'mShadowDistView'", TextView.class);
    // The sign_font_name, sign_color_view and sign_shadow_color_view ids go to fields named
    // mFontName, mColorView and mShadowColorView. Here the field names differ from their ids.
    target.mFontName = Utils.findRequiredViewAsType(source, R.id.sign_font_name, "field 'mFontName'", TextView.class);
    // No class is given, so the color swatches bind as plain View of any type.
    target.mColorView = Utils.findRequiredView(source, R.id.sign_color_view, "field 'mColorView'");
    target.mShadowColorView = Utils.findRequiredView(source, R.id.sign_shadow_color_view, "field 'mShadowColorView'");
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'OnClose'");
    view2131296324 = view;
    // Clicks arriving before the debouncing listener's posted main-thread reset are dropped, so a
    // fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_button, "method 'OnDate'");
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.time_button, "method 'OnTime'");
    view2131296816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnTime();
      }
    });
    // style_button1 and style_button2 both call OnDateTime with no argument, so the handler gets
    // no indication of which style button was tapped.
    view = Utils.findRequiredView(source, R.id.style_button1, "method 'OnDateTime'");
    view2131296776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnDateTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.style_button2, "method 'OnDateTime'");
    view2131296777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnDateTime();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeActivity target = this.target;
    // A repeat call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.mPopupFrame = null;
    target.mSingContents = null;
    target.mBackGroundImageView = null;
    target.mDayTimeView = null;
    target.mDateName = null;
    target.mTimeName = null;
    target.mSizeSeekBar = null;
    target.mSizeView = null;
    target.mAlphaSeekBar = null;
    target.mAlphaView = null;
    target.mShadowRadiusSeekBar = null;
    target.mShadowRadiusView = null;
    target.mShadowDistSeekBar = null;
    target.mShadowDistView = null;
    target.mFontName = null;
    target.mColorView = null;
    target.mShadowColorView = null;

    // Each listener captured the activity, so detaching it stops the view from keeping the
    // activity reachable.
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
    view2131296816.setOnClickListener(null);
    view2131296816 = null;
    view2131296776.setOnClickListener(null);
    view2131296776 = null;
    view2131296777.setOnClickListener(null);
    view2131296777 = null;
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
    view2131296731.setOnClickListener(null);
    view2131296731 = null;
  }
}
