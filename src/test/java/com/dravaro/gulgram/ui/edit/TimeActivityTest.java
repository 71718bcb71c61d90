/*
 * Opens the date-time stamp editor and picks the fourth of eight styles from the style dialog. It
 * checks that the preview switches to the matching stamp view and that the choice and visibility
 * are saved in the DateData under the text folder.
 */
package com.dravaro.gulgram.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.ui.edit.daytime.DayTimeView;
import com.dravaro.gulgram.ui.edit.daytime.daytimeview.DayTimeType2View;
import com.dravaro.gulgram.ui.edit.style.text.StyleTextView;
import com.dravaro.gulgram.utils.FolderProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimeActivityTest {

    @Test
    public void pickedStampStyleIsShownAndSaved() {
        TimeActivity activity = Robolectric.buildActivity(TimeActivity.class,
                new Intent().putExtra(TimeActivity.EXTRA_KEY_COLOR, 0xFF336699)).setup().get();

        activity.findViewById(R.id.text_attr_style_text_touch_area).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView styles = dialog.findViewById(R.id.dialog_listview);
        assertEquals(8, styles.getAdapter().getCount());
        // ListView.performItemClick passes position 3 straight to the item listener without a row
        // view. Index 3 is expected to select the DayTimeType2View layout and to be stored as
        // style 3.
        styles.performItemClick(null, 3, 0);

        DayTimeView preview = activity.findViewById(R.id.datetime_view);
        assertTrue(preview.getChildAt(0) instanceof DayTimeType2View);
        String stamp = ((StyleTextView) preview.findViewById(R.id.time_text)).getText().toString();
        // The stamp text only has to contain a digit, so the check does not depend on the current
        // date or time.
        assertTrue(stamp, stamp.matches(".*\\d.*"));

        activity.findViewById(R.id.back_btn).performClick();
        DateData date = DataInstance.LoadDateData(FolderProvider.getInstance(activity).getTextDir());
        assertEquals(3, date.getStyle());
        assertEquals(1, date.getVisible());
    }
}
