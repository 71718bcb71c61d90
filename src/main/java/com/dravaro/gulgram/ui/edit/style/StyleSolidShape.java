/*
 * Fills a rounded square, a plain square or a circle in the style color around the destination
 * area. drawStyle gets the shape bounds into mStyleRectF from getStyleSquareRectWithDestRect,
 * passing 2f for Circle and 1f otherwise, and then draws with mPaint. Round uses the
 * style_shape_round_size dimension for both corner radii.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dravaro.gulgram.R;

public class StyleSolidShape extends StyleViewBase {
    public enum Type {
        Round, Square, Circle
    }
    private Type mType = Type.Round;
    private final int mRoundRectRadius;

    public static StyleSolidShape create(Context context, Type type, int styleID) {
        StyleSolidShape v = new StyleSolidShape(context);
        v.setType(type);
        v.setStyleID(styleID);
        return v;
    }
    public StyleSolidShape(Context context) {
        this(context, null);
    }

    public StyleSolidShape(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleSolidShape(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRoundRectRadius = context.getResources().getDimensionPixelSize(R.dimen.style_shape_round_size);
    }

    /**
     * Recomputes the paint color from mStyleColor and mAlpha after the base update, so the next
     * draw uses the new color.
     */
    @Override
    protected void setStyleColor(int color, int alpha) {
        super.setStyleColor(color, alpha);
        mPaint.setColor(getStyleColorWithAlpha( mStyleColor, mAlpha ));
    }

    @Override
    protected void drawStyle(Canvas c) {
        switch ( mType ) {
            case Round: {
                getStyleSquareRectWithDestRect(mDestRect, mStyleRectF,1f);
                c.drawRoundRect( mStyleRectF, mRoundRectRadius, mRoundRectRadius, mPaint );
            }
            break;
            case Square: {
                getStyleSquareRectWithDestRect(mDestRect, mStyleRectF,1f);
                c.drawRect( mStyleRectF, mPaint );
            }
            break;
            case Circle: {
                getStyleSquareRectWithDestRect(mDestRect, mStyleRectF,2f);
                // The circle's diameter equals the rect width, centered in the rect.
                c.drawCircle( mStyleRectF.centerX(), mStyleRectF.centerY(), mStyleRectF.width()/2f, mPaint );
            }
            break;
        }
    }

    public void setType(Type type) {
        mType = type;
    }

}
