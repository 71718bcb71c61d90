/*
 * Builds a style preview or editing surface from three views: an image view for the background
 * bitmap, a frame holding one StyleViewBase chosen by style id, and a GuideLineView for alignment
 * guides. The setters only record values, and refresh() applies them. It swaps the style view when
 * the id changes and picks the plain or blurred bitmap. It then pushes color, alpha, background
 * color and destination geometry into the style view before adding or redrawing it. Guide lines
 * are driven separately through drawGuideLine and clearGuideLine.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.utils.LogUtils;

public class StyleEditView extends FrameLayout {

    private final GuideLineView mGuideLineVew;
    private final AppCompatImageView mStyleImageView;
    private final FrameLayout mStyleFrame;
    private StyleViewBase mStyleView;

    /**
     * Destination rectangle and rotation in degrees, handed to the style view on each refresh; the
     * rectangle starts empty.
     */
    private final RectF mDestRectF;
    private int mDestDegree;

    private Bitmap mBitmap;
    private Bitmap mBitmapBlur;
    /**
     * Bitmap currently shown in the image view, used to skip setting the same bitmap again.
     */
    private Bitmap mCurrentBitmap;
    private int mStyle;
    private int mStyleAlpha;
    private int mStyleBackgroundColor;
    private int mStyleColor;
    private boolean mBlur;
    private int mEmptyDestSizePx;

    public StyleEditView(@NonNull Context context) {
        this(context, null);
    }

    public StyleEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_edit_style, this);
        mStyleImageView = findViewById(R.id.style_image);
        mStyleFrame = findViewById(R.id.style_frame);
        mGuideLineVew = findViewById(R.id.guide_line_view);

        // With no layout transition, removing and adding the style child in refresh happens at
        // once, without animation.
        mStyleFrame.setLayoutTransition(null);
        mDestRectF =  new RectF(0, 0, 0, 0);
        mDestDegree = 0;

        mBitmap = null;
        mBitmapBlur = null;
        mCurrentBitmap = null;
        mStyle = 0;
        mStyleBackgroundColor = Color.WHITE;
        mStyleColor = Color.WHITE;
        mStyleAlpha = 255;
        mBlur = false;
    }

    /**
     * Drops bitmap references when leaving the window. mCurrentBitmap is cleared too, so the next
     * refresh sets the image again once bitmaps are supplied.
     */
    @Override
    protected void onDetachedFromWindow() {
        mStyleImageView.setImageBitmap(null);
        mBitmap = null;
        mBitmapBlur = null;
        mCurrentBitmap = null;
        super.onDetachedFromWindow();
    }

    public void setStyleDest(float left, float top, float right, float bottom) {
        mDestRectF.set(left, top, right, bottom);
    }

    private void deleteGuideLine() {
        mGuideLineVew.clear();
    }

    /**
     * Unlike the GuideLineView setters, these two methods also invalidate, so the overlay updates
     * immediately.
     */
    public void drawGuideLine(float left, float top, float right, float bottom) {
        mGuideLineVew.setDestRect(left, top, right, bottom);
        mGuideLineVew.invalidate();
    }

    public void clearGuideLine() {
        deleteGuideLine();
        mGuideLineVew.invalidate();
    }

    public void refresh() {
        // A new style view is created on the first refresh or when the id changed. removeAllViews
        // leaves the frame empty, so the child-count check below attaches the new view.
        if (mStyleView == null || mStyleView.getStyleId() != mStyle) {
            mStyleFrame.removeAllViews();
            mStyleView = StyleEditView.getStyleView(getContext(), mStyle);
        }

        Bitmap styleBitmap;
        // The blurred bitmap is used only when blur is on; either bitmap may be null.
        if (mBlur) {
            styleBitmap = mBitmapBlur;
        } else {
            styleBitmap = mBitmap;
        }
        // A null bitmap leaves the image view showing whatever it had, but the style view still
        // receives null.
        if (styleBitmap != null) {
            if (mCurrentBitmap != styleBitmap) {
                mStyleImageView.setImageBitmap(styleBitmap);
                mCurrentBitmap = styleBitmap;
                LogUtils.d("mStyleImageView.setImageBitmap(styleBitmap); execute ");
            }
        }

        mStyleView.setStyle(styleBitmap, mStyleColor, mStyleAlpha);
        mStyleView.setStyleBackGroundColor(mStyleBackgroundColor);
        // Both destination setters apply: first the explicit rectangle with its rotation, then the
        // empty-destination size in pixels.
        mStyleView.setDestRect(mDestRectF, mDestDegree);
        mStyleView.setDestRect(mEmptyDestSizePx);

        // An empty frame means the style view is new and must be attached; otherwise the same view
        // is only redrawn with the new values.
        if (mStyleFrame.getChildCount() == 0) {
            mStyleFrame.addView(mStyleView);
            LogUtils.d("mStyleFrame.addView(mStyleView); execute ");
        } else {
            mStyleView.invalidate();
        }
    }

    /**
     * Maps ids 1 to 34 to concrete style views; 0, negative ids and any larger id fall to
     * StyleNone. Ids 27 to 34 alternate a solid rectangle and a linear gradient for left, right,
     * top and bottom.
     */
    public static @NonNull StyleViewBase getStyleView(@NonNull Context context, int style) {
        switch (style) {
            default: return StyleNone.create(context, style);
            case 1: return StyleCircleGradient.create(context, StyleCircleGradient.Type.In, style);
            case 2: return StyleCircleGradient.create(context, StyleCircleGradient.Type.Out, style);
            case 3: return StyleSolidRectangle.create(context, StyleSolidRectangle.Type.Full, style);
            case 4: return StyleSolidRectangle.create(context, StyleSolidRectangle.Type.Horizontal, style);
            case 5: return StyleSolidRectangle.create(context, StyleSolidRectangle.Type.Vertical, style);
            case 6: return StyleSolidShape.create(context, StyleSolidShape.Type.Round, style);
            case 7: return StyleSolidShape.create(context, StyleSolidShape.Type.Square, style);
            case 8: return StyleSolidShape.create(context, StyleSolidShape.Type.Circle, style);
            case 9:return StyleStrokeRectangle.create(context, StyleStrokeRectangle.Type.Rectangle1, style);
            case 10: return StyleStrokeRectangle.create(context, StyleStrokeRectangle.Type.Rectangle2, style);
            case 11: return StyleStrokeRectangle.create(context, StyleStrokeRectangle.Type.Rectangle3, style);
            case 12: return StyleStrokeRectangle.create(context, StyleStrokeRectangle.Type.Rectangle4, style);
            case 13: return StyleStrokeRectangle.create(context, StyleStrokeRectangle.Type.Rectangle5, style);
            case 14: return StyleStrokeRectangle.create(context, StyleStrokeRectangle.Type.Rectangle6, style);
            case 15:  return StyleStrokeRectangle.create(context, StyleStrokeRectangle.Type.Rectangle7, style);
            case 16:  return StyleStrokeRectangle.create(context, StyleStrokeRectangle.Type.Rectangle8, style);
            case 17:  return StyleStrokeLine.create(context, StyleStrokeLine.Type.Line1, style);
            case 18: return StyleStrokeLine.create(context, StyleStrokeLine.Type.Line2, style);
            case 19: return StyleStrokeLine.create(context, StyleStrokeLine.Type.Line3, style);
            case 20:  return StyleStrokeLine.create(context, StyleStrokeLine.Type.Line4, style);
            case 21:  return StyleStrokeLine.create(context, StyleStrokeLine.Type.Line5, style);
            case 22:  return StyleStrokeLine.create(context, StyleStrokeLine.Type.Line6, style);
            case 23:  return StyleStrokeCircle.create(context, StyleStrokeCircle.Type.Circle1, style);
            case 24:  return StyleStrokeCircle.create(context, StyleStrokeCircle.Type.Circle2, style);
            case 25: return StyleStrokeCircle.create(context, StyleStrokeCircle.Type.Circle3, style);
            case 26:  return StyleStrokeCircle.create(context, StyleStrokeCircle.Type.Circle4, style);
            case 27: return StyleSolidRectangle.create(context, StyleSolidRectangle.Type.Left, style);
            case 28: return StyleLinearGradient.create(context, StyleLinearGradient.Type.Left, style);
            case 29:return StyleSolidRectangle.create(context, StyleSolidRectangle.Type.Right, style);
            case 30: return StyleLinearGradient.create(context, StyleLinearGradient.Type.Right, style);
            case 31:return StyleSolidRectangle.create(context, StyleSolidRectangle.Type.Top, style);
            case 32: return StyleLinearGradient.create(context, StyleLinearGradient.Type.Top, style);
            case 33: return StyleSolidRectangle.create(context, StyleSolidRectangle.Type.Bottom, style);
            case 34: return StyleLinearGradient.create(context, StyleLinearGradient.Type.Bottom, style);
        }
    }

    public int getStyle() {
        return mStyle;
    }

    /**
     * Setters from here down only store values; call refresh() to apply them.
     */
    public void setBackgroundBitmap(Bitmap bitmap, Bitmap bitmapBlur) {
        mBitmap = bitmap;
        mBitmapBlur = bitmapBlur;
    }

    public void setEmptyDestSizePx(int destSizePx) {
        mEmptyDestSizePx = destSizePx;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public void setStyleAlpha(int alpha) {
        mStyleAlpha = alpha;
    }

    public void setStyleBackgroundColor(int color) {
        mStyleBackgroundColor = color;
    }

    /**
     * Makes the next refresh use mBitmapBlur instead of mBitmap.
     */
    public void setStyleBlur(boolean blur) {
        mBlur = blur;
    }

    public void setStyleColor(int color) {
        mStyleColor = color;
    }

    public void setStyleDestDegree(int degree) {
        mDestDegree = degree;
    }
}
