/*
 * Draws straight stroke lines along one or two sides of the destination area. drawStyle passes
 * mDestRect through convertEmptyRectToCenterRect, copies it into mStyleRectF and sets the small
 * stroke width, and then the chosen drawRectLine method adjusts the rect and draws. Each method
 * shrinks the rect by the text padding along the line's direction and grows it by the line padding
 * across it. Lines therefore sit outside the text edge but are shorter than the full rect.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dravaro.gulgram.R;

public class StyleStrokeLine extends StyleStroke {
    public enum Type {
		Line1,Line2,Line3,Line4,Line5,Line6
    }
	/**
	 * Text padding pulls the line ends inward; line padding pushes the lines outward from the
	 * text.
	 */
	private final float mTextPaddingSize;
	private final float mLinePaddingSize;

    private Type mType = Type.Line1;

    public static StyleStrokeLine create(Context context, Type type, int styleID) {
        StyleStrokeLine v = new StyleStrokeLine(context);
        v.setType(type);
        v.setStyleID(styleID);
        return v;
    }

	public StyleStrokeLine(Context context) {
		this(context, null);
	}

	public StyleStrokeLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StyleStrokeLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTextPaddingSize = context.getResources().getDimensionPixelSize(R.dimen.edittext_padding);
		mLinePaddingSize = context.getResources().getDimensionPixelSize(R.dimen.edittext_style_padding);
	}

	@Override
	protected void drawStyle(Canvas c) {
		convertEmptyRectToCenterRect(mDestRect);
		mStyleRectF.set( mDestRect );
        mPaint.setStrokeWidth(mStrokeWidthSmall);
		switch ( mType ) {
			case Line1: drawRectLine1(c); break;
			case Line2: drawRectLine2(c); break;
			case Line3: drawRectLine3(c); break;
			case Line4: drawRectLine4(c); break;
			case Line5: drawRectLine5(c); break;
			case Line6: drawRectLine6(c); break;
		}
	}
	protected void drawRectLine1(Canvas c) {    //Bottom
		// Horizontal lines extend half the stroke width past each end; with a 4px stroke, each end
		// reaches 2px further.
		mStyleRectF.inset(mTextPaddingSize, -mLinePaddingSize);
		c.drawLine(mStyleRectF.left-mStrokeWidthSmall/2 , mStyleRectF.bottom, mStyleRectF.right+mStrokeWidthSmall/2, mStyleRectF.bottom, mPaint);
	}
	protected void drawRectLine2(Canvas c) {    //Top
		mStyleRectF.inset(mTextPaddingSize, -mLinePaddingSize);
		c.drawLine(mStyleRectF.left-mStrokeWidthSmall/2 , mStyleRectF.top, mStyleRectF.right+mStrokeWidthSmall/2, mStyleRectF.top, mPaint);
	}
	protected void drawRectLine3(Canvas c) {    //Left
		// Vertical lines are not extended at their ends, unlike the horizontal ones.
		mStyleRectF.inset(-mLinePaddingSize, mTextPaddingSize);
		c.drawLine(mStyleRectF.left, mStyleRectF.top, mStyleRectF.left, mStyleRectF.bottom, mPaint);
	}
	protected void drawRectLine4(Canvas c) {    //Right
		mStyleRectF.inset(-mLinePaddingSize, mTextPaddingSize);
		c.drawLine(mStyleRectF.right, mStyleRectF.top, mStyleRectF.right, mStyleRectF.bottom, mPaint);
	}
	protected void drawRectLine5(Canvas c) {    //Left-Right
		mStyleRectF.inset(-mLinePaddingSize,mTextPaddingSize);
		c.drawLine(mStyleRectF.right, mStyleRectF.top, mStyleRectF.right, mStyleRectF.bottom, mPaint);
		c.drawLine(mStyleRectF.left, mStyleRectF.top, mStyleRectF.left, mStyleRectF.bottom, mPaint);
	}
	protected void drawRectLine6(Canvas c) {    //Top-Bottom
		mStyleRectF.inset(mTextPaddingSize, -mLinePaddingSize);
		c.drawLine(mStyleRectF.left-mStrokeWidthSmall/2 , mStyleRectF.bottom, mStyleRectF.right+mStrokeWidthSmall/2, mStyleRectF.bottom, mPaint);
		c.drawLine(mStyleRectF.left-mStrokeWidthSmall/2 , mStyleRectF.top, mStyleRectF.right+mStrokeWidthSmall/2, mStyleRectF.top, mPaint);
	}
	
	public void setType(Type type) {
		mType = type;
	}

}
