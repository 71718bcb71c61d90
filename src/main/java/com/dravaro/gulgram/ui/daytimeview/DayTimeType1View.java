/*
 * Shows a DateData as two side-by-side texts in a horizontal layout, one large and one smaller.
 * setType picks the mode before setDayTime fills the texts. Mode 0 puts the clock time large
 * beside the year and the month-day. Mode 1 puts the day of month large beside the month alias and
 * year. Both texts are then handed back to the DateData along with a size, the side text at a
 * third of it.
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

public class DayTimeType1View extends LinearLayout implements DayTimeInterface {
    private int mMode;
    /**
     * Month alias strings loaded from resources; getMonth() is used directly as the index into
     * this array.
     */
    String[] mMonthAlias;
    TextView mTimeView;
    TextView mDayView;

    public DayTimeType1View(Context context) {
        super(context);
        init();
    }

    public DayTimeType1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayTimeType1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_daytime_type1, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mMonthAlias = getResources().getStringArray(R.array.month_alias);
        mTimeView = (TextView) findViewById(R.id.time_text);
        mDayView = (TextView) findViewById(R.id.day_text);
    }

    /**
     * Returns this for chaining; if it is never called, the mode stays at the field default of 0.
     */
    public DayTimeType1View setType(int mode) {
        mMode = mode;
        return this;
    }

    @Override
    public void setDayTime(DateData data) {
        DateValue dateValue = data.getValue();
        if (mMode == 0) {
            // Formatting uses a fixed Korean locale here, unlike the other views, which use the
            // device default; hour 9 and minute 5 render as 09:05.
            mTimeView.setText(String.format(Locale.KOREA, "%02d:%02d", dateValue.getHourofday(), dateValue.getMinute()));
            mDayView.setText(String.format(Locale.KOREA, "%04d\n%s %02d", dateValue.getYear(), mMonthAlias[dateValue.getMonth()], dateValue.getDayofmonth()));
        }
        else if (mMode == 1) {
            mTimeView.setText(String.format(Locale.KOREA, "%02d", dateValue.getDayofmonth()));
            mDayView.setText(String.format(Locale.KOREA, " %s\n %04d", mMonthAlias[dateValue.getMonth()], dateValue.getYear()));
        }
        data.applyTextView(mTimeView, false);
        // Integer division gives the side text a third of the size, e.g. 50 becomes 16; a mode
        // other than 0 or 1 reaches these calls with both texts left as they were.
        data.applyTextView(mDayView, data.getSize() / 3, false);
    }
}
