/*
 * Button whose height is measured under the same constraint as its width, which makes it square
 * whenever that width is exact.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class SqureButton extends androidx.appcompat.widget.AppCompatButton {
    public SqureButton(Context context) {
        super(context);
    }

    public SqureButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height gets the width spec, so a width of exactly 120 px yields 120 by 120, whatever
        // height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // make it square
    }
}
