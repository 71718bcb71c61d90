/*
 * Shared base for the stroked styles. It switches mPaint to outline drawing at full alpha and
 * loads the stroke widths, ring padding and corner radius from dimension resources for subclasses
 * to use in drawStyle.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dravaro.gulgram.R;

public abstract class StyleStroke extends StyleViewBase {
	protected float mStrokeWidthSmall;
	protected float mStrokeWidthMedium;
	protected float mStrokePaddingSize;
	protected float mRoundRectRadius;

	public StyleStroke(Context context) {
		this(context, null);
	}

	public StyleStroke(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StyleStroke(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setStyle(Paint.Style.STROKE);
		// Strokes are drawn fully opaque.
		mAlpha = 255;
        mStrokeWidthSmall = context.getResources().getDimensionPixelSize(R.dimen.style_stroke_width_small);
        mStrokeWidthMedium = context.getResources().getDimensionPixelSize(R.dimen.style_stroke_width_medium);
        mStrokePaddingSize = context.getResources().getDimensionPixelSize(R.dimen.style_stroke_padding);
        mRoundRectRadius = context.getResources().getDimensionPixelSize(R.dimen.style_shape_round_size);
	}

    /**
     * Rebuilds the paint color from the stored color and mAlpha once the base class has updated
     * them.
     */
    @Override
	protected void setStyleColor(int color, int alpha) {
        super.setStyleColor(color,  alpha);
		mPaint.setColor(getStyleColorWithAlpha(mStyleColor,mAlpha));
	}
}
