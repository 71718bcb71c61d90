/*
 * Abstract dialog around a TimePicker that subclasses finish by implementing update. setTime
 * pre-fills the picker and returns the dialog so show() can be chained. Pressing OK reads the hour
 * and minute, passes them to update and then dismisses, while the close button only dismisses. The
 * picker accessors differ by API level, so reading and writing both branch on it.
 */
package com.dravaro.gulgram.ui.edit.daytime;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

public abstract class DialogTimePick extends AppCompatDialog {

    private TimePicker mPicker;

    public DialogTimePick(Context context) {
        super(context);

        init();
    }

    public DialogTimePick(Context context, int themeResId) {
        super(context, themeResId);

        init();
    }

    public DialogTimePick(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        init();
    }

    /**
     * Called from every constructor; requestWindowFeature has to come before setContentView, or
     * the window feature request fails.
     */
    private void init() {

        // Transparent dialog
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Content
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time_picker);

        mPicker = findViewById(R.id.time_picker);

        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_ok).setOnClickListener(v -> {

            final int hour, minute;
            // getHour and getMinute exist from API 23; older versions use the deprecated
            // getCurrentHour and getCurrentMinute, which return the same values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = mPicker.getHour();
                minute = mPicker.getMinute();
            } else {
                hour = mPicker.getCurrentHour();
                minute = mPicker.getCurrentMinute();
            }

            // update runs before dismiss, so the subclass gets the values while the dialog is
            // still showing.
            update(hour, minute);

            dismiss();
        });
    }

    /**
     * mPicker is set in init, so this works right after construction; it returns this for
     * chaining.
     */
    public DialogTimePick setTime(int hourofday, int minute) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPicker.setHour(hourofday);
            mPicker.setMinute(minute);
        } else {
            mPicker.setCurrentHour(hourofday);
            mPicker.setCurrentMinute(minute);
        }

        return this;
    }

    abstract protected void update(int hourofday, int minute);
}
