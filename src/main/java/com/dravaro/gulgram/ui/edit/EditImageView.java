/*
 * Holds everything needed to draw one edited picture and passes it all to ViewProvider on each
 * draw. It stores a plain bitmap and a blurred one, a style resource with colour and alpha, a
 * rendered text bitmap and several text areas. The setters only store values and none of them
 * calls invalidate(), so the caller has to trigger a redraw. The main text area is computed
 * lazily: setText clears it, and the next onDraw rebuilds it from the text bitmap's size relative
 * to its canvas size, placed where EditConfig puts text for the current style.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dravaro.gulgram.R;

public class EditImageView extends View {
    private int mStyle;
    private int mStyleColor;
    private int mStyleAlpha;
    private Bitmap mImage;
    private Bitmap mImageBlur;
    private Bitmap mTextBitmap;
    /**
     * Main text area in view pixels; an empty rect is the signal for onDraw to recompute it.
     */
    private Rect mTextRect;
    private boolean mIsSampleView;
    private boolean mIsBlur;
    private int mIsMoveLine;
    /**
     * Side length of the canvas the text bitmap was rendered for; both text bitmap dimensions are
     * divided by it. It stays -1 until setText supplies it.
     */
    private int mTextBackGroundCanvasSize;
    private int mTextDegree;
    private Rect mSignTextRect;
    private Rect mTImeTextRect;
    private Rect mStickerTextRect;

    public EditImageView(Context context) {
        super(context);
        this.init();
    }

    public EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public EditImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shared by all three constructors so every instance starts from the same defaults; the rects
     * are allocated once here and afterwards only changed in place.
     */
    private void init() {
        this.mStyle = 0;
        this.mStyleColor = -16777216;
        this.mStyleAlpha = 255;
        this.mImage = null;
        this.mImageBlur = null;
        this.mTextBitmap = null;
        this.mTextRect = new Rect();
        this.mIsSampleView = false;
        this.mIsBlur = false;
        this.mIsMoveLine = -1;
        this.mTextBackGroundCanvasSize = -1;
        this.mTextDegree = 0;
        this.mSignTextRect = new Rect();
        this.mTImeTextRect = new Rect();
        this.mStickerTextRect = new Rect();
    }

    public void setImageBitmap(Bitmap imageBitmap, Bitmap imageBlurBitmap) {
        this.mImage = imageBitmap;
        this.mImageBlur = imageBlurBitmap;
    }

    public void setSampleView(boolean isSample) {
        this.mIsSampleView = isSample;
    }

    public void setStyle(int resId, int color, boolean isBlur) {
        this.mStyle = resId;
        this.mStyleColor = color;
        this.mIsBlur = isBlur;
    }

    public void setText(Bitmap textBitmap, int canvasSize) {
        this.mTextBitmap = textBitmap;
        this.mTextBackGroundCanvasSize = canvasSize;
        // Clearing the rect makes the next draw recompute the area for the new bitmap, so call
        // setTextArea after setText, not before, or the explicit area is lost.
        this.mTextRect.setEmpty();
    }

    public void setTextArea(int left, int top, int right, int bottom) {
        this.mTextRect.set(left, top, right, bottom);
    }

    public void setSignTextArea(int left, int top, int right, int bottom) {
        this.mSignTextRect.set(left, top, right, bottom);
    }

    public void setTImeTextArea(int left, int top, int right, int bottom) {
        this.mTImeTextRect.set(left, top, right, bottom);
    }

    public void setStickerTextArea(int left, int top, int right, int bottom) {
        this.mStickerTextRect.set(left, top, right, bottom);
    }

    public void setTextDegree(int degree) {
        this.mTextDegree = degree;
    }

    public int getTextDegree() {
        return this.mTextDegree;
    }

    public void setMoveLine(int posid) {
        if (this.mIsMoveLine == posid) {
            return;
        }

        this.mIsMoveLine = posid;
    }

    public void setStyleAlpha(int alpha) {
        this.mStyleAlpha = alpha;
    }

    public int getStyle() {
        return this.mStyle;
    }

    public int getSytleColor() {
        return this.mStyleColor;
    }

    public int getStyleAlpha() {
        return this.mStyleAlpha;
    }

    public Bitmap getImage() {
        // Draws the blurred copy when the last setStyle asked for blur, otherwise the plain image;
        // this is null if the chosen bitmap was never supplied.
        return this.mIsBlur ? this.mImageBlur : this.mImage;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed only when empty, so an area given through setTextArea stays in use across
        // draws until setText clears it.
        if (this.mTextRect == null || this.mTextRect.isEmpty()) {
            this.mTextRect = computeTextRect(canvas, this.mTextBitmap, this.mTextBackGroundCanvasSize, this.mStyle);
        }

        int pading = this.getContext().getResources().getDimensionPixelSize(R.dimen.edittext_padding);

        ViewProvider.getInstance().draw(canvas, getImage(), this.mStyle, this.mStyleColor, this.mStyleAlpha, this.mTextBitmap, this.mTextRect, this.mTextDegree, null,
                mSignTextRect, null, mTImeTextRect, mStickerTextRect, this.mIsMoveLine, this.mIsSampleView, pading);
    }

    /**
     * Scales the text bitmap's share of its own canvas up to this canvas, then moves it. Example:
     * a 300x150 text bitmap from a 600 canvas on a 1080x1080 canvas gives ratios 0.5 and 0.25, so
     * a 540x270 rect before the offset.
     */
    private static Rect computeTextRect(Canvas canvas, Bitmap textBitmap, int canvasSize, int style) {
        Rect textRect = new Rect();

        if (textBitmap == null) {
            // Without a text bitmap the area defaults to a third of the canvas in each direction,
            // for example 360x360 on a 1080x1080 canvas.
            textRect.set(0, 0, canvas.getWidth() / 3, canvas.getHeight() / 3);
        } else {
            float ratioWidth = (float) textBitmap.getWidth() / (float) canvasSize;
            float ratioHeight = (float) textBitmap.getHeight() / (float) canvasSize;
            int width = (int) ((float) canvas.getWidth() * ratioWidth);
            int height = (int) ((float) canvas.getHeight() * ratioHeight);
            textRect.set(0, 0, width, height);
        }

        // The rect still starts at 0,0, so offsetting it by the returned point makes that point
        // its top-left corner.
        Point position = EditConfig.GetTextPosition(style, textRect.width(), textRect.height(), canvas.getWidth(), canvas.getHeight());
        textRect.offset(position.x, position.y);
        return textRect;
    }
}
