/*
 * Exercises the Today host activity in two cases. On a first entry, the activity asks for an age
 * band and then creates the user document. For a returning user, the mine, all and bookmark tabs
 * must each list one item. Firestore documents are read through the base class helpers, and each
 * check waits with idleUntil for the asynchronous writes.
 */
package com.dravaro.gulgram.ui.today;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Size;

import androidx.viewpager2.widget.ViewPager2;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.TodayActivity;
import com.dravaro.gulgram.ui.today.data.BookMark;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostUploadTask;
import com.dravaro.gulgram.ui.today.util.TopicUtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The Today host: entering as a new user, and its four lists. */
@RunWith(RobolectricTestRunner.class)
public class TodayActivityTest extends TodayTestBase {

    /**
     * Switches the pager to the tab without animation and idles so its fragment exists, then asks
     * it for its item count. -1 means the adapter had no fragment for that tab, which fails the
     * count checks instead of reading as an empty list.
     */
    private static int listSize(TodayActivity activity, int tab) {
        ViewPager2 pager = activity.findViewById(R.id.today_viewpager);
        pager.setCurrentItem(tab, false);
        idle();
        TodayFragmentBase fragment = ((TodayViewPagerAdapter) pager.getAdapter()).getFragment(tab);
        return fragment == null ? -1 : fragment.getItemSize();
    }

    @Test
    public void enterTodayAsNewUserCreatesTheUserDocument() {
        TodayActivity activity = Robolectric.buildActivity(TodayActivity.class).setup().get();
        // With no signed-in user, the activity starts the age screen for a result instead of
        // showing its lists.
        Intent ageScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TodayAgeActivity.class.getName(), ageScreen.getComponent().getClassName());
        // The age screen signs in anonymously and answers with the chosen band.
        String uid = await(FirebaseAuth.getInstance().signInAnonymously()).getUser().getUid();
        // RESULT_OK with age 20 is delivered only after signing in, so the activity can write the
        // user document for that uid.
        shadowOf(activity).receiveResult(ageScreen, Activity.RESULT_OK, new Intent().putExtra("age", 20));
        DocumentReference userDoc = TodayFireStoreUtil.getUserModelDocument(store, uid);
        idleUntil(() -> doc(userDoc).exists());
        // Firestore hands whole numbers back as Long, hence 20L for the age stored under detail.
        assertEquals(20L, ((Map<?, ?>) doc(userDoc).getData().get("detail")).get("age"));
        assertNotNull(doc(userDoc).getData().get("login_at"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void uploadedPostShowsInMineAndAllAndBookmarkInBookmarks() throws Exception {
        UserModel me = newUser(30);
        TopicUtil.subscribeTopic(30);
        AtomicReference<PostModel> uploaded = new AtomicReference<>();
        // The upload task reports the stored post through uploaded::set, which the wait below
        // checks.
        new TodayPostUploadTask(pngFile().getPath(), new Size(40, 30), "mine", 1, uploaded::set).start();
        idleUntil(() -> uploaded.get() != null);
        PostModel other = otherUsersPost("otherUser0000000000000000000", "other");
        // A bookmark of another user's post lives under my user's bookmark collection, keyed by
        // that post's id.
        await(TodayFireStoreUtil.getBookMarkCollection(store, UserModel.getUserId(me)).document(PostModel.getPostId(other)).set(BookMark.create(other).toMap()));

        TodayActivity today = Robolectric.buildActivity(TodayActivity.class).setup().get();
        idle();
        // Tabs 2, 1 and 3, checked in the order the test name lists mine, all and bookmarks, must
        // each hold exactly one item.
        assertEquals(1, listSize(today, 2));
        assertEquals(1, listSize(today, 1));
        assertEquals(1, listSize(today, 3));
    }
}
