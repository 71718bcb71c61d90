/*
 * Wraps a DatePicker in an untitled dialog whose OK button reports the picked date to the subclass
 * and whose close button just dismisses. The picker is looked up during construction, so setDate
 * can be called right after new and chained, since it returns the dialog.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

public abstract class DialogDatePick extends AppCompatDialog
{
    private DatePicker mPicker;

    public DialogDatePick( @NonNull Context context )
    {
        super(context);
        init();
    }

    public DialogDatePick( @NonNull Context context, int themeResId )
    {
        super(context, themeResId);
        init();
    }

    public DialogDatePick(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener )
    {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init()
    {

        Window window = getWindow();
        if( window != null ) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker);

        mPicker = findViewById(R.id.date_picker);

        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            // Values come from DatePicker as is, so month is zero-based (January is 0) in both
            // setDate and update.
            update(mPicker.getYear(), mPicker.getMonth(), mPicker.getDayOfMonth());
            dismiss();
        });
    }

    public DialogDatePick setDate( int year, int month, int dayOfMonth )
    {
        // Moving the picker here does not call update; that only happens when OK is pressed.
        mPicker.updateDate(year, month, dayOfMonth);
        return this;
    }

    protected abstract void update( int year, int month, int dayOfMonth );
}
