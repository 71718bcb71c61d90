/*
 * Drives the home screen from a launch intent, mostly through StartHost, and checks where each
 * action leads: the intro and ad state after startup, which screen each button or incoming intent
 * starts, the exit sheet, the My Works list, the permission refusal path and the review prompt.
 * Started screens are read from Robolectric's queue of started intents. next pops one entry at a
 * time, so each check sees only the intent its own click produced. Two tests switch the default
 * locale to Korean, which shows the Today section, so the locale is reset after every test.
 */
package com.dravaro.gulgram.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.EditActivity;
import com.dravaro.gulgram.MainActivity;
import com.dravaro.gulgram.MyWorkActivity;
import com.dravaro.gulgram.PhotoActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.SettingActivity;
import com.dravaro.gulgram.TodayActivity;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.ProjectData;
import com.dravaro.gulgram.pixabay.PixabayActivity;
import com.dravaro.gulgram.pixabay.PixabayPreViewActivity;
import com.dravaro.gulgram.ui.today.top.TodayTopActivity;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.PreferenceUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void resetLocale() {
        // Locale.setDefault changes JVM-wide state that outlives the test. Without this reset, a
        // Korean default set by one test would carry into whichever test runs next.
        Locale.setDefault(Locale.US);
    }

    /**
     * Pops the oldest intent the activity started that has not been read yet, or returns null when
     * there is none. Each call consumes one entry.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startUpEndsInTheHomeScreen() throws Exception {
        MainActivity home = StartHost.start(StartHost.launcher()).get();

        // With the default US locale, the intro is gone, exactly one view sits in the ad frame,
        // and the Today button stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.main_intro).getVisibility());
        assertEquals(1, home.<android.view.ViewGroup>findViewById(R.id.main_ad_frame).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.main_today_btn).getVisibility());
        // Remote config must already hold its values by the time the home screen is up.
        assertTrue(FirebaseRemoteConfig.getInstance().getBoolean("today_ad_visible"));
        assertTrue(FirebaseRemoteConfig.getInstance().getString("pixabay_category_first").contains("\"uid\""));
        // the Play update check found no Play Store: nothing else was started
        assertEquals(null, next(home));
        // The IP address is set off the main thread, so this polls up to 100 times with 100 ms
        // pauses, about 10 seconds, before the assertion below.
        for (int i = 0; i < 100 && PreferenceUtils.getIPAddress() == null; i++) Thread.sleep(100);
        assertEquals("127.0.0.1", PreferenceUtils.getIPAddress());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity home = StartHost.start(StartHost.launcher()).get();
        // buttons and screens are parallel arrays: the button at index i must start the screen
        // class at index i. next consumes that intent, so each following click is checked on its
        // own.
        int[] buttons = {R.id.main_action_pixabay_photo, R.id.main_action_my_photo, R.id.main_action_my, R.id.main_info_btn};
        Class<?>[] screens = {PixabayActivity.class, PhotoActivity.class, MyWorkActivity.class, SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }

        home.findViewById(R.id.main_action_color).performClick();
        ListView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        // the third row's label names the ratio it gives (width / height 1.25)
        assertEquals("5 : 4", ((android.widget.TextView) sizes.getAdapter().getView(2, null, sizes)
                .findViewById(R.id.textview1)).getText().toString());
        // Clicking the 5 : 4 row starts the editor with a ratio of 5 / 4 = 1.25 and a color extra.
        // 0 is the default passed to getIntExtra, so a non-zero value shows the extra was set.
        shadowOf(sizes).performItemClick(2);
        Intent edit = next(home);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1.25f, edit.getFloatExtra("extra_key_style_ratio", 0f), 0f);
        assertTrue(edit.getIntExtra("extra_key_style_color", 0) != 0);
    }

    @Test
    public void todayPreviewAndExitDialog() {
        // Under the Korean locale the Today frame is shown, unlike the US start in the first test,
        // where the Today button is gone.
        Locale.setDefault(Locale.KOREA);
        ActivityController<MainActivity> controller = StartHost.start(StartHost.launcher());
        MainActivity home = controller.get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_today_frame).getVisibility());
        home.findViewById(R.id.main_today_photo_more).performClick();
        assertEquals(TodayActivity.class.getName(), next(home).getComponent().getClassName());

        // Back goes through the dispatcher, so the screen's callback opens the exit bottom sheet
        // instead of closing. The sheet's color button then confirms the exit.
        home.getOnBackPressedDispatcher().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof BottomSheetDialog && exit.isShowing());
        exit.findViewById(R.id.dialog_color_btn).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void sharedImageReachesThePreview() throws Exception {
        Uri image = Uri.fromFile(StartProgram.sharedImage());
        // A share intent carrying a file URI as EXTRA_STREAM makes the home screen forward the
        // image to the preview screen with a parcelable previewInfo extra.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image);
        Intent preview = next(StartHost.start(send).get());

        assertEquals(PixabayPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertNotNull(preview.getParcelableExtra("previewInfo"));
    }

    @Test
    public void pushExtrasReachTodayScreens() {
        Locale.setDefault(Locale.KOREA);
        // Each push extra gets a fresh launch: "today" leads to TodayActivity and "today_public"
        // to TodayTopActivity.
        Intent today = next(StartHost.start(StartHost.launcher().putExtra("today", "1")).get());
        assertEquals(TodayActivity.class.getName(), today.getComponent().getClassName());
        Intent top = next(StartHost.start(StartHost.launcher().putExtra("today_public", "1")).get());
        assertEquals(TodayTopActivity.class.getName(), top.getComponent().getClassName());
    }

    @Test
    public void myWorksListsASavedProjectAndDeletesIt() throws Exception {
        MainActivity home = StartHost.start(StartHost.launcher()).get();
        File dir = FolderProvider.getInstance(home).getProjectDir();
        // The image and project files share the key 1700000000000 with w_ and p_ prefixes. The
        // project data records the same key and the image path, so the list can pair them.
        File image = new File(dir, "w_1700000000000.png");
        assertTrue(image.createNewFile());
        ProjectData data = new ProjectData();
        data.setKey("1700000000000");
        data.setDestpath(image.getPath());
        File project = new File(dir, "p_1700000000000.json");
        DataInstance.SaveProject(data, project);

        home.findViewById(R.id.main_action_my).performClick();
        MyWorkActivity works = (MyWorkActivity) StartHost.startNext(home);
        RecyclerView list = works.findViewById(R.id.recyclerview);
        // The list fills asynchronously. This waits at most 50 rounds of a 20 ms sleep plus
        // idle(100) for the first row to appear.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            StartHost.idle(100);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        row.findViewById(R.id.my_work_item_edit).performClick();
        assertEquals(project.getPath(), next(works).getStringExtra("extra_key_project_path"));
        row.findViewById(R.id.my_work_item_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(works).getAction());

        // Deleting and confirming must remove both the project JSON and its image, after which the
        // empty view is shown.
        row.findViewById(R.id.my_work_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        assertTrue(!project.exists() && !image.exists());
        assertEquals(View.VISIBLE, works.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void deniedPermissionOffersTheSettingsAndEndsTheStart() {
        // Built with Robolectric directly rather than StartHost.start, so the start stops at the
        // permission request and answerPermissions can refuse it.
        MainActivity home = org.robolectric.Robolectric.buildActivity(MainActivity.class, StartHost.launcher()).setup().get();
        StartHost.answerPermissions(home, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button ends the start: the screen finishes while the intro is still
        // visible.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartHost.idle(100);
        assertTrue(home.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_intro).getVisibility());
    }

    @Test
    public void reviewIsAskedOnTheSecondReturnHome() {
        ActivityController<MainActivity> controller = StartHost.start(StartHost.launcher());
        // Two home-start counts are added, then the stop and restart cycle brings the home screen
        // back. After that, the review alert flag must be set.
        PreferenceUtils.addHomeStartCount(controller.get());
        PreferenceUtils.addHomeStartCount(controller.get());
        controller.pause().stop().restart().start().resume();
        StartHost.idle(500);
        assertTrue(PreferenceUtils.isShowReviewAlert(controller.get()));
    }
}
