/*
 * Shows a notice dialog that cannot be cancelled; its single OK button calls the listener's onOK
 * and then dismisses.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

public class DialogGDPR extends AppCompatDialog
{
    private final OnListener mListener;

    public DialogGDPR( @NonNull Context context, OnListener listener )
    {
        // Passing false makes back presses and outside touches do nothing, so the OK button is the
        // only way out.
        super(context, false, null);
        mListener = listener;

        init();
    }

    private void init(){

        Window window = getWindow();
        if( window != null ) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gdpr);

        findViewById(R.id.dialog_terms_ok).setOnClickListener(v -> {
            // The listener is called without a null check, so a non-null one must be passed to the
            // constructor.
            mListener.onOK();
            dismiss();
        });
    }

    public interface OnListener
    {
        void onOK();
    }
}
