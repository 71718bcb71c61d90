/*
 * Pushes a translated view back toward a frame whose origin is 0,0 when it drifts past a margin of
 * 16 dp sideways or 8 dp vertically. One shared instance from getInstance() reuses its two
 * rectangles as scratch space on every modify() call.
 */
package com.dravaro.gulgram.ui.edit.util;

import android.graphics.RectF;
import android.view.View;

import com.dravaro.gulgram.utils.ScreenUtils;

public class StyleViewOutOfRectUtil
{
    private static StyleViewOutOfRectUtil instance;

    public static StyleViewOutOfRectUtil getInstance()
    {
        if(instance == null)
        {
            instance = new StyleViewOutOfRectUtil();
        }

        return instance;
    }

    private final RectF mDestRectf          = new RectF();
    private final RectF mSrcRectf           = new RectF();
    private final float mVerticalPadding    = ScreenUtils.dpToFloatPx(8);
    private final float mHorizontalPadding  = ScreenUtils.dpToFloatPx(16);

    StyleViewOutOfRectUtil()
    {

    }

    public void modify(View view, int frameWidth, int frameHeight)
    {
        if(view == null) return;

        mDestRectf.set(0,0, frameWidth, frameHeight);
        // Scale and rotation are ignored; only the layout bounds shifted by the current
        // translation count.
        mSrcRectf.set(view.getLeft() + view.getTranslationX(),
                view.getTop() + view.getTranslationY(),
                view.getRight() + view.getTranslationX(),
                view.getBottom() + view.getTranslationY());

        // A zero-size frame or view leaves the translation unchanged.
        if(mDestRectf.isEmpty() == true || mSrcRectf.isEmpty() == true) return;


        float origin = view.getTranslationX();
        // Example with a 16 px margin: a left edge at -50 moves translationX by +34, so the left
        // edge lands on -16. If both sides overflow, the right-side check runs last and its value
        // wins.
        if(mSrcRectf.left < -mHorizontalPadding)
        {
            view.setTranslationX(origin - (mSrcRectf.left + mHorizontalPadding));
        }
        if(mSrcRectf.right > (mDestRectf.width() + mHorizontalPadding))
        {
            view.setTranslationX(origin - (mSrcRectf.right - mDestRectf.width() - mHorizontalPadding));
        }

        origin = view.getTranslationY();
        if(mSrcRectf.top < -mVerticalPadding)
        {
            view.setTranslationY(origin - (mSrcRectf.top + mVerticalPadding));
        }
        if(mSrcRectf.bottom > (mDestRectf.height() + mVerticalPadding))
        {
            view.setTranslationY(origin - (mSrcRectf.bottom - mDestRectf.height() - mVerticalPadding));
        }

    }
}
