/*
 * Draws a linear gradient that fades the style color from its alpha-applied value at one canvas
 * edge to full transparency 70% of the way across, in the direction set by Type. drawStyle keeps
 * the shader on mPaint and rebuilds it through createLinearGradient only when the start color or
 * the canvas size changes. setType clears the cached start color so that the next draw also
 * rebuilds it. The constructors are private, so instances come only from create, which sets the
 * type and style ID.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

public class StyleLinearGradient extends StyleViewBase {
    public enum Type {
        Left, Top, Right, Bottom
    }
    /**
     * Which canvas edge is opaque; the gradient fades away from it.
     */
    protected Type mType = Type.Left;
    /**
     * Cache keys for the shader currently on mPaint; a null start color marks the cache as stale.
     */
    protected Integer mGradientColorStart = null;
    protected Integer mGradientColorEnd = null;
    /**
     * Canvas size the shader was built for, so that a resize forces a rebuild.
     */
    private int mGradientWidth = -1;
    private int mGradientHeight = -1;

    public static StyleLinearGradient create(Context context, Type type, int styleID) {
        StyleLinearGradient v = new StyleLinearGradient(context);
        v.setType(type);
        v.setStyleID(styleID);
        return v;
    }
    private StyleLinearGradient(Context context) {
        this(context, null);
    }
    private StyleLinearGradient(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private StyleLinearGradient(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawStyle(Canvas c) {
        final int startColor = getStyleColorWithAlpha(mStyleColor,mAlpha);
        // same color, fully transparent
        final int endColor = mStyleColor & 0xFFFFFF;
        // The shader is cached and rebuilt only when the start color, canvas size or type differs.
        // The first draw always builds it because the cache starts null.
        final int width = mCanvasRect.width();
        final int height = mCanvasRect.height();
        if( mGradientColorStart == null || mGradientColorStart != startColor
                || width != mGradientWidth || height != mGradientHeight) {
            mGradientColorStart = startColor;
            mGradientColorEnd = endColor;
            mGradientWidth = width;
            mGradientHeight = height;

            mPaint.setShader(createLinearGradient(width, height, mGradientColorStart, mGradientColorEnd ));
        }
        c.drawRect(mStyleRectF,mPaint);

    }
    /**
     * Maps the type to start and end points. With CLAMP, everything past the end point takes the
     * transparent end color. For Right with width 1000, the gradient runs from x=1000 back to
     * x=300, so everything left of x=300 is fully transparent.
     */
    private LinearGradient createLinearGradient(int width, int height, int startColor, int endColor ){
        float startx = 0;
        float starty = 0;
        float endx = 0;
        float endy = 0;

        switch (mType) {
            case Left:
                startx = 0;
                starty = 0;
                endx = width * 0.7f;
                endy = 0;
                break;
            case Top:
                startx = 0;
                starty = 0;
                endx = 0;
                endy = height * 0.7f;
                break;
            case Right:
                startx = width;
                starty = 0;
                endx = width * 0.3f;
                endy = 0;
                break;
            case Bottom:
                startx = 0;
                starty = height;
                endx = 0;
                endy = height * 0.3f;
                break;
        }
        return new LinearGradient(startx, starty, endx, endy,
                startColor, endColor, Shader.TileMode.CLAMP);
    }
    /**
     * The cache check in drawStyle does not compare the type, so clearing the start color is what
     * makes the next draw rebuild the shader.
     */
    public void setType(Type type) {
        mType = type;
        mGradientColorStart = null;
    }
}
