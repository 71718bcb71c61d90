/*
 * Shows a DateData as a vertical, centered pair of texts: the 24-hour time on top, and the month
 * alias, day and year below. There is no mode. setDayTime always writes both texts and then hands
 * them to the DateData for sizing, with the date text at a third of the size.
 */
package com.dravaro.gulgram.ui.daytimeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.data.DateValue;

import java.util.Locale;

public class DayTimeType3View extends LinearLayout implements DayTimeInterface {
    String[] mMonthAlias;
    TextView mTimeView;
    TextView mDayView;

    public DayTimeType3View(Context context) {
        super(context);
        init();
    }

    public DayTimeType3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayTimeType3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_daytime_type3, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mMonthAlias = getResources().getStringArray(R.array.month_alias);
        mTimeView = (TextView) findViewById(R.id.time_text);
        mDayView = (TextView) findViewById(R.id.day_text);
    }

    @Override
    public void setDayTime(DateData data) {
        DateValue dateValue = data.getValue();
        // Index order: 0 year, 1 month (used as the alias index), 2 day of month, 4 hour, 5
        // minute; index 3 is read but not printed here.
        int[] time = { dateValue.getYear(), dateValue.getMonth(), dateValue.getDayofmonth(),
                dateValue.getDayofweek(), dateValue.getHourofday(), dateValue.getMinute() };
        // Hour 8 and minute 0 render as 08:00.
        mTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d", time[4], time[5]));
        mDayView.setText(String.format(Locale.getDefault(), "%s %02d, %04d", mMonthAlias[time[1]], time[2], time[0]));
        data.applyTextView(mTimeView, false);
        // Integer division, e.g. a size of 48 gives 16 for the date line.
        data.applyTextView(mDayView, data.getSize() / 3, false);
    }
}
