/*
 * Image view whose height is measured under the width's constraint instead of its own, so it comes
 * out square whenever the parent fixes the width.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class SqureImageView extends androidx.appcompat.widget.AppCompatImageView {
    public SqureImageView(Context context) {
        super(context);
    }

    public SqureImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width spec of 300 px, the view measures 300 by 300 regardless of the
        // height spec it was given.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // make it square
    }
}
