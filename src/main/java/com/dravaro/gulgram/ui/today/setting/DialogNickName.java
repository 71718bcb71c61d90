/*
 * Shows a title-less dialog with a text field, a close button and an OK button, and hands the
 * entered text to a subclass through update. Every constructor runs init, which builds the content
 * view and wires the buttons, so setInputText can be called right after construction. OK and the
 * keyboard send action both go through onSend, which passes null for blank input and then
 * dismisses.
 */
package com.dravaro.gulgram.ui.today.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

public abstract class DialogNickName extends AppCompatDialog {
    EditText mEditText;
    public DialogNickName(@NonNull Context context) {
        super(context);
        init();
    }

    public DialogNickName(@NonNull Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogNickName(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init(){
        Window window = getWindow();
        if(window!=null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The window feature has to be requested before setContentView adds content, or the window
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_nickname_edit);

        findViewById(R.id.dialog_close).setOnClickListener((View v) -> {
            dismiss();
        });
        findViewById(R.id.dialog_ok).setOnClickListener((View v) -> {
            onSend();
        });

        mEditText = (EditText)findViewById(R.id.dialog_edit);
        mEditText.setText(null);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the send action, and any other action returns false so
                // the default editor handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEND){
                    onSend();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns this so calls can be chained after construction; null or empty text leaves the field
     * as it is.
     */
    public DialogNickName setInputText(String text){
        if(text!=null && !text.isEmpty()){
            mEditText.setText(text);
        }
        return this;
    }

    // 텍스트 처리
    private void onSend(){
        if(mEditText!=null){
            String inputText = mEditText.getText().toString();
            // Whitespace-only input such as "   " is turned into null, so the subclass gets null
            // for no name; other text is passed untrimmed, so " Kim " arrives as typed.
            if(inputText.isBlank()){
                update(null);
            }else {
                update(inputText);
            }
        }
        // The dialog closes after every send, whether or not update was called.
        dismiss();
    }

    protected abstract void update(String text);
}
