package com.dravaro.gulgram.ui.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dravaro.gulgram.R;

/** Steps the editor screens share in tests: the full-screen text entry and idling the main looper. */
public class EditTestUtil {
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the open DialogEditText2 and presses its OK button. */
    public static void typeInDialog(FragmentActivity activity, String text) {
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Edit Dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.dialog_edittext)).setText(text);
        dialog.getDialog().findViewById(R.id.dialog_ok).performClick();
        idle();
    }

    public static int resultCode(Activity activity) {
        return shadowOf(activity).getResultCode();
    }
}
