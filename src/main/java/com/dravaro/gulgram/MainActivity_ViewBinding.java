/*
 * Binds MainActivity's intro view, ads frame and background image, and puts debounced click
 * listeners on six buttons that each pass the clicked view to a matching handler on the activity.
 * The style color array is read from resources after all the views are bound. Each button view is
 * kept in a named field so that unbind can detach its listener. unbind then nulls the three
 * activity view fields and the six button fields, and a second call throws because target is
 * already null.
 */
package com.dravaro.gulgram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the bindings. It is cleared in unbind, and that null is how a
     * repeated unbind is detected.
     */
    private MainActivity target;

    /**
     * Each field holds one button whose click listener unbind must remove. All six are set only in
     * the constructor and are null after unbind.
     */
    private View todayBtnView,colorBtnView,unsplashBtnView,myPhotoBtnView,myGeulgramBtnView,infoBtnView;


    @UiThread
    public MainActivity_ViewBinding(MainActivity activity) {
        // Searches the window's decor view, so the activity's content view must already be set
        // when this runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View view) {
        this.target = target;

        target.mIntroView = Utils.findRequiredViewAsType(view, R.id.intro_view, "field 'mIntroView'", RelativeLayout.class);
        target.mAdsFrame = Utils.findRequiredViewAsType(view, R.id.ads_frame, "field 'mAdsFrame'", FrameLayout.class);
        target.mBackground = Utils.findRequiredViewAsType(view, R.id.main_bg, "field 'mBackground'", ImageView.class);
        // The description string names the handler, so if main_btn_today is missing, the thrown
        // error points at OnTodayStart.
        todayBtnView = Utils.findRequiredView(view, R.id.main_btn_today, "method 'OnTodayStart'");
        todayBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnTodayStart(view);
            }
        });
        colorBtnView = Utils.findRequiredView(view, R.id.main_btn_color, "method 'OnColorStart'");
        colorBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnColorStart(view);
            }
        });
        unsplashBtnView = Utils.findRequiredView(view, R.id.main_btn_unslpash, "method 'OnUnsplashStart'");
        unsplashBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnUnsplashStart(view);
            }
        });
        myPhotoBtnView = Utils.findRequiredView(view, R.id.main_btn_myphoto, "method 'OnMyPhotoStart'");
        myPhotoBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnMyPhotoStart(view);
            }
        });
        myGeulgramBtnView = Utils.findRequiredView(view, R.id.main_btn_mygeulgram, "method 'OnMyGeulgram'");
        myGeulgramBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnMyGeulgram(view);
            }
        });
        infoBtnView = Utils.findRequiredView(view, R.id.main_info_btn, "method 'OnInfo'");
        infoBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnInfo(view);
            }
        });

        // Reached only if every required lookup above succeeded. The int array is read through the
        // root view's context.
        target.mStyleColors = view.getContext().getResources().getIntArray(R.array.style_colors);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity activity = this.target;
        // Throws on a second call. The target field is cleared right after this, before any view
        // is touched.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        activity.mIntroView = null;
        activity.mAdsFrame = null;
        activity.mBackground = null;

        // Detaching each listener drops the anonymous class's captured reference to target, so
        // these buttons no longer keep the activity reachable.
        todayBtnView.setOnClickListener(null);
        todayBtnView = null;

        colorBtnView.setOnClickListener(null);
        colorBtnView = null;

        unsplashBtnView.setOnClickListener(null);
        unsplashBtnView = null;

        myPhotoBtnView.setOnClickListener(null);
        myPhotoBtnView = null;

        myGeulgramBtnView.setOnClickListener(null);
        myGeulgramBtnView = null;

        infoBtnView.setOnClickListener(null);
        infoBtnView = null;
    }
}
