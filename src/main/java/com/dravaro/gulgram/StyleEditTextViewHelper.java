/*
 * Static pass-throughs that let other code set autofill importance and the text cursor drawable on
 * a StyleEditTextView, forwarding each argument unchanged.
 */
package com.dravaro.gulgram;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravaro.gulgram.ui.edit.style.text.StyleEditTextView;

public final class StyleEditTextViewHelper {
    public static void setImportantForAutofill(@NonNull StyleEditTextView view, int mode) {
        view.setImportantForAutofill(mode);
    }
    public static void setTextCursorDrawable(@NonNull StyleEditTextView view, @Nullable Drawable drawable) {
        view.setTextCursorDrawable(drawable);
    }
}
