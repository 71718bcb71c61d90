/*
 * Runs the comment tasks and the user-model controller as the screens start them, then checks the
 * outcome by reading Firestore and the Realtime Database directly. The comment test adds two
 * comments to a post owned by the signed-in user, loads them, blocks the visitor's comment, and
 * expects one comment left plus a block entry for the visitor. The login test expects the stored
 * user document to carry a login time and to round-trip through fromMap. With no model held and
 * nobody signed in, logInAfterProcess must then report false.
 */
package com.dravaro.gulgram.ui.today;

import static org.junit.Assert.*;

import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.task.CommentAddTask;
import com.dravaro.gulgram.ui.today.firebase.task.CommentBlockTask;
import com.dravaro.gulgram.ui.today.firebase.task.CommentLoadTask;
import com.dravaro.gulgram.ui.today.firebase.task.CommentLoadTaskResult;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The tasks of ui.today.firebase.task, called as the screens call them, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TodayTasksTest extends TodayTestBase {

    @Test
    public void commentAddLoadAndBlock() {
        UserModel me = newUser(30);
        // My post: I am the owner; a visitor comments on it.
        String myUid = UserModel.getUserId(me);
        // The post is written under my own uid, which makes the signed-in user its owner; as a
        // side effect it overwrites my user document with name "me" and age 30.
        PostModel mine = otherUsersPost(myUid, "me");
        // The visitor never signs in; its uid string is repeated at the block lookup below, so the
        // two must stay equal.
        UserModel visitor = UserModel.create("visitor000000000000000000000", "visitor", 20);
        new CommentAddTask(myUid, PostModel.getPostId(mine), UserModel.getUserModelDetail(visitor), "nice").start();
        new CommentAddTask(myUid, PostModel.getPostId(mine), UserModel.getUserModelDetail(me), "thanks").start();
        // No callback is passed to the add tasks, so a fixed round of idling gives both writes
        // time to finish before the load.
        idle();

        AtomicReference<CommentLoadTaskResult> loaded = new AtomicReference<>();
        new CommentLoadTask(myUid, PostModel.getPostId(mine), null, 10, loaded::set).start();
        // The load reports through the callback, and the wait polls until it is set.
        idleUntil(() -> loaded.get() != null);
        assertEquals(2, loaded.get().getComments().size());
        // Picked by content because the test does not rely on load order; get() throws if no
        // comment reads "nice".
        PostComment visitorComment = loaded.get().getComments().stream().filter(c -> "nice".equals(c.getContent())).findFirst().get();

        AtomicReference<String> blocked = new AtomicReference<>();
        new CommentBlockTask(visitorComment, mine, blocked::set).start();
        // Only a non-null value from the callback is needed to know blocking finished.
        idleUntil(() -> blocked.get() != null);
        DataSnapshot comments = await(RealTimeDatabaseUtil.getCommentsRef(myUid, PostModel.getPostId(mine)).get());
        // One child left means the visitor's comment was removed and the owner's "thanks" kept.
        assertEquals(1, comments.getChildrenCount());
        DataSnapshot block = await(RealTimeDatabaseUtil.getBlockRef(myUid, "visitor000000000000000000000").get());
        // The block entry is keyed by owner uid then visitor uid, and its map carries the
        // visitor's name.
        assertEquals("visitor", ((Map<?, ?>) block.getValue()).get("name"));
    }

    @Test
    public void userModelIsCreatedThenLoadedFromTheStore() {
        UserModel me = newUser(40);
        String uid = UserModel.getUserId(me);
        // newUser already stored the model, so a signed-in user with a held model is expected to
        // give true; the idle lets the store write land before the read.
        assertTrue(MyUserModelController.logInAfterProcess());
        idle();
        DocumentSnapshot stored = doc(TodayFireStoreUtil.getUserModelDocument(store, uid));
        assertNotNull(stored.getData().get("login_at"));
        // Age 40 and the name must survive toMap followed by fromMap.
        UserModel back = UserModel.fromMap(stored.getData());
        assertEquals(40, UserModel.getAge(back));
        assertEquals(UserModel.getName(me), UserModel.getName(back));

        // After a restart of the process only the preference copy is left; it is used for the same uid only.
        MyUserModelController.getInstance().deleteModelLocal();
        assertNull(MyUserModelController.getInstance().getUserModel());
        FirebaseAuth.getInstance().signOut();
        assertFalse(MyUserModelController.logInAfterProcess());
    }
}
