/*
 * Draws a guide overlay for placing an element: a dimmed fill, a red border, a grid of faint lines
 * spaced out from the view's center, and center cross lines. The cross lines turn red when the
 * target rectangle's center lines up with the view's center. Nothing is drawn while the target
 * rectangle is empty, so clear() hides the overlay. Neither setter redraws, so the caller must
 * invalidate afterwards.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dravaro.gulgram.R;

public class GuideLineView extends View {

    private final Paint mLinePaint = new Paint();
    private final Rect mCanvasRect = new Rect(0, 0, 0, 0);
    private final RectF mDestRect =  new RectF(0, 0, 0, 0);

    public GuideLineView(Context context) {
        this(context, null);
    }

    public GuideLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the target rectangle in this view's coordinates; onDraw uses only its emptiness and
     * its center.
     */
    public void setDestRect(float left, float top, float right, float bottom) {
        mDestRect.set(left, top, right, bottom);
    }

    public void clear() {
        mDestRect.setEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty rectangle suppresses the whole overlay; clear() and the initial zero rectangle
        // both leave it empty.
        if (mDestRect.isEmpty()) {
            return;
        }

        // Recomputed on every draw so the grid follows the current view size.
        mCanvasRect.set(0, 0, getWidth(), getHeight());
        int sideLength = Math.min(mCanvasRect.width(), mCanvasRect.height());

        // Draw transparent overlay with red border
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(0x40000000); // Semi-transparent black

        int left = mCanvasRect.left;
        int top = mCanvasRect.top;
        int right = mCanvasRect.right;
        int bottom = mCanvasRect.bottom;

        canvas.drawRect(left, top, right - 1, bottom, mLinePaint);

        // Draw red border
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(0xFFFF0000); // Red color
        // A stroke is centered on the rectangle edges, so only the inner half of this 8px border
        // lies within the view bounds.
        mLinePaint.setStrokeWidth(8);
        canvas.drawRect(left, top, right, bottom, mLinePaint);

        // Setup for grid lines
        mLinePaint.setColor(0x40FFFFFF); // Semi-transparent white
        mLinePaint.setStrokeWidth(2);
        // Spacing is one sixteenth of the shorter side. For a 320x480 view the step is 20, giving
        // vertical lines at 140, 120, ... 0 and 180, ... 320.
        int step = sideLength / 16;

        // Draw vertical lines
        int center_x = mCanvasRect.centerX();
        int right_x = mCanvasRect.centerX();
        // Runs until both sides reach the edges, drawing one line on each side per pass. In the
        // 320x480 example this takes 8 passes here and 12 in the horizontal loop below.
        while(center_x > 0 || right_x < mCanvasRect.width()) {
            center_x -= step;
            canvas.drawLine(center_x, 0, center_x, mCanvasRect.height(), mLinePaint);

            right_x += step;
            canvas.drawLine(right_x, 0, right_x, mCanvasRect.height(), mLinePaint);
        }
        
        // Draw horizontal lines
        int center_y = mCanvasRect.centerY();
        int bottom_y = mCanvasRect.centerY();
        while(center_y > 0 || bottom_y < mCanvasRect.height()) {
            center_y -= step;
            canvas.drawLine(0, center_y, mCanvasRect.width(), center_y, mLinePaint);

            bottom_y += step;
            canvas.drawLine(0, bottom_y, mCanvasRect.width(), bottom_y, mLinePaint);
        }

        // Draw center focus lines with change in color when aligned
        if (Math.abs(mDestRect.centerX() - mCanvasRect.centerX()) < 5) {
            mLinePaint.setColor(0x80FF0000); // Highlight when aligned
        } else {
            mLinePaint.setColor(0x40FFFFFF); // Semi-transparent white
        }
        canvas.drawLine(mCanvasRect.centerX(), 0, mCanvasRect.centerX(), mCanvasRect.height(), mLinePaint);

        if (Math.abs(mDestRect.centerY() - mCanvasRect.centerY()) < 10) {
            mLinePaint.setColor(0x80FF0000); // Highlight when aligned
        } else {
            mLinePaint.setColor(0x40FFFFFF); // Semi-transparent white
        }
        canvas.drawLine(0, mCanvasRect.centerY(), mCanvasRect.width(), mCanvasRect.centerY(), mLinePaint);
    }
}
