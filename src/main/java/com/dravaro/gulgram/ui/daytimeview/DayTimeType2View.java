/*
 * Renders a DateData into a single TextView in a vertical, centered layout, choosing one of six
 * text formats by an integer mode. setType stores the mode and sets the line limit, so it runs
 * before setDayTime. setDayTime copies the date fields into an array and builds the string for the
 * current mode. Modes 1, 2, 4 and 5 pick a Korean or a non-Korean form from the current app
 * language, and modes 1, 2 and 5 use a 12-hour clock with AM or PM in their non-Korean form. The
 * TextView is then handed to the DateData for sizing.
 */
package com.dravaro.gulgram.ui.daytimeview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.data.DateValue;
import com.dravaro.gulgram.utils.AndroidUtils;

import java.util.Locale;

public class DayTimeType2View extends LinearLayout implements DayTimeInterface {
    private int mMode;
    String[] mMonthAlias;
    TextView mTimeView;

    public DayTimeType2View(Context context) {
        super(context);
        init();
    }

    public DayTimeType2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayTimeType2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_daytime_type2, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mMonthAlias = getResources().getStringArray(R.array.month_alias);
        mTimeView = (TextView) findViewById(R.id.time_text);
        // Starts in mode 0, so a view used without setType gets the clock-and-date format; the
        // line limit stays unset until setType runs.
        mMode = 0;
    }

    public DayTimeType2View setType(int mode) {
        mMode = mode;
        if (mMode == 0) {
            // Mode 0 text spans two lines, time then date; every other mode is a single line.
            mTimeView.setMaxLines(2);
        } else {
            mTimeView.setMaxLines(1);
        }
        return this;
    }

    @Override
    public void setDayTime(DateData data) {
        DateValue dateValue = data.getValue();
        // Index order used below: 0 year, 1 month, 2 day of month, 3 day of week, 4 hour of day, 5
        // minute.
        int[] time = { dateValue.getYear(), dateValue.getMonth(), dateValue.getDayofmonth(),
                dateValue.getDayofweek(), dateValue.getHourofday(), dateValue.getMinute() };

        if (mMode == 0) {
            // Hour and minute are two digits each, so the time fills exactly the first five
            // characters that the span covers, e.g. 07:30.
            String dateTime = String.format(Locale.getDefault(), "%02d:%02d\n%s %02d, %04d", time[4], time[5], mMonthAlias[time[1]], time[2], time[0]);
            SpannableStringBuilder s = new SpannableStringBuilder(dateTime);
            // enlarge the leading "HH:mm" part
            s.setSpan(new RelativeSizeSpan(3), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTimeView.setText(s);
        }
        else if (mMode == 1) {
            // The constant comes first, so a null language falls through to the non-Korean branch
            // instead of throwing.
            if("ko".equals(AndroidUtils.getCurrentLanguage(getContext()))) {
                // Numeric month is getMonth() plus one, while the alias forms use getMonth()
                // unchanged as the array index.
                String dateTime = String.format(Locale.getDefault(), "%04d년 %d월 %d일 %d시 %d분", time[0], time[1] + 1, time[2], time[4], time[5]);
                mTimeView.setText(dateTime);
            }
            else {
                String dateTime, ampm;
                int hour = time[4];

                if(hour < 12)
                    ampm = "AM";
                else
                    ampm = "PM";

                // Converts to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, 15 becomes 3 PM.
                if(hour > 12)
                    hour -= 12;

                if(hour == 0)
                    hour = 12;

                dateTime = String.format(Locale.getDefault(), "%s %02d, %04d, %02d:%02d %s", mMonthAlias[time[1]], time[2], time[0], hour, time[5], ampm);
                mTimeView.setText(dateTime);
            }
        }
        else if (mMode == 2) {
            if("ko".equals(AndroidUtils.getCurrentLanguage(getContext()))) {
                // Korean form is a numeric year-month-day with 24-hour time; for example, a month
                // value of 0 prints as 01.
                String dateTime = String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d", time[0], time[1] + 1, time[2], time[4], time[5]);
                mTimeView.setText(dateTime);
            }
            else {
                String dateTime, ampm;
                int hour = time[4];

                if(hour < 12)
                    ampm = "AM";
                else
                    ampm = "PM";

                // Same 12-hour conversion as mode 1.
                if(hour > 12)
                    hour -= 12;

                if(hour == 0)
                    hour = 12;

                dateTime = String.format(Locale.getDefault(), "%02d %s %04d, %02d:%02d %s", time[2], mMonthAlias[time[1]], time[0], hour, time[5], ampm);
                mTimeView.setText(dateTime);
            }
        }
        else if (mMode == 3) {
            // Mode 3 has no language branch and never shows the time.
            String dateTime = String.format(Locale.getDefault(), "%s %02d, %04d", mMonthAlias[time[1]], time[2], time[0]);
            mTimeView.setText(dateTime);
        }
        else if (mMode == 4) {
            // Mode 4 shows only the 24-hour time in Korean, but only the date otherwise.
            if("ko".equals(AndroidUtils.getCurrentLanguage(getContext()))) {
                String dateTime = String.format(Locale.getDefault(), "%02d:%02d", time[4], time[5]);
                mTimeView.setText(dateTime);
            } else {
                String dateTime = String.format(Locale.getDefault(), "%02d %s %04d", time[2], mMonthAlias[time[1]], time[0]);
                mTimeView.setText(dateTime);
            }
        }
        else if (mMode == 5) {
            if("ko".equals(AndroidUtils.getCurrentLanguage(getContext()))) {
                // Korean form packs year, month and day together with no separators.
                String dateTime = String.format(Locale.getDefault(), "%04d%02d%02d", time[0], time[1] + 1, time[2]);
                mTimeView.setText(dateTime);
            } else {
                String dateTime, ampm;
                int hour = time[4];

                if(hour < 12)
                    ampm = "AM";
                else
                    ampm = "PM";

                if(hour > 12)
                    hour -= 12;

                if(hour == 0)
                    hour = 12;

                // Non-Korean mode 5 shows only the 12-hour time; for example, hour 13 and minute 5
                // give 01:05 PM.
                dateTime = String.format(Locale.getDefault(), "%02d:%02d %s", hour, time[5], ampm);
                mTimeView.setText(dateTime);
            }
        }
        if (mMode == 0) {
            // Mode 0 passes a third of getSize(), pairing with the threefold span on its time; the
            // other modes use the call without a size.
            data.applyTextView(mTimeView, data.getSize() / 3, false);
        } else {
            data.applyTextView(mTimeView, false);
        }
    }
}
