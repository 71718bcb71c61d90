/*
 * Holds what the date and time views share: the month alias array loaded once from resources, a
 * bounds-checked month lookup, and a font metrics cache keyed by font key and size. Subclasses
 * override setDayTime and call super first, where it does nothing.
 */
package com.dravaro.gulgram.ui.edit.daytime.daytimeview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.data.DateValue;
import com.dravaro.gulgram.font.utils.TypefaceUtils;
import com.dravaro.gulgram.utils.LogUtils;

public class DayTimeTypeViewBase extends LinearLayout {

    protected final String[] mMonthAlias;

    private final Paint mPaint = new Paint();
    private Paint.FontMetrics mFontMetrics = null;
    private int mCurrentFontKey = -1;
    private int mCurrentSize = -1;

    public DayTimeTypeViewBase(Context context) {
        this(context, null);
    }

    public DayTimeTypeViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTimeTypeViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        mMonthAlias = getResources().getStringArray(R.array.month_alias);
    }

    protected String getMonthString(DateValue value) {
        final int month = value.getMonth();
        // Only the upper bound is checked, so a month at or past the array length yields
        // "Unknown".
        if (month < mMonthAlias.length) return mMonthAlias[month];
        return "Unknown";
    }

    protected Paint.FontMetrics getFontMetrics(int fontKey, int size) {
        // 폰트 설정
        if (mFontMetrics == null || fontKey != mCurrentFontKey) {
            Typeface typeface = TypefaceUtils.getInstance().getTypeface(fontKey);
            mPaint.setTypeface(typeface);

            mCurrentFontKey = fontKey;
            // Clearing here also forces the size block below to run, reapplying the text size and
            // recomputing the metrics.
            mFontMetrics = null;
        }

        if (mFontMetrics == null || size != mCurrentSize) {
            // Size is treated as SP and converted to pixels with the display metrics, so the
            // returned metrics are in pixels.
            float textSize = size;
            // SP 설정.
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getContext().getResources().getDisplayMetrics());
            mPaint.setTextSize(textSize);

            mCurrentSize = size;
            mFontMetrics = null;
        }

        // FontMetrics 있으면 패스
        if (mFontMetrics == null) {
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();

            if (fontMetrics != null) {
                LogUtils.d("****FontMetrics : " + size);
                LogUtils.d("top : " + fontMetrics.top);
                LogUtils.d("ascent : " + fontMetrics.ascent);
                LogUtils.d("descent : " + fontMetrics.descent);
                LogUtils.d("bottom : " + fontMetrics.bottom);
            } else {
                LogUtils.e("FontMetrics null");
            }
            // A null result is stored as null, so the next call computes again.
            mFontMetrics = fontMetrics;
        }

        return mFontMetrics;
    }

    public void setDayTime(DateData dayTime) {}
}
