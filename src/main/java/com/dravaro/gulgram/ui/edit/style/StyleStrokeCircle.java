/*
 * Draws one or two concentric circle outlines around the destination area. drawStyle gets the
 * circle bounds from getStyleSquareRectWithDestRect with factor 2f, resets the stroke width, and
 * then dispatches by Type. The two-ring variants grow mStyleRectF in place to draw the outer ring,
 * so the bounds must be recomputed on every draw.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class StyleStrokeCircle extends StyleStroke {
    public enum Type {
            Circle1,Circle2,Circle3,Circle4
    }
    private Type mType = Type.Circle1;

    public static StyleStrokeCircle create(Context context, Type type, int styleID) {
        StyleStrokeCircle v = new StyleStrokeCircle(context);
        v.setType(type);
        v.setStyleID(styleID);
        return v;
    }

	public StyleStrokeCircle(Context context) {
		this(context, null);
	}

	public StyleStrokeCircle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StyleStrokeCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawStyle(Canvas c) {
        getStyleSquareRectWithDestRect(mDestRect, mStyleRectF,2f);
		// Reset on each draw because Circle4 leaves the paint at the medium width.
		mPaint.setStrokeWidth(mStrokeWidthSmall);
		switch ( mType ) {
			case Circle1: drawRectCircle1(c); break;
			case Circle2: drawRectCircle2(c); break;
			case Circle3: drawRectCircle3(c); break;
			case Circle4: drawRectCircle4(c); break;
		}
	}
	protected void drawRectCircle1(Canvas c) {
		c.drawCircle( mStyleRectF.centerX(), mStyleRectF.centerY(), mStyleRectF.width()/2, mPaint );
	}
	protected void drawRectCircle2(Canvas c) {
		c.drawCircle( mStyleRectF.centerX(), mStyleRectF.centerY(), mStyleRectF.width()/2, mPaint );
		// The outer radius grows by one stroke width plus padding. Each ring reaches half a stroke
		// past its radius, so a clear gap of exactly mStrokePaddingSize remains between the rings.
		final float v = mStrokeWidthSmall + mStrokePaddingSize ;
		mStyleRectF.inset(-v,-v);
		c.drawCircle( mStyleRectF.centerX(), mStyleRectF.centerY(), mStyleRectF.width()/2, mPaint );
	}
	protected void drawRectCircle3(Canvas c) {
		mPaint.setStrokeWidth(mStrokeWidthMedium);
		c.drawCircle( mStyleRectF.centerX(), mStyleRectF.centerY(), mStyleRectF.width()/2, mPaint );
		// Half of each stroke width plus the padding keeps the medium inner ring and the small
		// outer ring separated by exactly mStrokePaddingSize.
		final float v = mStrokeWidthSmall /2 + mStrokeWidthMedium/2 +mStrokePaddingSize;
		mStyleRectF.inset(-v,-v);
        mPaint.setStrokeWidth(mStrokeWidthSmall);
        c.drawCircle( mStyleRectF.centerX(), mStyleRectF.centerY(), mStyleRectF.width()/2, mPaint );
	}
	protected void drawRectCircle4(Canvas c) {
		c.drawCircle( mStyleRectF.centerX(), mStyleRectF.centerY(), mStyleRectF.width()/2, mPaint );
		// Same spacing as Circle3 with the widths swapped: a small inner ring and a medium outer
		// ring.
		final float v = mStrokeWidthSmall /2 + mStrokeWidthMedium/2 +mStrokePaddingSize;
		mStyleRectF.inset(-v,-v);
        mPaint.setStrokeWidth(mStrokeWidthMedium);
        c.drawCircle( mStyleRectF.centerX(), mStyleRectF.centerY(), mStyleRectF.width()/2, mPaint );
	}
	public void setType(Type type) {
		mType = type;
	}
	
}
