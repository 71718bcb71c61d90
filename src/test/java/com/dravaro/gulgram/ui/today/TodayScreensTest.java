/*
 * Starts each Today screen with its real layout, drives one user action per test, then checks the
 * result in Firebase Auth, Firestore or the Realtime Database. The actions cover the age band
 * sign-in, uploading and picking saved work, post details, comments and blocks, nickname, account
 * linking and deleting a post. Most tests first create a signed-in user with newUser and build a
 * post with otherUsersPost. Writes finish asynchronously, so each check waits with idleUntil on
 * the stored state instead of asserting right after the click.
 */
package com.dravaro.gulgram.ui.today;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.today.comment.CommentActivity;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.detail.TodayUserDetailActivity;
import com.dravaro.gulgram.ui.today.detail.TodayUsersDetailActivity;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFirebaseConstant;
import com.dravaro.gulgram.ui.today.setting.TodayBlockListActivity;
import com.dravaro.gulgram.ui.today.setting.TodayUserSettingActivity;
import com.dravaro.gulgram.ui.today.util.TopicUtil;
import com.dravaro.gulgram.utils.PreferenceUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Each Today job started from its screen with its real layout, on the Firebase stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TodayScreensTest extends TodayTestBase {

    /**
     * Builds an explicit intent for the screen and adds the post under "post_model" when one is
     * given. It runs the activity through setup, so it is created, started and resumed before
     * being returned.
     */
    private static <T extends Activity> T start(Class<T> cls, PostModel post) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        if (post != null) intent.putExtra("post_model", post);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Clicks a view in whichever dialog was shown most recently, so it must be called right after
     * the action that opens that dialog.
     */
    private static void clickDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    @Test
    public void chooseAgeBandSignsInAndSubscribesTheTopic() {
        // Spinner index 3 is expected to answer with age 30 and subscribe the 2040 topic.
        TodayAgeActivity activity = start(TodayAgeActivity.class, null);
        ((Spinner) activity.findViewById(R.id.age_spinner)).setSelection(3);
        idle();
        // Without the consents the OK button only shows a dialog.
        activity.findViewById(R.id.age_ok_btn).performClick();
        idle();
        // Nobody is signed in yet, and the screen stays open.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(activity.isFinishing());

        // Ticking the all-consent box lets the same OK button sign in anonymously, store the topic
        // and finish with RESULT_OK.
        activity.findViewById(R.id.all_consent_checkbox).performClick();
        activity.findViewById(R.id.age_ok_btn).performClick();
        idleUntil(activity::isFinishing);
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals(TodayFirebaseConstant.SUBSCRIBE_TOPIC_2040, PreferenceUtils.getTodayTopic());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(30, shadowOf(activity).getResultIntent().getIntExtra("age", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadPostFromTheShareScreen() throws Exception {
        UserModel me = newUser(30);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TodayUploadCheckActivity.class)
                .putExtra("file_path", pngFile().getPath()).putExtra("description", "my post");
        TodayUploadCheckActivity upload = Robolectric.buildActivity(TodayUploadCheckActivity.class, intent).setup().get();
        View button = upload.findViewById(R.id.today_upload_btn);
        // The button becomes enabled only once the screen is ready to upload, so the wait comes
        // before drawing and clicking it.
        idleUntil(button::isEnabled);
        // The label (colorPrimary) reads on the enabled fill as drawn.
        Bitmap shot = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(shot));
        // The pixel sampled at one eighth of the width and half the height must differ from the
        // label color, or the label would not read against the fill.
        assertNotEquals(((TextView) button).getCurrentTextColor(), shot.getPixel(shot.getWidth() / 8, shot.getHeight() / 2));
        // A quick second tap uploads nothing more.
        button.performClick();
        // Two taps in a row must still leave exactly one post in the user's collection.
        button.performClick();
        String uid = UserModel.getUserId(me);
        idleUntil(() -> await(TodayFireStoreUtil.getPostModelCollection(store, uid).get()).size() == 1);
        // A post by a user of age 30 must also appear in the today_2040_posts collection under the
        // user's id.
        idleUntil(() -> doc(store.collection("today_2040_posts").document(uid)).exists());
        // The success dialog closes the screen.
        clickDialog(R.id.dialog_btn);
        idleUntil(upload::isFinishing);
        // Checked again after the screen closes, so a late second upload would still be caught.
        assertEquals(1, await(TodayFireStoreUtil.getPostModelCollection(store, uid).get()).size());
    }

    @Test
    public void pickSavedWorkForUploadOpensTheShareCheck() throws Exception {
        newUser(30);
        // The saved project carries a text and the PNG as its output path. The upload grid must
        // offer it and pass both on.
        com.dravaro.gulgram.data.ProjectData project = new com.dravaro.gulgram.data.ProjectData();
        com.dravaro.gulgram.data.TextData text = new com.dravaro.gulgram.data.TextData();
        text.setText("saved words");
        project.setText(text);
        project.setDestpath(pngFile().getPath());
        java.io.File dir = com.dravaro.gulgram.utils.FolderProvider.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getProjectDir();
        com.dravaro.gulgram.data.DataInstance.SaveProject(project, new java.io.File(dir, "today_test.json"));

        TodayUploadActivity activity = start(TodayUploadActivity.class, null);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The grid fills asynchronously, so the first cell is clicked only once a row exists.
        idleUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.today_photo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodayUploadCheckActivity.class.getName(), next.getComponent().getClassName());
        // The check screen receives the project's image path as file_path and its text as
        // description.
        assertEquals(pngFile().getPath(), next.getStringExtra("file_path"));
        assertEquals("saved words", next.getStringExtra("description"));
    }

    @Test
    public void openOthersPostShowsPostCountThenBookmarkIt() {
        newUser(30);
        String me = FirebaseAuth.getInstance().getUid();
        PostModel post = otherUsersPost("otherUser0000000000000000000", "other");
        TodayUsersDetailActivity detail = start(TodayUsersDetailActivity.class, post);
        TextView count = detail.findViewById(R.id.content_detail_posts_upload_count);
        // The other user has one post, so the count label is expected to end with " 1" once
        // loaded.
        idleUntil(() -> count.getText().toString().endsWith(" 1"));

        View bookmark = detail.findViewById(R.id.today_action_bookmark);
        // The bookmark action becomes visible only after loading. Clicking it must create a
        // bookmark document under my uid, keyed by the post id.
        idleUntil(() -> bookmark.getVisibility() == View.VISIBLE);
        bookmark.performClick();
        DocumentReference saved = TodayFireStoreUtil.getBookMarkCollection(store, me).document(PostModel.getPostId(post));
        idleUntil(() -> doc(saved).exists());
    }

    @Test
    public void commentThenDeleteTheComment() {
        UserModel me = newUser(30);
        String uid = UserModel.getUserId(me);
        // The post belongs to me, so its comments are stored under my uid.
        PostModel post = otherUsersPost(uid, "me");
        CommentActivity activity = start(CommentActivity.class, post);
        idle();
        EditText input = activity.findViewById(R.id.toady_input);
        input.setText("first comment");
        // Sending goes through the keyboard's send action rather than a button, and the comment
        // must reach the post's comments node in the Realtime Database.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idleUntil(() -> await(RealTimeDatabaseUtil.getCommentsRef(uid, PostModel.getPostId(post)).get()).getChildrenCount() == 1);

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getChildCount() == 1);
        // Tapping the comment opens a menu whose first entry deletes it; the comments node must
        // then no longer exist.
        list.getChildAt(0).performClick();
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_container);
        menu.getChildAt(0).performClick();
        idleUntil(() -> !await(RealTimeDatabaseUtil.getCommentsRef(uid, PostModel.getPostId(post)).get()).exists());
    }

    @Test
    public void commentOfAUserBlockedByThePosterStaysOnThisDevice() {
        UserModel me = newUser(30);
        PostModel post = otherUsersPost("poster0000000000000000000000", "poster");
        // The poster blocked me and, later in key order, someone else.
        await(RealTimeDatabaseUtil.getBlockRef("poster0000000000000000000000", UserModel.getUserId(me)).setValue(Map.of("uid", UserModel.getUserId(me))));
        await(RealTimeDatabaseUtil.getBlockRef("poster0000000000000000000000", "zzzzzzzzzzzzzzzzzzzzzzzzzzzz").setValue(Map.of("uid", "z")));
        CommentActivity activity = start(CommentActivity.class, post);
        idle();
        EditText input = activity.findViewById(R.id.toady_input);
        input.setText("hidden comment");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getChildCount() == 1);
        // The comment is listed on this device, yet nothing is written to the poster's comments
        // node, because the poster's block list holds my uid.
        assertFalse(await(RealTimeDatabaseUtil.getCommentsRef("poster0000000000000000000000", PostModel.getPostId(post)).get()).exists());
    }

    @Test
    public void postOfADeletedAccountShowsNoName() {
        newUser(30);
        PostModel post = otherUsersPost("goneUser00000000000000000000", "gone");
        // Deleting an account clears its login_at (TodayUserSettingActivity's delete batch).
        UserModel gone = UserModel.create("goneUser00000000000000000000", "gone", 30);
        UserModel.setLoginAtNull(gone);
        await(TodayFireStoreUtil.getUserModelDocument(store, "goneUser00000000000000000000").set(gone.toMap()));
        TodayUserDetailActivity detail = start(TodayUserDetailActivity.class, post);
        TextView title = detail.findViewById(R.id.today_detail_title);
        idleUntil(() -> title.length() > 0);
        assertEquals(detail.getString(R.string.common_anonymous), title.getText().toString());
    }

    @Test
    public void blockUserThenSeeThemInBlockList() {
        newUser(30);
        String me = FirebaseAuth.getInstance().getUid();
        PostModel post = otherUsersPost("blockedUser00000000000000000", "rude");
        TodayUserDetailActivity detail = start(TodayUserDetailActivity.class, post);
        View block = detail.findViewById(R.id.today_detail_block);
        // The block button appears once the post details load. Confirming with the dialog's color
        // button writes a block entry under my uid for that user.
        idleUntil(() -> block.getVisibility() == View.VISIBLE);
        block.performClick();
        clickDialog(R.id.dialog_color_btn);
        idleUntil(() -> await(RealTimeDatabaseUtil.getBlockRef(me, "blockedUser00000000000000000").get()).exists());

        TodayBlockListActivity list = start(TodayBlockListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        idleUntil(() -> rows.getChildCount() == 1);
        // The block list row shows the blocked user's name, "rude", as its text.
        assertEquals("rude", ((TextView) rows.getChildAt(0)).getText().toString());

        // Unblocking the last one leaves the list empty.
        rows.getChildAt(0).performClick();
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_container);
        // The last menu entry unblocks. After it, the empty view must show its English message.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        TextView empty = list.findViewById(R.id.empty_view);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("There are no blocked users.", empty.getText().toString());
    }

    @Test
    public void changeNickname() {
        UserModel me = newUser(30);
        TodayUserSettingActivity activity = start(TodayUserSettingActivity.class, null);
        // The nickname dialog's edit field gets the new name. OK must update detail.name in my
        // user document and the name label on screen.
        activity.findViewById(R.id.today_setting_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("New Name");
        clickDialog(R.id.dialog_ok);
        DocumentReference userDoc = TodayFireStoreUtil.getUserModelDocument(store, UserModel.getUserId(me));
        idleUntil(() -> "New Name".equals(((Map<?, ?>) doc(userDoc).getData().get("detail")).get("name")));
        assertEquals("New Name", ((TextView) activity.findViewById(R.id.today_setting_name_text)).getText().toString());
    }

    @Test
    public void loginLinksTheAnswerThenLogoutSignsOut() {
        UserModel me = newUser(30);
        TodayUserSettingActivity activity = start(TodayUserSettingActivity.class, null);
        activity.findViewById(R.id.today_setting_login_btn).performClick();
        // The login button starts a sign-in screen for a result.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(signIn);
        // No Play services here: the sign-in screen's answer is handed to the result path.
        Intent answer = new Intent()
                .putExtra("googleSignInAccount", com.google.android.gms.auth.api.signin.GoogleSignInAccount.createDefault())
                .putExtra("googleSignInStatus", com.google.android.gms.common.api.Status.RESULT_SUCCESS);
        // The result carries a default account and a success status and is delivered with
        // RESULT_OK, which must turn the anonymous user into a linked one.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, answer);
        idleUntil(() -> !FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        // The uid stays the same after sign-in, so the anonymous account is linked rather than
        // replaced.
        assertEquals(UserModel.getUserId(me), FirebaseAuth.getInstance().getUid());

        // Log out after the confirmation: the success path closes the screen signed out.
        activity.findViewById(R.id.today_setting_login_btn).performClick();
        // The same button, pressed while linked, asks to log out. Confirming with dialog_btn must
        // finish the screen with nobody signed in.
        clickDialog(R.id.dialog_btn);
        idleUntil(activity::isFinishing);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void deleteOwnPost() {
        UserModel me = newUser(30);
        String uid = UserModel.getUserId(me);
        PostModel post = otherUsersPost(uid, "me");
        TodayUserDetailActivity detail = start(TodayUserDetailActivity.class, post);
        View delete = detail.findViewById(R.id.today_detail_delete);
        // The delete action appears once the details of the signed-in user's own post load.
        // Confirming with the color button must remove the post document.
        idleUntil(() -> delete.getVisibility() == View.VISIBLE);
        delete.performClick();
        clickDialog(R.id.dialog_color_btn);
        idleUntil(() -> !doc(TodayFireStoreUtil.getPostModelDocument(store, uid, PostModel.getPostId(post))).exists());
    }
}
