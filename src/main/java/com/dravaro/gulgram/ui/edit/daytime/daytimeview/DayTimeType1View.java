/*
 * Shows a large main text with two smaller stacked lines beside it, filled from a DateData in the
 * layout chosen by setMode. setMode must be called before setDayTime: with no mode set, neither
 * branch runs and all three strings stay null. The side lines are drawn at a third of the main
 * size and pulled together by negative margins. The upper line may be nudged down using font
 * metrics cached in the base class.
 */
package com.dravaro.gulgram.ui.edit.daytime.daytimeview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.data.DateValue;
import com.dravaro.gulgram.ui.edit.style.text.StyleTextView;
import com.dravaro.gulgram.utils.ScreenUtils;

import java.util.Locale;

public class DayTimeType1View extends DayTimeTypeViewBase {

    public enum MODE {
        MODE1,
        MODE2,
    }

    private MODE mMode;

    final StyleTextView mTimeView;
    final StyleTextView mDayView1;
    final StyleTextView mDayView2;

    public DayTimeType1View(Context context) {
        this(context, null);
    }

    public DayTimeType1View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTimeType1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.view_daytime_type1, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setOrientation(HORIZONTAL);

        mTimeView = findViewById(R.id.time_text);
        mDayView1 = findViewById(R.id.day_text1);
        mDayView2 = findViewById(R.id.day_text2);

        {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mDayView1.getLayoutParams();
            // The 8dp negative bottom margin here and the 8dp negative top margin on the second
            // line together close the gap between the stacked lines by 16dp.
            params.setMargins(0, 0, 0, -ScreenUtils.dpToPx(8));
            mDayView1.setLayoutParams(params);
        }
        {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mDayView2.getLayoutParams();
            params.setMargins(0, -ScreenUtils.dpToPx(8), 0, 0);
            mDayView2.setLayoutParams(params);
        }

    }

    @Override
    public void setDayTime(DateData dayTime) {
        super.setDayTime(dayTime);

        DateValue value = dayTime.getValue();

        String timeString = null;
        String dayString1 = null;
        String dayString2 = null;


        // MODE1 puts hour and minute in the main slot (hour 9, minute 5 gives "09:05"), the year
        // above, and the month alias with the day below. MODE2 puts the day of month in the main
        // slot, with the month alias and year beside it. Both index mMonthAlias directly, so the
        // month must lie within the array.
        if (mMode == MODE.MODE1) {
            timeString = String.format(Locale.KOREA, "%02d:%02d", value.getHourofday(), value.getMinute());
            dayString1 = String.format(Locale.KOREA, "%04d", value.getYear());
            dayString2 = String.format(Locale.KOREA, "%s %02d", mMonthAlias[value.getMonth()], value.getDayofmonth());
        } else if (mMode == MODE.MODE2) {
            timeString = String.format(Locale.KOREA, "%02d", value.getDayofmonth());
            dayString1 = String.format(Locale.KOREA, "%s", mMonthAlias[value.getMonth()]);
            dayString2 = String.format(Locale.KOREA, "%04d", value.getYear());
        }

        mTimeView.setStyleTextNotSpannable(timeString);
        mTimeView.setStyleTextAttrIgnoreText(dayTime);

        mDayView1.setStyleTextNotSpannable(dayString1);
        mDayView1.setStyleTextAttrIgnoreText(dayTime, (float)dayTime.getSize()/3.0f);
        mDayView2.setStyleTextNotSpannable(dayString2);
        mDayView2.setStyleTextAttrIgnoreText(dayTime, (float)dayTime.getSize()/3.0f);

        // Integer division here, so size 100 asks for metrics at 33 while the side text above was
        // set at 33.33.
        Paint.FontMetrics fontMetrics = getFontMetrics(dayTime.getFontkey(), dayTime.getSize()/3);
        if (fontMetrics != null) {
            final float over = Math.max(fontMetrics.bottom, fontMetrics.descent);
            final float under = Math.min(fontMetrics.bottom, fontMetrics.descent);

            // Compares the larger and smaller of bottom and descent. If their gap exceeds the
            // smaller, the upper line moves down by the smaller. For example, descent 8 and bottom
            // 20 give 12 > 8, so it moves down 8 pixels.
            if ( (over - under) > under ) {
                mDayView1.setTranslationY(under);
            } else {
                mDayView1.setTranslationY(0);
            }
        } else {
            // Reset here too, so a shift from an earlier call does not remain when metrics are
            // unavailable.
            mDayView1.setTranslationY(0);
        }
    }

    public DayTimeType1View setMode(MODE mode) {
        mMode = mode;
        return this;
    }
}
