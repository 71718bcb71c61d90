package com.dravaro.gulgram.ui.today;

import static org.junit.Assert.*;

import android.util.Size;

import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.task.CommentAddTask;
import com.dravaro.gulgram.ui.today.firebase.task.CommentBlockTask;
import com.dravaro.gulgram.ui.today.firebase.task.CommentLoadTask;
import com.dravaro.gulgram.ui.today.firebase.task.CommentLoadTaskResult;
import com.dravaro.gulgram.ui.today.firebase.task.DeletePostTask;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostLoadTask;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostLoadTaskResult;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostUploadTask;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The tasks of ui.today.firebase.task, called as the screens call them, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TodayTasksTest extends TodayTestBase {

    @Test
    public void uploadThenLoadMyPosts() throws Exception {
        UserModel me = newUser(30);
        String uid = UserModel.getUserId(me);
        AtomicReference<PostModel> uploaded = new AtomicReference<>();
        new TodayPostUploadTask(pngFile().getPath(), new Size(40, 30), "first", 1, uploaded::set).start();
        idleUntil(() -> uploaded.get() != null);
        String postId = PostModel.getPostId(uploaded.get());

        // Post, the "All" board copies of a 30-year-old (2040 and 3060), the user's users-post id.
        assertTrue(doc(TodayFireStoreUtil.getPostModelDocument(store, uid, postId)).exists());
        assertTrue(doc(store.collection("today_2040_posts").document(uid)).exists());
        assertTrue(doc(store.collection("today_3060_posts").document(uid)).exists());
        Map<String, Object> user = doc(TodayFireStoreUtil.getUserModelDocument(store, uid)).getData();
        assertEquals(postId, ((Map<?, ?>) user.get("detail")).get("users_upload_post_id"));
        DataSnapshot status = await(RealTimeDatabaseUtil.getPostStatusRef(uid, postId).get());
        assertEquals(1L, ((Number) status.child("comment").getValue()).longValue());

        AtomicReference<TodayPostLoadTaskResult> page = new AtomicReference<>();
        Query mine = TodayFireStoreUtil.getPostModelCollection(store, uid).orderBy(PostModel.KEY_CREATE_AT, Query.Direction.DESCENDING);
        new TodayPostLoadTask(mine, 10, null, PostModel::fromMap, page::set).start();
        idleUntil(() -> page.get() != null);
        assertEquals(1, page.get().getPosts().size());
        assertEquals(uploaded.get(), page.get().getPosts().get(0));
        assertEquals(40f / 30f, PostModel.getImageAspectRatio(page.get().getPosts().get(0)), 0.001);
    }

    @Test
    public void uploadWithoutFileFailsAndWritesNothing() {
        UserModel me = newUser(20);
        AtomicReference<Object> result = new AtomicReference<>("none");
        new TodayPostUploadTask("/no/such/file.jpg", new Size(1, 1), null, 1, result::set).start();
        idleUntil(() -> result.get() == null);
        assertEquals(0, await(TodayFireStoreUtil.getPostModelCollection(store, UserModel.getUserId(me)).get()).size());
    }

    @Test
    public void commentAddLoadAndBlock() {
        UserModel me = newUser(30);
        // My post: I am the owner; a visitor comments on it.
        String myUid = UserModel.getUserId(me);
        PostModel mine = otherUsersPost(myUid, "me");
        UserModel visitor = UserModel.create("visitor000000000000000000000", "visitor", 20);
        new CommentAddTask(myUid, PostModel.getPostId(mine), UserModel.getUserModelDetail(visitor), "nice").start();
        new CommentAddTask(myUid, PostModel.getPostId(mine), UserModel.getUserModelDetail(me), "thanks").start();
        idle();

        AtomicReference<CommentLoadTaskResult> loaded = new AtomicReference<>();
        new CommentLoadTask(myUid, PostModel.getPostId(mine), null, 10, loaded::set).start();
        idleUntil(() -> loaded.get() != null);
        assertEquals(2, loaded.get().getComments().size());
        PostComment visitorComment = loaded.get().getComments().stream().filter(c -> "nice".equals(c.getContent())).findFirst().get();

        AtomicReference<String> blocked = new AtomicReference<>();
        new CommentBlockTask(visitorComment, mine, blocked::set).start();
        idleUntil(() -> blocked.get() != null);
        DataSnapshot comments = await(RealTimeDatabaseUtil.getCommentsRef(myUid, PostModel.getPostId(mine)).get());
        assertEquals(1, comments.getChildrenCount());
        DataSnapshot block = await(RealTimeDatabaseUtil.getBlockRef(myUid, "visitor000000000000000000000").get());
        assertEquals("visitor", ((Map<?, ?>) block.getValue()).get("name"));
    }

    @Test
    public void deletePostRemovesItsDocumentsAndStatus() {
        UserModel me = newUser(30);
        String uid = UserModel.getUserId(me);
        PostModel post = otherUsersPost(uid, "me");
        String postId = PostModel.getPostId(post);
        UserModel.setUsersPostId(me, postId);
        await(store.collection("today_2040_posts").document(uid).set(post.toMap()));
        await(RealTimeDatabaseUtil.getPostStatusRef(uid, postId).setValue(Map.of("comment", 1)));

        AtomicReference<Boolean> done = new AtomicReference<>();
        new DeletePostTask(me, postId, done::set).start();
        idleUntil(() -> done.get() != null);
        assertTrue(done.get());
        assertFalse(doc(TodayFireStoreUtil.getPostModelDocument(store, uid, postId)).exists());
        assertFalse(doc(store.collection("today_2040_posts").document(uid)).exists());
        Map<String, Object> user = doc(TodayFireStoreUtil.getUserModelDocument(store, uid)).getData();
        assertNull(((Map<?, ?>) user.get("detail")).get("users_upload_post_id"));
        assertFalse(await(RealTimeDatabaseUtil.getPostStatusRef(uid, postId).get()).exists());
    }

    @Test
    public void userModelIsCreatedThenLoadedFromTheStore() {
        UserModel me = newUser(40);
        String uid = UserModel.getUserId(me);
        assertTrue(MyUserModelController.logInAfterProcess());
        idle();
        DocumentSnapshot stored = doc(TodayFireStoreUtil.getUserModelDocument(store, uid));
        assertNotNull(stored.getData().get("login_at"));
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
