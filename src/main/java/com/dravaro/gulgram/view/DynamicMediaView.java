/*
 * Lets the parent class measure the width, then replaces the height with that width divided by the
 * stored ratio. setAspectRatio changes the ratio and requests a relayout, so onMeasure runs again.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.formats.MediaView;

/**
 * {@link MediaView} whose height is derived from its measured width and a configurable
 * aspect ratio (width / height).
 */
public class DynamicMediaView extends MediaView {

    /**
     * The default of 1.25 makes a view that is 400 px wide 320 px tall.
     */
    private float mAspectRatio = 1.25f;

    public DynamicMediaView(Context context) {
        super(context);
    }

    public DynamicMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float aspectRatio) {
        // Negative values are ignored, and the previous ratio stays in effect.
        if (aspectRatio < 0) {
            return;
        }
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();

        // The parent's height spec is discarded here, and the int cast truncates: a width of 401
        // divided by 1.25 is 320.8, which becomes 320.
        setMeasuredDimension(width, (int) (width/mAspectRatio));
    }
}
