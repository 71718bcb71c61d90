/*
 * Dialog that edits the user's nickname. It opens prefilled with the stored name. OK either shows
 * an inline alert or saves the new name, hands it to the subclass through update and closes. Every
 * constructor runs the same init, so subclasses only supply update.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.utils.PreferenceUtils;

public abstract class DialogNickName extends AppCompatDialog {
    private EditText mEditText;
    private TextView mAlertView;

    public DialogNickName(@NonNull Context context) {
        super(context);
        init();
    }

    public DialogNickName(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    public DialogNickName(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_nickname_edit);
        mEditText = (EditText) findViewById(R.id.dialog_nickname_edit);
        mAlertView = (TextView) findViewById(R.id.dialog_nickname_alert);
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            final String nickName = mEditText.getText().toString();
            // Length counts every character, spaces included: "A" shows the alert, while "Al" or
            // two spaces pass.
            if(nickName.length() < 2) {
                mAlertView.setVisibility(View.VISIBLE);
            } else {
                // Saved before update runs, so the subclass can already read the new name back
                // from preferences.
                PreferenceUtils.setNickName(getContext(), nickName);
                update(nickName);
                dismiss();
            }
        });
        String nickName = PreferenceUtils.getNickName(getContext());
        mEditText.setText(nickName);
    }

    protected abstract void update(String data);
}
