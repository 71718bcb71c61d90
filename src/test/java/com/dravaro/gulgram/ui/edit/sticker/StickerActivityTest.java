/*
 * Adds two stickers through the list and detail screens, deletes one, edits the other and checks
 * what the list saves. The list and detail are separate activities. runDetail takes the list's
 * next started intent, builds the detail from it, and delivers the detail's result back through
 * receiveResult in place of the system's result delivery.
 */
package com.dravaro.gulgram.ui.edit.sticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.StickerData;
import com.dravaro.gulgram.ui.edit.EditTestUtil;
import com.dravaro.gulgram.utils.FolderProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    private StickerActivity openList() {
        return Robolectric.buildActivity(StickerActivity.class,
                new Intent().putExtra(StickerActivity.EXTRA_KEY_COLOR, 0xFF203040)).setup().get();
    }

    /** Runs the detail screen from the list's request and hands its result back to the list. */
    private void runDetail(StickerActivity list, String text, int sizeProgress) {
        // Consumes the request the list just started. The caller must have clicked add or edit
        // first, or this is null.
        Intent request = shadowOf(list).getNextStartedActivity();
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, request).setup().get();
        // Passing null text skips the entry dialog. Size progress is set either way, so an edit
        // can change only the size.
        if (text != null) {
            detail.findViewById(R.id.text_attr_style_text_touch_area).performClick();
            EditTestUtil.typeInDialog(detail, text);
        }
        ((SeekBar) detail.findViewById(R.id.text_attr_size_seek)).setProgress(sizeProgress);
        detail.findViewById(R.id.back_btn).performClick();
        // The detail's result code and intent are delivered to the list as if the system returned
        // them. idle then runs what the list posted in response.
        shadowOf(list).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        EditTestUtil.idle();
    }

    private RecyclerView.ViewHolder row(StickerActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.sticker_recyclerview);
        // With no parent to lay it out, the RecyclerView is measured and laid out at 1080 x 1920
        // by hand so its rows get bound. findViewHolderForAdapterPosition returns null for
        // positions that are not laid out.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void addTwoDeleteOneEditTheOther() {
        for (String text : new String[]{"first", "second"}) {
            StickerActivity list = openList();
            list.findViewById(R.id.sticker_add).performClick();
            runDetail(list, text, 20);
            // Each add happens on a fresh list, which finishes after taking the detail's result.
            // The saved data carries over to the next list.
            assertEquals(true, list.isFinishing());
        }
        StickerActivity list = openList();
        // new stickers go in front: second, first
        row(list, 0).itemView.findViewById(R.id.sticker_delete).performClick();
        // Confirms the delete dialog. Idling lets the list update before row 0 is read again.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        ShadowLooper.idleMainLooper();
        // the row that showed "first" must now report position 0
        row(list, 0).itemView.findViewById(R.id.sticker_edit).performClick();
        // peek leaves the intent queued so runDetail can still take it. The index 0 checks that
        // the remaining row was renumbered after the delete.
        Intent edit = shadowOf(list).peekNextStartedActivity();
        assertEquals(0, edit.getIntExtra(StickerDetailActivity.EXTRA_KEY_STICKER_INDEX, -1));
        // No text is typed, so the text must stay "first", while progress 50 is expected to be
        // saved as size 60.
        runDetail(list, null, 50);
        // Back on the list writes the sticker data read below, which must hold only the edited
        // sticker.
        list.findViewById(R.id.back_btn).performClick();

        List<StickerData> saved = DataInstance.LoadStickerDatas(FolderProvider.getInstance(list).getTextDir());
        assertEquals(1, saved.size());
        assertEquals("first", saved.get(0).getText());
        assertEquals(60, saved.get(0).getSize());
        assertEquals(1, saved.get(0).getVisible());
    }
}
