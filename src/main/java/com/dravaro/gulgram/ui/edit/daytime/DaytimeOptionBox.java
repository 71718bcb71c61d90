/*
 * Shows the date and the time of a DateData's DateValue in a bordered card, with one tappable row
 * for each. Tapping a row opens a picker pre-filled from the current value. On confirm the picker
 * writes the chosen fields into the DateValue, refreshes that row's label and notifies the
 * listener. Taps do nothing until setDateData has supplied the data.
 */
package com.dravaro.gulgram.ui.edit.daytime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.data.DateValue;
import com.dravaro.gulgram.utils.ScreenUtils;
import com.dravaro.gulgram.view.DialogDatePick;

import java.util.Locale;

public class DaytimeOptionBox extends MaterialCardView {

    private final TextView mDayText;
    private final TextView mTimeText;

    private DateData mDateData;

    private OnDaytimeOptionBoxListener mListener;

    public interface OnDaytimeOptionBoxListener {
        void onUpdated();
    }

    public DaytimeOptionBox(Context context) {
        this(context, null);
    }

    public DaytimeOptionBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaytimeOptionBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_daytime_option_box, this);

        // card
        setCardElevation(0);
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.dividers_dark));

        // border
        setRadius(ScreenUtils.dpToPx(8));
        setStrokeWidth(ScreenUtils.dpToPx(1));
        setStrokeColor(ContextCompat.getColor(context, R.color.dividers_dark));

        mDayText = findViewById(R.id.daytime_day_text);
        mTimeText = findViewById(R.id.daytime_time_text);

        findViewById(R.id.daytime_day).setOnClickListener(v -> {

            if (mDateData == null) {
                return;
            }

            // Read here only to pre-fill the picker; update reads getValue() again, so it writes
            // into whatever DateData is current when the user confirms.
            final DateValue value = mDateData.getValue();

            new DialogDatePick(context) {
                @Override
                protected void update(int year, int month, int dayofmonth) {

                    DateValue value = mDateData.getValue();
                    value.setYear(year);
                    value.setMonth(month);
                    value.setDayofmonth(dayofmonth);

                    updateDayText(value);
                    notifyUpdated();
                }
            }.setDate(value.getYear(), value.getMonth(), value.getDayofmonth()).show();
        });

        findViewById(R.id.daytime_time).setOnClickListener(v -> {

            if (mDateData == null) {
                return;
            }

            final DateValue value = mDateData.getValue();

            new DialogTimePick(context) {
                @Override
                protected void update(int hourofday, int minute) {

                    DateValue value = mDateData.getValue();
                    value.setHourofday(hourofday);
                    value.setMinute(minute);

                    updateTimeText(value);
                    notifyUpdated();
                }
            }.setTime(value.getHourofday(), value.getMinute()).show();
        });
    }

    /**
     * data must not be null because it is dereferenced right away; the listener may be null, and
     * notifyUpdated then does nothing.
     */
    public void setDateData(DateData data, OnDaytimeOptionBoxListener listener) {

        mDateData = data;
        mListener = listener;

        updateDayText(data.getValue());
        updateTimeText(data.getValue());
    }

    /**
     * The stored month is shown plus 1, so month 0 with day 5 is displayed as ".01.05" after the
     * zero-padded year.
     */
    private void updateDayText(DateValue value) {
        // yyyy.MM.dd
        final String text = String.format(Locale.getDefault(), "%04d.%02d.%02d",
                value.getYear(), value.getMonth() + 1, value.getDayofmonth());
        mDayText.setText(text);
    }

    /**
     * Both fields are zero-padded to two digits, so hour 9 and minute 5 show as "09 : 05".
     */
    private void updateTimeText(DateValue value) {
        // HH : mm
        final String text = String.format(Locale.getDefault(), "%02d : %02d",
                value.getHourofday(), value.getMinute());
        mTimeText.setText(text);
    }

    private void notifyUpdated() {
        if (mListener != null) {
            mListener.onUpdated();
        }
    }
}
