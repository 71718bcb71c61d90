/*
 * Abstract View that gives each style preview a square frame and a background, and leaves the
 * actual shape to drawStyle. Callers pass a destination rect, which may be rotated, along with
 * bitmap and color inputs. onDraw sizes the canvas if needed, paints a plain background when no
 * usable bitmap is set, then calls drawStyle. Subclasses call getStyleSquareRectWithDestRect to
 * turn mDestRect into a padded, clamped square in mStyleRectF, sized relative to the view
 * dimensions cached by initRect.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public abstract class StyleViewBase extends View {

	protected final Rect mCanvasRect = new Rect(0, 0, 0, 0);
	protected final RectF mStyleRectF = new RectF(0f, 0f, 0f, 0f);
	protected final RectF mDestRect = new RectF(0f, 0f, 0f, 0f);
	protected int mDestDegree;

	protected final Rect mBackgroundBitmapRect = new Rect(0, 0, 0, 0);
	protected Bitmap mBackgroundBitmap;

	protected int mStyleID;
	protected int mStyleColor;
	protected int mAlpha;
	protected int mBackGroundColor;
	/**
	 * Side length of the placeholder square used when the dest rect is empty; 0 falls back to a
	 * size based on the canvas width.
	 */
	protected int mEmptyDestSizePx = 0;

	protected int mCanvasMaxSize;
	protected int mCanvasMinSize;
	protected int mCanvasPaddingSize;

	protected final Matrix mDegreeMatrix = new Matrix();
	protected final Paint mPaint = new Paint();


	public StyleViewBase(Context context) {
		this(context, null);
	}

	public StyleViewBase(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StyleViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mBackGroundColor = 0xFFFFFFFF;
		mStyleColor = 0xFFFFFFFF;
		mAlpha = 255;
		mEmptyDestSizePx = 0;
	}

	public void setStyleID(int styleID) { mStyleID = styleID; }

	public int getStyleId() {
		return mStyleID;
	}

	public void setDestRect(int size) {
		mEmptyDestSizePx = size;
	}

	public void setStyle(Bitmap background, int color, int alpha) {
		setBackgroundBitmap(background);
		setStyleColor(color, alpha);
	}

	/**
	 * A null bitmap leaves the previous one in place instead of clearing it.
	 */
	protected void setBackgroundBitmap(Bitmap background) {
		if (background != null) {
			mBackgroundBitmap = background;
			mBackgroundBitmapRect.set(0,0, background.getWidth(), background.getHeight());
		}
	}

	/**
	 * Other angles store the bounding box of the rect rotated about its centre, so 90 degrees
	 * turns a 200x100 rect into 100x200; 270 also takes this path.
	 */
	public void setDestRect(RectF destRect, int degree) {
		if (degree == 0 || degree == 180 || degree == 360) {
			mDestRect.set(destRect);
		} else {
			getRotateTextRect(destRect, degree, mDestRect);
		}
		mDestDegree = degree;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			initRect(w,h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// onDraw can run before onSizeChanged delivers a size, so the rect is built here, and a
		// canvas that is still empty draws nothing.
		if (mCanvasRect.isEmpty()) {
			initRect(getWidth(),getHeight());
			if (mCanvasRect.isEmpty()) {
				return;
			}
		}

		if (mBackgroundBitmap == null || mBackgroundBitmap.isRecycled()) {
			// White goes first so that a translucent background color shows over white rather than
			// over whatever lies behind the view.
			canvas.drawColor(0xFFFFFFFF);
			canvas.drawColor(mBackGroundColor);
		}

		drawStyle(canvas);
	}

	private void initRect(int currentWidth, int currentHeight) {
		mStyleRectF.set(0f, 0f, currentWidth, currentHeight);
		mCanvasRect.set(0, 0, currentWidth, currentHeight);
		mCanvasMaxSize = Math.max(currentWidth, currentHeight);
		mCanvasMinSize = Math.min(currentWidth, currentHeight);
		// Integer division, so a 240 px short side gives 10 px of padding.
		mCanvasPaddingSize = mCanvasMinSize /24;
	}

	protected abstract void drawStyle(Canvas canvas);

	/**
	 * Grows the shorter side to match the longer, pads outward by the canvas padding times
	 * paddingRatio, then clamps the side between a third of the short canvas side and that side
	 * minus the padding. On a 240x300 canvas with padding 10, a 200x100 dest becomes 200x200, then
	 * 220x220, which lies inside the 80 to 230 range.
	 */
	protected void getStyleSquareRectWithDestRect(RectF destRect, RectF styleRect, float paddingRatio) {
		// This changes the caller's rect, so an empty mDestRect stays centred afterwards.
		convertEmptyRectToCenterRect(destRect);

		styleRect.set(destRect);
		if (destRect.width() > destRect.height()) {
			// The inset amount is negative here, so the height expands outward until it equals the
			// width.
			styleRect.inset(0f, (destRect.height() - destRect.width()) / 2);
		} else {
			styleRect.inset((destRect.width() - destRect.height()) / 2, 0f);
		}

		styleRect.inset(-mCanvasPaddingSize * paddingRatio, -mCanvasPaddingSize * paddingRatio);
		float minStyleRectWidth = (float) mCanvasMinSize / 3f;
		if (styleRect.width() < minStyleRectWidth) {
			// The gap is negative, so this expands the square evenly about its centre.
			float gap = (styleRect.width() - minStyleRectWidth) / 2;
			styleRect.inset(gap, gap);
		}
		float maxStyleRectWidth = mCanvasMinSize - mCanvasPaddingSize;
		if (styleRect.width() > maxStyleRectWidth) {
			float gap = (styleRect.width() - maxStyleRectWidth) / 2;
			styleRect.inset(gap, gap);
		}

	}

	private void getRotateTextRect(RectF sizeRect, int degree, RectF rotateRect) {

		mDegreeMatrix.setRotate(degree,sizeRect.centerX(), sizeRect.centerY());
		mDegreeMatrix.mapRect(rotateRect, sizeRect);

	}

	protected void convertEmptyRectToCenterRect(RectF rect) {
		if(rect.isEmpty()) {
			float w;
			float h;
			if (mEmptyDestSizePx > 0) {
				w = mEmptyDestSizePx;
				h = mEmptyDestSizePx;
			} else {
				// The default placeholder is a third by a quarter of the canvas width, for example
				// 100x75 centred on a 300x300 canvas.
				w = (float) mCanvasRect.width() / 3;
				h = (float) mCanvasRect.width() / 4;
			}
			rect.set((mCanvasRect.width() - w) / 2, (mCanvasRect.height() - h) /2 , (mCanvasRect.width() + w) / 2, (mCanvasRect.height() + h) / 2);
		}
	}

	protected int getStyleColorWithAlpha(int color, int alpha) {
		// Replaces the top byte with alpha, which is expected in the range 0 to 255; 0xFF336699
		// with 128 gives 0x80336699.
		return (color & 0x00FFFFFF) | (alpha << 24);
	}

	protected void setStyleBackGroundColor(int color) {
		mBackGroundColor = color;
	}

	protected void setStyleColor(int color, int alpha) {
		mStyleColor = color;
		mAlpha = alpha;
	}
}
