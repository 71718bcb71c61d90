/*
 * Binds SettingActivity. Seven views are stored into fields: the inbox switch, the version label,
 * the font and library detail panels with their dropdown icons, and one more text view. Seven
 * further rows or buttons get debounced click listeners that call parameterless handlers such as
 * OnClose, OnReview, OnFont and Onlibrary. Each clickable view is kept in its own field so unbind
 * can detach exactly those listeners. unbind clears target first, so a repeated call throws, then
 * nulls the seven activity fields and removes and forgets each listener.
 */
package com.dravaro.gulgram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set. It is null once unbind has run.
   */
  private SettingActivity target;

  /**
   * This and the six view fields below each hold one clickable view so unbind can remove its
   * listener. The names are used as they stand.
   */
  private View view2131296324;

  private View view2131296698;

  private View view2131296687;

  private View view2131296697;

  private View view2131296688;

  private View view2131296694;

  private View view2131296693;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Only the view is bound here; no change listener is attached to the switch in this
    // constructor.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.setting_inbox_switch, "field 'mSwitch'", Switch.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'mVersion'", TextView.class);
    // The detail panels and their dropdown icons are bound as plain fields. The OnFont and
    // Onlibrary clicks come from the separate setting_font and setting_library views, not from
    // these panels.
    target.mFontDetailView = Utils.findRequiredViewAsType(source, R.id.setting_font_detail, "field 'mFontDetailView'", LinearLayout.class);
    target.mFontDropDownView = Utils.findRequiredViewAsType(source, R.id.setting_font_dropdown, "field 'mFontDropDownView'", ImageView.class);
    target.mLibraryDetailView = Utils.findRequiredViewAsType(source, R.id.setting_library_detail, "field 'mLibraryDetailView'", LinearLayout.class);
    target.mLibraryDropDownView = Utils.findRequiredViewAsType(source, R.id.setting_library_dropdown, "field 'mLibraryDropDownView'", ImageView.class);
    target.mGoogleText = Utils.findRequiredViewAsType(source, R.id.setting_font_google, "field 'mGoogleText'", TextView.class);
    // From here on, the shared local variable is reused for each clickable view and copied into
    // its own field before the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'OnClose'");
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view p0 is ignored.
        target.OnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_review, "method 'OnReview'");
    view2131296698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_appshare, "method 'OnShare'");
    view2131296687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_photo, "method 'OnPhoto'");
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_font, "method 'OnFont'");
    view2131296688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnFont();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_library, "method 'Onlibrary'");
    view2131296694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onlibrary();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_instagram, "method 'OnInstagram'");
    view2131296693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnInstagram();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second call finds target already null and throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means that once this line runs, the binding counts as
    // cleared even if a later step fails.
    this.target = null;

    target.mSwitch = null;
    target.mVersion = null;
    target.mFontDetailView = null;
    target.mFontDropDownView = null;
    target.mLibraryDetailView = null;
    target.mLibraryDropDownView = null;
    target.mGoogleText = null;

    // Removing each listener breaks the reference that the anonymous listener holds to target, so
    // the views stop keeping the activity reachable.
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296698.setOnClickListener(null);
    view2131296698 = null;
    view2131296687.setOnClickListener(null);
    view2131296687 = null;
    view2131296697.setOnClickListener(null);
    view2131296697 = null;
    view2131296688.setOnClickListener(null);
    view2131296688 = null;
    view2131296694.setOnClickListener(null);
    view2131296694 = null;
    view2131296693.setOnClickListener(null);
    view2131296693 = null;
  }
}
