/*
 * Draws one of eight rectangle outline styles around a square frame that the base class rebuilds
 * from the destination rect on every draw. The factory sets the variant and style id. drawStyle
 * then recomputes mStyleRectF, sets the small stroke width and switches on the variant, using
 * inherited stroke width, padding and corner radius fields. Variants differ in how many shapes
 * they draw, which stroke widths they use and how far apart the shapes sit.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

public class StyleStrokeRectangle extends StyleStroke {

	/**
	 * Builds an unattached view already set to the given variant and style id.
	 */
	public static StyleStrokeRectangle create(Context context, StyleStrokeRectangle.Type type, int styleID) {
		StyleStrokeRectangle rect = new StyleStrokeRectangle(context);
		rect.setType(type);
		rect.setStyleID(styleID);
		return rect;
	}


	public enum Type {
		Rectangle1,
		Rectangle2,
		Rectangle3,
		Rectangle4,
		Rectangle5,
		Rectangle6,
		Rectangle7,
		Rectangle8,
	}

	private Type mType = Type.Rectangle1;

	public StyleStrokeRectangle(Context context) {
		this(context, null);
	}

	public StyleStrokeRectangle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StyleStrokeRectangle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setType(Type type) {
		mType = type;
	}

	@Override
	protected void drawStyle(Canvas canvas) {
		// The frame is recomputed on every draw, so the insets and offsets below can change
		// mStyleRectF without building up across frames.
		getStyleSquareRectWithDestRect(mDestRect, mStyleRectF, 1f);
		mPaint.setStrokeWidth(mStrokeWidthSmall);
		switch (mType) {
			case Rectangle1:
				canvas.drawRoundRect(mStyleRectF, mRoundRectRadius, mRoundRectRadius, mPaint);
				break;
			case Rectangle2:
				canvas.drawRect(mStyleRectF, mPaint);
				break;
			case Rectangle3: {
				float padding = mStrokeWidthSmall + mStrokePaddingSize;
				canvas.drawRect(mStyleRectF, mPaint);
				// A negative inset grows the rect outward, so the second outline sits one small
				// stroke plus the padding gap outside the first.
				mStyleRectF.inset(-padding, -padding);
				canvas.drawRect(mStyleRectF, mPaint);
			}
			break;
			case Rectangle4: {
				float padding = mStrokeWidthSmall + mStrokePaddingSize;
				// With a padding of 10, the first copy sits 5 up and left of the original square
				// and the second sits 5 down and right.
				mStyleRectF.offset(-padding /2, -padding /2);
				canvas.drawRect(mStyleRectF, mPaint);
				mStyleRectF.offset(padding,padding);
				canvas.drawRect(mStyleRectF, mPaint);
			}
			break;
			case Rectangle5: {
				mPaint.setStrokeWidth(mStrokeWidthMedium);
				canvas.drawRect(mStyleRectF, mPaint);
				// Half of each stroke width plus the padding sets how far apart the centres of the
				// two outlines are.
				float padding = mStrokeWidthSmall / 2 + mStrokeWidthMedium / 2 + mStrokePaddingSize;
				mStyleRectF.inset(-padding, -padding);
				mPaint.setStrokeWidth(mStrokeWidthSmall);
				canvas.drawRect(mStyleRectF, mPaint);
			}
			break;
			case Rectangle6: {
				float padding = mStrokeWidthSmall / 2 + mStrokeWidthMedium / 2 + mStrokePaddingSize;
				canvas.drawRect(mStyleRectF, mPaint);
				mStyleRectF.inset(-padding, -padding);
				mPaint.setStrokeWidth(mStrokeWidthMedium);
				canvas.drawRect(mStyleRectF, mPaint);
			}
			break;
			case Rectangle7: {
				float padding = mStrokeWidthSmall + mStrokePaddingSize;
				canvas.drawRect(mStyleRectF, mPaint);
				// A single line above the top edge, spanning the rectangle's width plus half a
				// small stroke on each side.
				canvas.drawLine(mStyleRectF.left - mStrokeWidthSmall / 2, mStyleRectF.top - padding, mStyleRectF.right + mStrokeWidthSmall / 2, mStyleRectF.top - padding, mPaint);
			}
			break;
			case Rectangle8: {
				float padding = mStrokeWidthSmall + mStrokePaddingSize;
				canvas.drawRect(mStyleRectF, mPaint);
				// Same as Rectangle7, but the line sits below the bottom edge.
				canvas.drawLine(mStyleRectF.left - mStrokeWidthSmall / 2, mStyleRectF.bottom + padding, mStyleRectF.right + mStrokeWidthSmall / 2, mStyleRectF.bottom + padding, mPaint);
			}
			break;
		}
	}
}
