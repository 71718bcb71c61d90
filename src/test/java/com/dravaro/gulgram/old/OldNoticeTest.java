/*
 * Checks that notices written to the Firebase notice reference before NoticeActivity starts appear
 * in its list with the newest one drawn on top. Two notices are written, the activity is created
 * and the main looper drained so the database results reach the adapter. The list is then measured
 * and laid out by hand so item views exist and their screen positions can be compared.
 */
package com.dravaro.gulgram.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.NoticeActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.model.Notice;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OldNoticeTest {

    @Test
    public void noticesFromTheStandInDatabaseShowNewestFirst() {
        // Clears database state left by earlier tests so the adapter sees exactly the two notices
        // written below; without it the count of 2 could fail.
        FirebaseDatabase.resetForTests();
        for (int i = 1; i <= 2; i++) {
            Notice notice = new Notice();
            notice.setTitle("Notice " + i);
            notice.setDate("2024-01-0" + i);
            notice.setBody("Body " + i);
            // The keys "n1" and "n2" give each notice its own child, so the second write does not
            // replace the first.
            FirebaseUtil.getNoticeRef().child("n" + i).setValue(notice);
        }
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // Runs queued main-thread work, including the database callbacks that fill the adapter.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Robolectric does not lay views out by itself; measuring and laying out at 1000x2000
        // makes the layout manager create views for both positions.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // reverse layout: the last notice is drawn above the first
        android.view.View last = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Notice 2", ((TextView) last.findViewById(R.id.notice_title)).getText().toString());
        // A smaller top means position 1 sits higher on screen than position 0.
        assertTrue(last.getTop() < list.getLayoutManager().findViewByPosition(0).getTop());
    }
}
