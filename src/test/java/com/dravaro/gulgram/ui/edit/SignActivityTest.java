/*
 * Opens the signature editor with a blue color, types a name through the full-screen entry dialog
 * and moves the size and outline seek bars. It then checks both the live preview and the SignData
 * saved to the text folder when back is pressed. Size progress 30 is expected to be saved as size
 * 40, and outline progress 120 as a style alpha of 120.
 */
package com.dravaro.gulgram.ui.edit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.SignData;
import com.dravaro.gulgram.ui.edit.style.text.StyleTextView;
import com.dravaro.gulgram.utils.FolderProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Test
    public void signIsTypedStyledAndSavedToTheTextDir() {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class,
                new Intent().putExtra(SignActivity.EXTRA_KEY_COLOR, Color.BLUE)).setup().get();

        activity.findViewById(R.id.text_attr_style_text_touch_area).performClick();
        EditTestUtil.typeInDialog(activity, "Mina");
        ((SeekBar) activity.findViewById(R.id.text_attr_size_seek)).setProgress(30);
        ((SeekBar) activity.findViewById(R.id.text_attr_outline_seek)).setProgress(120);

        StyleTextView preview = activity.findViewById(R.id.text_attr_style_text);
        assertEquals("Mina", preview.getText().toString());
        assertEquals(View.VISIBLE, preview.getVisibility());

        // Back both saves the sign and sets RESULT_OK, so the saved file is read only after this
        // click.
        activity.findViewById(R.id.back_btn).performClick();
        assertEquals(Activity.RESULT_OK, EditTestUtil.resultCode(activity));
        SignData sign = DataInstance.LoadSignData(FolderProvider.getInstance(activity).getTextDir());
        assertEquals("Mina", sign.getText());
        assertEquals(1, sign.getVisible());
        assertEquals(40, sign.getSize());
        // an outline thickness above 0 turns the outline style on
        assertEquals(EditConfig.STYLE_TEXT_OUTLINE, sign.getStyleText());
        assertEquals(120, sign.getStyleAlpha());
    }
}
