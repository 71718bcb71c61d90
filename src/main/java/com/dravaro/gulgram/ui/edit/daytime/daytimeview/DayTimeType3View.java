/*
 * Stacks a 24-hour time line over a horizontally centred date line built from a DateData. The date
 * is drawn at one third of the time's size and lifted toward it.
 */
package com.dravaro.gulgram.ui.edit.daytime.daytimeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.data.DateValue;
import com.dravaro.gulgram.ui.edit.style.text.StyleTextView;

import java.util.Locale;

public class DayTimeType3View extends DayTimeTypeViewBase {

    final StyleTextView mTimeView;
    final StyleTextView mDayView;

    public DayTimeType3View(Context context) {
        this(context, null);
    }

    public DayTimeType3View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTimeType3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.view_daytime_type3, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mTimeView = findViewById(R.id.time_text);
        mDayView = findViewById(R.id.day_text);
    }

    @Override
    public void setDayTime(DateData dayTime) {
        super.setDayTime(dayTime);

        DateValue value = dayTime.getValue();

        // Time uses 24-hour form with no AM/PM, so hour 14, minute 5 gives "14:05". The date uses
        // the base class's bounds-checked month alias.
        String timeString = String.format(Locale.getDefault(), "%02d:%02d", value.getHourofday(), value.getMinute());
        String dayString = String.format(Locale.getDefault(), "%s %02d, %04d", getMonthString(value), value.getDayofmonth(), value.getYear());

        mTimeView.setStyleTextNotSpannable(timeString);
        mTimeView.setStyleTextAttrIgnoreText(dayTime);

        mDayView.setStyleTextNotSpannable(dayString);
        mDayView.setStyleTextAttrIgnoreText(dayTime, (float)dayTime.getSize()/3.0f);

        // Moves the date line up by the same third of the size, so size 60 gives -20. It is
        // reapplied on each call, so it follows size changes.
        mDayView.setTranslationY(-((float)dayTime.getSize()/3.0f));
    }
}
