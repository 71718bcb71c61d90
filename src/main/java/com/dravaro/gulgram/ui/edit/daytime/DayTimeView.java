/*
 * Hosts a single child renderer that is picked by the style index of a DateData and draws the date
 * and time. setDayTime rebuilds the child only when the style changes, then passes the data to
 * whichever child is attached on every call. All touches are taken by this view itself and handed
 * to an optional drag controller. The translation and background setters skip the call when the
 * value is already current.
 */
package com.dravaro.gulgram.ui.edit.daytime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.ui.edit.daytime.daytimeview.DayTimeType1View;
import com.dravaro.gulgram.ui.edit.daytime.daytimeview.DayTimeType2View;
import com.dravaro.gulgram.ui.edit.daytime.daytimeview.DayTimeType3View;
import com.dravaro.gulgram.ui.edit.daytime.daytimeview.DayTimeTypeViewBase;
import com.dravaro.gulgram.ui.edit.view.TouchDragController;

public class DayTimeView extends FrameLayout {

    private TouchDragController mTouchDragController;

    /**
     * Starts at -1, outside the style range 0 to 7, so the first setDayTime call always builds a
     * child.
     */
    private int mOldStyle = -1;

    public DayTimeView(Context context) {
        this(context, null);
    }

    public DayTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * With no drag controller set the default FrameLayout handling applies; with one, ACTION_UP
     * also fires performClick before the controller decides whether the event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mTouchDragController == null) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }

        return mTouchDragController.onTouch(this, event);
    }

    // children never receive touches; this view handles them itself
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setDragController(TouchDragController touchDragController) {
        mTouchDragController = touchDragController;
    }


    public void setDayTime(DateData data) {
        if (data == null) {
            return;
        }

        final int style = data.getStyle();

        // Style to child: 0 and 7 give type 1 in modes 1 and 2, 1 gives type 3, and 2 through 6
        // give type 2 in modes 1 through 5; any other value leaves the current child in place.
        if (style != mOldStyle) {

            DayTimeTypeViewBase child = null;
            switch (style) {
                case 0: child = new DayTimeType1View(getContext()).setMode(DayTimeType1View.MODE.MODE1); break;
                case 1: child = new DayTimeType3View(getContext()); break;
                case 2: child = new DayTimeType2View(getContext()).setMode(DayTimeType2View.MODE.MODE1); break;
                case 3: child = new DayTimeType2View(getContext()).setMode(DayTimeType2View.MODE.MODE2); break;
                case 4: child = new DayTimeType2View(getContext()).setMode(DayTimeType2View.MODE.MODE3); break;
                case 5: child = new DayTimeType2View(getContext()).setMode(DayTimeType2View.MODE.MODE4); break;
                case 6: child = new DayTimeType2View(getContext()).setMode(DayTimeType2View.MODE.MODE5); break;
                case 7: child = new DayTimeType1View(getContext()).setMode(DayTimeType1View.MODE.MODE2); break;
            }

            if (child != null) {
                removeAllViews();
                addView(child);
            }
        }

        // Runs even when the style did not change, so edits to size, color or date reach the
        // existing child without rebuilding it.
        if (getChildCount() > 0) {

            View child = getChildAt(0);
            if (child instanceof DayTimeTypeViewBase) {
                ((DayTimeTypeViewBase) child).setDayTime(data);
            }
        }

        mOldStyle = style;
    }

    /**
     * Each axis is written only when it differs from the current translation.
     */
    public void setStyleTextTransition(float posX, float posY) {

        if (getTranslationX() != posX) {
            setTranslationX(posX);
        }

        if (getTranslationY() != posY) {
            setTranslationY(posY);
        }
    }

    /**
     * Last color applied; it starts at 0, so a first call with color 0 does not call
     * setBackgroundColor.
     */
    int mBackgroundColor = 0;

    public void setBackGroundColorIfNeed(int color) {

        if (mBackgroundColor != color) {
            setBackgroundColor(color);
            mBackgroundColor = color;
        }
    }
}
