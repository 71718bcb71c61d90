/*
 * Supplies the text-selection action menu for an EditText, with items that enlarge or shrink the
 * selected text. Choosing a size item copies the text, adds a RelativeSizeSpan over the selection,
 * puts the result back into the field and closes the menu. The field is held through a weak
 * reference, so a view that is already gone is skipped.
 */
package com.dravaro.gulgram.ui.edit.util;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.edit.view.DialogAllColor;
import com.dravaro.gulgram.utils.LogUtils;

import java.lang.ref.WeakReference;

public class EditActionStyleCallback implements ActionMode.Callback {

    final WeakReference<EditText> ref;

    public EditActionStyleCallback(EditText editText) {
        ref = new WeakReference<EditText>(editText);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.editstyle, menu);

        // android.R.id.shareText exists only from API 23, so it is removed only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            menu.removeItem(android.R.id.shareText);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        try {
            EditText editText = ref.get();
            if (editText != null) {
                // The selection start can be greater than the end when the text was selected
                // backwards, so the range is normalized.
                int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
                int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
                // Copying keeps the spans already in the text, so earlier size changes stay in
                // place.
                SpannableStringBuilder span = new SpannableStringBuilder(editText.getText());

                if (item.getItemId() == R.id.edittext_actionmenu_sizebig) {
                    // Overlapping size spans multiply, and 1.6 x 0.625 = 1.0, so shrinking a range
                    // that was enlarged brings it back to its original size.
                    span.setSpan(new RelativeSizeSpan(1.6f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editText.setText(span);
                    // Returning true marks the item as handled. Any other item, such as a built-in
                    // text action, falls through to false and gets default handling.
                    mode.finish();
                    return true;
                } else if (item.getItemId() == R.id.edittext_actionmenu_sizesmall) {
                    span.setSpan(new RelativeSizeSpan(0.625f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editText.setText(span);
                    mode.finish();
                    return true;
                }
            }
        } catch (Exception e) {
            // Errors are logged, and the item is reported as not handled.
            LogUtils.e(e);
        }

        return false;
    }

    private void showColorDialog(EditText editText, int start, int end) {
        if (editText == null) {
            return;
        }

        if (start == end) {
            return;
        }

        if (start < 0) {
            return;
        }

        Context context = editText.getContext();
        if (context == null) {
            return;
        }

        DialogAllColor.newInstance(editText.getCurrentTextColor(), color -> {
            Editable editable = editText.getText();
            if (editable == null) {
                return;
            }

            SpannableStringBuilder span = new SpannableStringBuilder(editable);
            span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setText(span);
        }).show((((AppCompatActivity) context).getSupportFragmentManager()), "Font Color Dialog");
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
