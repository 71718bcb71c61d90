/*
 * Hosts one date-time child chosen by the style of the DateData it is given. setDayTime fills in
 * the current time if the data has no value. It builds a new child only when the style differs
 * from the last call, then forwards the data through DayTimeInterface to whatever child is
 * present.
 */
package com.dravaro.gulgram.ui.daytimeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.data.DateValue;
import com.dravaro.gulgram.utils.AndroidUtils;

public class DayTimeView extends FrameLayout {

    public DayTimeView(Context context) {
        super(context);
    }

    public DayTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts at -1, which matches no case, so the first call with a mapped style builds a child.
     */
    int mOldStyle = -1;
    public void setDayTime(DateData data) {
        if (data != null) {
            // This writes into the caller's DateData, so the same object passed again keeps that
            // moment rather than a fresh one.
            if (data.getValue() == null) data.setValue(new DateValue(AndroidUtils.getCurrentDayTime()));

            int style = data.getStyle();
            LinearLayout dayTimeLayout = null;
            // rebuild the child view only when the style changes
            if (style != mOldStyle) {
                // Styles 0 and 7 use the horizontal two-text view in modes 0 and 1, style 1 uses
                // the vertical two-text view, and styles 2 to 6 use the single-text view in modes
                // 1 to 5.
                switch (style) {
                    case 0:
                        dayTimeLayout = new DayTimeType1View(getContext()).setType(0);
                        break;
                    case 1:
                        dayTimeLayout = new DayTimeType3View(getContext());
                        break;
                    case 2:
                        dayTimeLayout = new DayTimeType2View(getContext()).setType(1);
                        break;
                    case 3:
                        dayTimeLayout = new DayTimeType2View(getContext()).setType(2);
                        break;
                    case 4:
                        dayTimeLayout = new DayTimeType2View(getContext()).setType(3);
                        break;
                    case 5:
                        dayTimeLayout = new DayTimeType2View(getContext()).setType(4);
                        break;
                    case 6:
                        dayTimeLayout = new DayTimeType2View(getContext()).setType(5);
                        break;
                    case 7:
                        dayTimeLayout = new DayTimeType1View(getContext()).setType(1);
                        break;
                }

                // An unmapped style such as 9 keeps the existing child, which still receives the
                // data. Because mOldStyle then becomes 9, a later style 2 rebuilds even if a style
                // 2 child was showing.
                if (dayTimeLayout != null) {
                    removeAllViews();
                    addView(dayTimeLayout);
                }
            }

            if (getChildCount() > 0) ((DayTimeInterface)getChildAt(0)).setDayTime(data);
            mOldStyle = style;
        }
    }
}
