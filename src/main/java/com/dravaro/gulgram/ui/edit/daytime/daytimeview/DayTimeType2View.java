/*
 * Renders a DateData as one line of text in one of five formats chosen by setMode, with separate
 * Korean and non-Korean layouts decided by AndroidUtils.isKorea. setDayTime picks the builder for
 * the current mode, sets the text, and then applies the style attributes at the full size. setMode
 * must come first, since switching on a null enum throws NullPointerException. Non-Korean formats
 * that show a time use a 12-hour clock with an AM/PM suffix.
 */
package com.dravaro.gulgram.ui.edit.daytime.daytimeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.data.DateValue;
import com.dravaro.gulgram.ui.edit.style.text.StyleTextView;
import com.dravaro.gulgram.utils.AndroidUtils;

import java.util.Locale;

public class DayTimeType2View extends DayTimeTypeViewBase {

    public enum MODE {
        MODE1,
        MODE2,
        MODE3,
        MODE4,
        MODE5,
    }

    private MODE mMode;

    final StyleTextView mTimeView;

    public DayTimeType2View(Context context) {
        this(context, null);
    }

    public DayTimeType2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTimeType2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.view_daytime_type2, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setOrientation(VERTICAL);

        mTimeView = findViewById(R.id.time_text);

    }

    @Override
    public void setDayTime(DateData dayTime) {
        super.setDayTime(dayTime);

        // Evaluated on each call rather than cached in a field.
        boolean isKorean = AndroidUtils.isKorea();
        DateValue value = dayTime.getValue();

        switch (mMode) {
            case MODE1:
                mTimeView.setStyleTextNotSpannable(createStringMode1(isKorean, value));
                break;
            case MODE2:
                mTimeView.setStyleTextNotSpannable(createStringMode2(isKorean, value));
                break;
            case MODE3:
                mTimeView.setStyleTextNotSpannable(createStringMode3(value));
                break;
            case MODE4:
                mTimeView.setStyleTextNotSpannable(createStringMode4(isKorean, value));
                break;
            case MODE5:
                mTimeView.setStyleTextNotSpannable(createStringMode5(isKorean, value));
                break;
        }

        mTimeView.setStyleTextAttrIgnoreText(dayTime);
    }

    private String createStringMode1(boolean isKorean, DateValue value) {
        String result;
        if (isKorean) {
            // getMonth is also used as an index into the alias array, so it counts from zero,
            // hence the +1 in numeric output.
            result = String.format(Locale.getDefault(), "%04d년 %d월 %d일 %d시 %d분",
                    value.getYear(), value.getMonth()+1, value.getDayofmonth(),
                    value.getHourofday(), value.getMinute());
        } else {
            int hour = value.getHourofday();
            // 12-hour conversion: hour 0 becomes 12 AM, 12 stays 12 PM, and 13 becomes 1 PM.
            String dayType = (hour >= 12) ? "PM" : "AM";
            if (hour > 12) {
                hour -= 12;
            }
            if (hour == 0) {
                hour = 12;
            }
            result = String.format(Locale.getDefault(), "%s %02d, %04d, %02d:%02d %s",
                    getMonthString(value), value.getDayofmonth(), value.getYear(), hour, value.getMinute(), dayType);
        }
        return result;
    }

    private String createStringMode2(boolean isKorean, DateValue value) {
        String result;
        if (isKorean) {
            result = String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d",
                    value.getYear(), value.getMonth()+1, value.getDayofmonth(),
                    value.getHourofday(), value.getMinute());
        } else {
            int hour = value.getHourofday();
            String dayType = (hour >= 12) ? "PM" : "AM";
            if (hour > 12) {
                hour -= 12;
            }
            if (hour == 0) {
                hour = 12;
            }
            // Differs from the MODE1 non-Korean form only in putting the day of month before the
            // month alias.
            result = String.format(Locale.getDefault(), "%02d %s %04d, %02d:%02d %s",
                    value.getDayofmonth(), getMonthString(value), value.getYear(), hour, value.getMinute(), dayType);
        }
        return result;
    }

    private String createStringMode3(DateValue value) {
        // Same output in both languages, since isKorean is not consulted.
        return String.format(Locale.getDefault(), "%s %02d, %04d", getMonthString(value), value.getDayofmonth(), value.getYear());
    }

    private String createStringMode4(boolean isKorean, DateValue value) {
        String result;
        // The two languages show different content here: Korean gets only hour and minute in
        // 24-hour form, while others get day, month alias and year.
        if (isKorean) {
            result = String.format(Locale.getDefault(), "%02d:%02d", value.getHourofday(), value.getMinute());
        } else {
            result = String.format(Locale.getDefault(), "%02d %s %04d", value.getDayofmonth(), getMonthString(value), value.getYear());
        }
        return result;
    }

    private String createStringMode5(boolean isKorean, DateValue value) {
        String result;
        if (isKorean) {
            // Korean gets a compact date with no separators, made of the year and then a two-digit
            // month and day; others get only the 12-hour time.
            result = String.format(Locale.getDefault(), "%04d%02d%02d", value.getYear(), value.getMonth()+1, value.getDayofmonth());
        } else {
            int hour = value.getHourofday();
            String dayType = (hour >= 12) ? "PM" : "AM";
            if (hour > 12) {
                hour -= 12;
            }
            if (hour == 0) {
                hour = 12;
            }
            result = String.format(Locale.getDefault(), "%02d:%02d %s",
                    hour, value.getMinute(), dayType);
        }
        return result;
    }

    /**
     * Returns this, so it can be chained after construction and before setDayTime.
     */
    public DayTimeType2View setMode(MODE mode) {
        mMode = mode;
        return this;
    }
}
