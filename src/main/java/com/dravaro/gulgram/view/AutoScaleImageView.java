/*
 * Image view whose height follows the aspect ratio of its background drawable.
 * setBackgroundDrawable records the drawable's intrinsic size, and onMeasure keeps the offered
 * width while deriving the height from that size. Until a background with a positive intrinsic
 * size arrives, measuring is left to the superclass.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dravaro.gulgram.utils.LogUtils;

public class AutoScaleImageView extends AppCompatImageView {

    private int mSrcWidth = -1;
    private int mSrcHeight = -1;

    public AutoScaleImageView(Context context) {
        super(context);
    }

    public AutoScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        LogUtils.d("");
    }



    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        LogUtils.d("");
        // A null or size-less background leaves the previously recorded size in place, so sizing
        // stays based on the last valid background.
        if(background != null &&
                background.getIntrinsicHeight() > 0 &&
                background.getIntrinsicWidth() > 0) {
            // 사이즈 설정
            mSrcWidth = background.getIntrinsicWidth();
            mSrcHeight = background.getIntrinsicHeight();

            LogUtils.d("mSrcWidth = " + mSrcWidth + " // mSrcHeight = " + mSrcHeight);

            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Both sizes start at -1, so this path is skipped until a sized background has been set.
        if(mSrcWidth > 0 && mSrcHeight > 0) {
            int inWidth = MeasureSpec.getSize(widthMeasureSpec);
            int inHeight = MeasureSpec.getSize(heightMeasureSpec);

            // Integer math truncates: an offered width of 1080 with a 400 by 300 source gives 1080
            // * 300 / 400 = 810.
            int outHeight = ((inWidth * mSrcHeight)/mSrcWidth);
            int outWidth = inWidth;

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(outWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(outHeight, MeasureSpec.EXACTLY);

            LogUtils.d("out width =  " + outWidth + " height = " + outHeight);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
