/*
 * Paints a style as a radial gradient filling the style rectangle, centered on the canvas. In
 * starts from the style color with the current alpha at the center and ends in nearly opaque style
 * color at the rim. Out starts nearly opaque and ends at the alpha-applied color. Instances come
 * only from create(), which sets the type and style id before the view is used.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StyleCircleGradient extends StyleViewBase {
    public enum Type { In, Out }

    protected Type mType = Type.In;
    protected RadialGradient mRadialGradient;
    protected int mGradientColorStart;
    protected int mGradientColorEnd;

    public static StyleCircleGradient create(@NonNull Context context, @NonNull Type type, int styleId) {
        StyleCircleGradient result = new StyleCircleGradient(context);
        result.setType(type);
        result.setStyleID(styleId);
        return result;
    }

    private StyleCircleGradient(@NonNull Context context) {
        this(context, null);
    }

    private StyleCircleGradient(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private StyleCircleGradient(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawStyle(Canvas canvas) {
        int color = getStyleColorWithAlpha(mStyleColor, mAlpha);

        int gradientColorStartNew, gradientColorEndNew;
        switch(mType) {
            case In:
                gradientColorStartNew = color;
                // & binds tighter than |, so this keeps the RGB of the style color and sets its
                // alpha to 0xF0; 0xFF112233 becomes 0xF0112233.
                gradientColorEndNew = mStyleColor & 0x00FFFFFF | 0xF0000000;

                // The shader is rebuilt only when no gradient exists yet or either end color
                // changed, so repeated draws with the same colors reuse it.
                if (mRadialGradient == null || mGradientColorStart != gradientColorStartNew || mGradientColorEnd != gradientColorEndNew) {
                    mGradientColorStart = color;
                    mGradientColorEnd = gradientColorEndNew;
                    mRadialGradient = createRadialGradient(mCanvasRect.width(), mCanvasRect.height(), mGradientColorStart, mGradientColorEnd);
                    mPaint.setShader(mRadialGradient);
                }
                break;
            case Out:
                gradientColorStartNew = mStyleColor & 0x00FFFFFF | 0xE0000000;
                gradientColorEndNew = color;
                if (mRadialGradient == null || mGradientColorStart != gradientColorStartNew || mGradientColorEnd != gradientColorEndNew) {
                    mGradientColorStart = gradientColorStartNew;
                    mGradientColorEnd = gradientColorEndNew;
                    mPaint.setShader(createRadialGradient(mCanvasRect.width(), mCanvasRect.height(), mGradientColorStart, mGradientColorEnd));
                }
                break;
        }

        canvas.drawRect(mStyleRectF, mPaint);
    }

    private RadialGradient createRadialGradient(int width, int height, int startColor, int endColor) {
        int maxSize = Math.max(width, height);
        // With no size yet there is nothing to span, and the null result clears the paint's
        // shader.
        if (maxSize <= 0) {
            return null;
        }
        // The radius is the larger side times about 0.7071; a 200x100 canvas gives center (100,
        // 50) and radius 141.42.
        return new RadialGradient(width/2f, height/2f, maxSize *.7071f, startColor, endColor, Shader.TileMode.CLAMP);
    }

    public void setType(Type type) {
        mType = type;
    }
}
