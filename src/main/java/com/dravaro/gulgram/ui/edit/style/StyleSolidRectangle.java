/*
 * Fills a rectangle in the style color at half alpha behind the edited content. drawStyle picks a
 * compute method by Type, which writes mStyleRectF from mCanvasRect and mDestRect, and then draws
 * it with mPaint. Full covers the canvas, Vertical and Horizontal make a band across it, and Left,
 * Top, Right and Bottom fill from that edge. When mDestRect is empty, each shape falls back to
 * mEmptyDestSizePx and mPaddingSize instead of the destination bounds.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dravaro.gulgram.R;

public class StyleSolidRectangle extends StyleViewBase {

	public enum Type {
		Full, Vertical, Horizontal,
		Left, Top, Right, Bottom
	}
	private final int mPaddingSize;

	private Type mType = Type.Full;

    public static StyleSolidRectangle create(Context context, Type type, int styleID) {
        StyleSolidRectangle v = new StyleSolidRectangle(context);
		v.setType(type);
        v.setStyleID(styleID);
        return v;
    }

	public StyleSolidRectangle(Context context) {
		this(context, null);
	}

	public StyleSolidRectangle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StyleSolidRectangle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        // The paint color in setStyleColor is built with this mAlpha, not with the alpha argument.
        mAlpha = 128;
        mPaddingSize = context.getResources().getDimensionPixelSize(R.dimen.style_solid_padding);
	}

    @Override
    public void setStyleColor(int color, int alpha) {
        super.setStyleColor(color, alpha);
        mPaint.setColor(getStyleColorWithAlpha(color, mAlpha));
    }

	public void setType(Type type) {
		mType = type;
	}

	@Override
	protected void drawStyle(Canvas c) {
		switch ( mType ) {
			case Full: computeRectFull(); break;
			case Vertical: computeRectVertical(); break;
			case Horizontal: computeRectHorizontal(); break;
			case Left: computeRectLeft(); break;
			case Top: computeRectTop(); break;
			case Right: computeRectRight(); break;
			case Bottom: computeRectBottom(); break;
		}
		c.drawRect(mStyleRectF,mPaint);
	}
    protected void computeRectFull() {
        mStyleRectF.set(mCanvasRect);
    }

	protected void computeRectVertical() {
		if(mDestRect.isEmpty()) {
			// Centers a band mEmptyDestSizePx tall. If the band would touch or pass an edge, it
			// falls back to the canvas height minus mPaddingSize at each side. For example, canvas
			// height 900 with size 300 gives 300..600.
			float top = (mCanvasRect.height() - mEmptyDestSizePx)/2.0f;
			float bottom = top+mEmptyDestSizePx;
			if( top <= 0 || bottom >= mCanvasRect.height() ){
				top = mPaddingSize;
				bottom = mCanvasRect.height()-mPaddingSize;
			}
			mStyleRectF.set(0, top, mCanvasRect.width(), bottom );
		}
		else {
			mStyleRectF.set(0, mDestRect.top, mCanvasRect.width(), mDestRect.bottom );
			mStyleRectF.inset(0, -mPaddingSize);
		}
		// keep at least a third of the canvas height
		{
			// Grows the band evenly at both sides. Canvas height 900 gives a minimum of 300, so a
			// band 200 tall is widened by 50 above and 50 below.
			final int minHeight = mCanvasRect.height()/3;
			if( mStyleRectF.height() < (float) minHeight) {
				float v = (float) (minHeight-mStyleRectF.height())/2;
				mStyleRectF.inset(0, -v );
			}
		}
	}
	protected void computeRectHorizontal() {
		if(mDestRect.isEmpty()) {
			float left = (mCanvasRect.width()-mEmptyDestSizePx)/2.0f;
			float right = left+mEmptyDestSizePx;
			if( left <= 0 || right >= mCanvasRect.width() ){
				left = mPaddingSize;
				right = mCanvasRect.width()-mPaddingSize;
			}
			mStyleRectF.set(left, 0, right, mCanvasRect.height() );
		}
		else {
			mStyleRectF.set(mDestRect.left, 0, mDestRect.right, mCanvasRect.height() );
			mStyleRectF.inset(-mPaddingSize, 0);
		}
		// keep at least a third of the canvas width
		{
			// Same rule as the vertical band, applied to width.
			final int minWidth = mCanvasRect.width()/3;
			if( mStyleRectF.width() < minWidth) {
				float v = (minWidth-mStyleRectF.width())/2;
				mStyleRectF.inset(-v, 0 );
			}
		}
	}
	protected void computeRectLeft() {
		if( mDestRect.isEmpty()) {
			float right = mEmptyDestSizePx;
			if( right >= mCanvasRect.width() )
				right = mCanvasRect.width() - mPaddingSize;
			mStyleRectF.set(0, 0, right, mCanvasRect.height() );
		}
		else {
			// The right edge is dest.right plus dest.left, so the fill extends past the
			// destination by the same gap the destination has from the left edge. Dest 100..400
			// gives 0..500.
			mStyleRectF.set(0, 0, mDestRect.right + mDestRect.left,mCanvasRect.bottom );
		}
	}
    protected void computeRectTop() {
        if( mDestRect.isEmpty()) {
            float bottom = mEmptyDestSizePx;
            if( bottom >= mCanvasRect.height() )
				bottom = mCanvasRect.height() - mPaddingSize;
            mStyleRectF.set(0,0, mCanvasRect.width(), bottom );
        }
        else
            mStyleRectF.set(0,0, mCanvasRect.width(),mDestRect.top+mDestRect.bottom );
    }
    /**
     * Mirrors computeRectLeft. With canvas width 1000 and dest 600..900, left becomes 500, leaving
     * a 100 gap before dest equal to the 100 after it. In the empty case, a left at or below zero
     * falls back to mPaddingSize.
     */
    protected void computeRectRight() {
        if( mDestRect.isEmpty()) {
			float left = mCanvasRect.width()-mEmptyDestSizePx;
			if( left <= 0 )
				left = mPaddingSize;
            mStyleRectF.set(left, 0, mCanvasRect.width(), mCanvasRect.height());
        }
		else
			mStyleRectF.set(mDestRect.left + mDestRect.right - mCanvasRect.width(), 0,
					mCanvasRect.width(), mCanvasRect.bottom );
    }
    /**
     * Vertical mirror of computeRectTop: top is dest.top plus dest.bottom minus the canvas height.
     */
    protected void computeRectBottom() {
        if( mDestRect.isEmpty()) {
			float top = mCanvasRect.height()-mEmptyDestSizePx;
			if( top <= 0 )
				top = mPaddingSize;
            mStyleRectF.set(0, top, mCanvasRect.width(), mCanvasRect.height());
        }
		else 
			mStyleRectF.set(0, mDestRect.top + mDestRect.bottom- mCanvasRect.height(),
					mCanvasRect.width(), mCanvasRect.bottom);
    }
}
