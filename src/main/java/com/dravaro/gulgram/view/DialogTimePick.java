/*
 * Dialog wrapping a TimePicker. A caller may preset the time with setTime, and OK reads the
 * picker's hour and minute, passes them to the subclass's update and closes. Both reading and
 * writing branch on API level: getHour/setHour from API 23, the older current-hour methods below
 * it.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

public abstract class DialogTimePick extends AppCompatDialog {
    private TimePicker mPicker;

    public DialogTimePick(@NonNull Context context) {
        super(context);
        init();
    }

    public DialogTimePick(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    public DialogTimePick(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Requested before setContentView, since window features can't be added once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time_picker);
        mPicker = (TimePicker) findViewById(R.id.time_picker);
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            // The zero defaults are always overwritten by one of the two branches below.
            int hour = 0;
            int min = 0;
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                hour = mPicker.getHour();
                min = mPicker.getMinute();
            } else {
                hour = mPicker.getCurrentHour();
                min = mPicker.getCurrentMinute();
            }

            update(hour, min);
            dismiss();
        });
    }

    /**
     * Works only after construction, since init has created mPicker; returning this lets a call
     * chain straight into show(). Hour is in the picker's 0–23 range.
     */
    public DialogTimePick setTime(int hour, int min) {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mPicker.setHour(hour);
            mPicker.setMinute(min);
        } else {
            mPicker.setCurrentHour(hour);
            mPicker.setCurrentMinute(min);
        }
        return this;
    }

    protected abstract void update(int hour, int min);
}
