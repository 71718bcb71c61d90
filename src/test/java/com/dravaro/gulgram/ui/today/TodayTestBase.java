/*
 * Gives each test empty stores and caches, plus helpers that drive asynchronous work to completion
 * under Robolectric. Callbacks are posted to the main looper, so idleUntil alternates idling that
 * looper with short sleeps that let background threads progress, and await builds on it for Task
 * results. newUser signs in and hands a model to MyUserModelController, while otherUsersPost
 * writes a user document and a post straight into Firestore. signOut runs before every test and
 * sets store, which the helpers then read.
 */
package com.dravaro.gulgram.ui.today;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.dravaro.gulgram.ui.today.data.PostImage;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayUserModelCache;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.ui.today.firebase.task.TodayUserTopPostInfoCache;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Shared steps of the Today tests: a signed-in user, waiting on the stand-ins' main-looper callbacks. */
public abstract class TodayTestBase {
    /**
     * Assigned in signOut before each test, after the resets.
     */
    protected FirebaseFirestore store;

    @Before
    public void signOut() {
        // The stand-in stores live for the whole JVM: start each test from empty ones.
        FirebaseAuth.resetForTests();
        FirebaseFirestore.resetForTests();
        FirebaseDatabase.resetForTests();
        FirebaseStorage.resetForTests();
        // These singleton caches outlive a test just as the stores do, so they are emptied along
        // with them.
        TodayUserModelCache.getInstance().clear();
        TodayUserTopPostInfoCache.getInstance().clear();
        // Fetched only after the resets.
        store = TodayFireStoreUtil.getDataBase();
    }

    /** Runs main-looper work until the condition holds (background threads get time too). */
    protected static void idleUntil(BooleanSupplier done) {
        // 10 s deadline; once it passes, assertTrue fails the test with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            // The 5 ms sleep yields to background threads; an interrupt is rethrown unchecked.
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // A last idle delivers callbacks posted after the final check, such as listeners of a task
        // that has just completed.
        ShadowLooper.idleMainLooper();
    }

    protected static <T> T await(Task<T> task) {
        idleUntil(task::isComplete);
        // isComplete is true on failure as well as on success, so the wait ends either way and
        // getResult decides the outcome.
        return task.getResult();
    }

    protected static void idle() {
        // A fixed 20 rounds of idling plus 5 ms sleeps, about 100 ms, for work that gives no
        // completion signal; interrupts are ignored.
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); try { Thread.sleep(5); } catch (InterruptedException ignored) {} }
    }

    protected DocumentSnapshot doc(DocumentReference ref) {
        return await(ref.get());
    }

    /** Signs in a new anonymous user and stores its user model (locally and in Firestore). */
    protected UserModel newUser(int age) {
        String uid = await(FirebaseAuth.getInstance().signInAnonymously()).getUser().getUid();
        // The name uses the first four characters of the uid, so a uid shorter than four
        // characters would throw.
        UserModel model = UserModel.create(uid, "me " + uid.substring(0, 4), age);
        // idle() then gives the controller's store write time to land, since no completion is
        // awaited.
        MyUserModelController.getInstance().updateModel(model);
        idle();
        return model;
    }

    /** Writes a post of another user (and that user's model) straight into the store. */
    protected PostModel otherUsersPost(String uid, String name) {
        UserModel user = UserModel.create(uid, name, 30);
        // The login time is stamped before the write, so the stored document carries it.
        UserModel.setLoginAtNow(user);
        await(TodayFireStoreUtil.getUserModelDocument(store, uid).set(user.toMap()));
        // document() without a path only makes a fresh id and writes nothing; that id serves both
        // as the post's id in the model and as its document key.
        String postId = TodayFireStoreUtil.getPostModelCollection(store, uid).document().getId();
        PostModel post = PostModel.create(uid, 30, postId, Collections.singletonList(PostImage.create(40, 30, "img_1.jpg")), "hello");
        await(TodayFireStoreUtil.getPostModelDocument(store, uid, postId).set(post.toMap()));
        return post;
    }

    protected static File pngFile() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "today_test.png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Fills the whole bitmap with one opaque colour; PNG is lossless, so the quality argument
        // of 100 has no effect.
        bmp.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return f;
    }
}
