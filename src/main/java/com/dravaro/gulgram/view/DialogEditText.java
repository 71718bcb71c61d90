/*
 * Shows an untitled dialog with one text field; OK passes the field's current text to the
 * subclass's update and dismisses, while close dismisses without calling it. setInputText can
 * pre-fill the field after construction and returns the dialog for chaining.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

public abstract class DialogEditText extends AppCompatDialog
{
    EditText mEditText;

    public DialogEditText( @NonNull Context context )
    {
        super(context);
        init();
    }

    public DialogEditText( @NonNull Context context, int themeResId )
    {
        super(context, themeResId);
        init();
    }

    public DialogEditText(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener )
    {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init(){

        Window window = getWindow();
        if( window != null ) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_edit);

        mEditText = findViewById(R.id.dialog_sign_edit);

        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        // The text is read at click time, so update may receive an empty string if the user
        // cleared the field.
        findViewById(R.id.dialog_ok).setOnClickListener(v -> { update(mEditText.getText().toString()); dismiss(); });
        mEditText.setText(null);
    }

    public DialogEditText setInputText( String text )
    {
        // Null or empty input leaves the field as init left it, empty after setText(null), instead
        // of overwriting it.
        if( text != null && !text.isEmpty() )  mEditText.setText(text);
        return this;
    }

    protected abstract void update( String text );
}
