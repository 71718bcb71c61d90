/*
 * An abstract full-screen vertical panel that inflates its own layout, binds the ad frame and back
 * button through ButterKnife, and starts hidden. Subclasses supply closePostuploadedView, which a
 * tap on the back button triggers.
 */
package com.dravaro.gulgram.ui.upload;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ad.AdsView;

public abstract class PostUploadedView extends LinearLayout {

    private AdsView mAdsView;

    @BindView(R.id.ads_frame) FrameLayout mAdFrame;
    /**
     * The generated binding wires this as a debounced click listener on the back button, and it
     * only forwards to the subclass hook.
     */
    @OnClick(R.id.back_btn) void onClose(){
        closePostuploadedView();
    }

    public PostUploadedView(Context context) {
        super(context);
        init();
    }

    public PostUploadedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostUploadedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this. Binding has to follow inflation because the bound views
     * exist only once the layout is attached to this view.
     */
    private void init(){
        inflate(getContext(), R.layout.view_postunloaded, this);
        ButterKnife.bind(this);

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.backgroung_white);
        setOrientation(VERTICAL);
        // Being clickable keeps touches from falling through to views underneath. The panel starts
        // GONE, so callers must show it themselves.
        setClickable(true);
        setVisibility(GONE);
    }

    public void loadAds(){
    }

    public void destory(){
    }

    public abstract void closePostuploadedView();
}
