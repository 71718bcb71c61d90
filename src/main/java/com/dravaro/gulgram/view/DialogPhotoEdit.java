/*
 * A dialog without a title, offering three crop choices and a close button. Each choice calls
 * onSelect with its code. onSelect hands the code to the subclass's update and then dismisses the
 * dialog; close only dismisses.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

/**
 * Dialog offering how a chosen photo is cropped. Subclasses get the choice through update().
 */
public abstract class DialogPhotoEdit extends AppCompatDialog {

    public DialogPhotoEdit(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Runs from the constructor, so the views and listeners exist before show.
     * requestWindowFeature must come before setContentView, or Android rejects the feature
     * request.
     */
    private void init() {
        Window window = getWindow();
        if(window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo_edit);

        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_photo_square).setOnClickListener(v -> onSelect(0));
        findViewById(R.id.dialog_photo_portrait).setOnClickListener(v -> onSelect(1));
        findViewById(R.id.dialog_photo_free).setOnClickListener(v -> onSelect(2));
    }

    private void onSelect(int dtype) {
        // The choice is delivered first and the dialog closed afterwards, so update runs on every
        // tap of a choice.
        update(dtype);
        dismiss();
    }

    /**
     * 0 = crop 1:1, 1 = crop 4:5, 2 = crop freely.
     */
    protected abstract void update(int dtype);
}
