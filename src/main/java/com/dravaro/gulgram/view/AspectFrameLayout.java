/*
 * Frame layout that, once given a positive width-to-height ratio, shrinks one side of its content
 * box so the box matches that ratio, with the padding added back outside the ratio.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    private double mTargetAspect = -1.0; // initially use default window size

    public AspectFrameLayout(Context context) { super(context); }

    public AspectFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Negative ratios are rejected. Zero is accepted but leaves onMeasure on its default path, as
     * the initial -1 does. Setting the current ratio again skips requestLayout.
     */
    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }
        if (mTargetAspect != aspectRatio) {
            mTargetAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mTargetAspect > 0) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

            // padding
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            initialWidth -= horizontalPadding;
            initialHeight -= verticalPadding;

            double viewAspectRatio = (double) initialWidth / initialHeight;
            // Target ratio divided by the available shape, minus one. A positive value means the
            // target is wider, so height is cut; a negative value means it is taller, so width is
            // cut.
            double aspectDifference = mTargetAspect / viewAspectRatio - 1;

            // Within 1% the incoming specs pass through unchanged, which avoids resizing for
            // rounding-level mismatches.
            if (Math.abs(aspectDifference) < 0.01) {
                // skip measurement
            } else {
                if (aspectDifference > 0) {
                    // width priority
                    initialHeight = (int) (initialWidth / mTargetAspect);
                } else {
                    // height priority
                    initialWidth = (int) (initialHeight * mTargetAspect);
                }
                // Worked example: 1080 by 1920 with no padding and a target of 16/9 gives a
                // difference of about 2.16, so height becomes (int)(1080 / 1.778) = 607 and both
                // specs become EXACTLY.
                initialWidth += horizontalPadding;
                initialHeight += verticalPadding;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(initialHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
