/*
 * Robolectric tests of the feed screens against Firebase Realtime Database and Storage, with
 * StubServers serving the uploaded image. The first test stores a JPEG and two posts that point to
 * it, opens the writer's UserActivity, follows a tap to PostActivity, likes the post, and sends a
 * comment from CommentActivity. read() then checks the nodes each step wrote. The second test
 * opens CommentActivity and InboxActivity without the extras they normally get.
 */
package com.dravaro.gulgram.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.CommentActivity;
import com.dravaro.gulgram.InboxActivity;
import com.dravaro.gulgram.PostActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.UserActivity;
import com.dravaro.gulgram.ui.model.Comment;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.stubs.server.StubServers;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OldFeedTest {

    /**
     * A one-shot listener stores the snapshot in a one-element array so the anonymous class can
     * write it. The result is null if the callback did not arrive during idle() or the read was
     * cancelled.
     */
    static DataSnapshot read(DatabaseReference ref) {
        DataSnapshot[] out = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { out[0] = s; }
            @Override public void onCancelled(DatabaseError e) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }

    @Before
    public void reset() { FirebaseDatabase.resetForTests(); }

    @Test
    public void feedListsPostsThenOneIsLikedAndCommented() throws Exception {
        long now = System.currentTimeMillis();
        // The image is stored as the upload does; the post keeps its download URL, served by StubServers.
        StubServers.start();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40×50 JPEG at quality 85. The posts record 400×500 on their own, apart from the
        // bitmap's size.
        Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        StorageReference ref = FirebaseUtil.getUserPhotoStorageRef().child("20200101/writer/full_1.jpg");
        ref.putBytes(jpeg.toByteArray());
        Task<Uri> url = ref.getDownloadUrl();
        // Lets putBytes and getDownloadUrl finish. Task.getResult throws if the task is not
        // complete.
        shadowOf(Looper.getMainLooper()).idle();
        // Each post goes both into the global feed and under userfeed/writer, which UserActivity
        // lists.
        for (String key : new String[]{"p1", "p2"}) {
            TodayPost post = new TodayPost(now, "writer", "2020-01-01", key, null, url.getResult().toString(), 400, 500);
            FirebaseUtil.getFeedRef().child(key).setValue(post);
            FirebaseUtil.getBaseRef().child("userfeed").child("writer").child(key).setValue(post);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The writer's feed lists both posts; a tap opens the post screen.
        Intent user = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("uuid", "writer");
        UserActivity feed = Robolectric.buildActivity(UserActivity.class, user).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = feed.findViewById(R.id.fragment_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Raw ints act as UNSPECIFIED measure specs. Laying out creates the child views so
        // getChildAt(0) can be clicked.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
        // The post key picked by the tap identifies the post on every later screen.
        String key = intent.getStringExtra("post_key");

        PostActivity activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_root).getVisibility());
        assertEquals("(0)", ((TextView) activity.findViewById(R.id.like_count)).getText().toString());
        ImageView photo = activity.findViewById(R.id.imageview);
        // The image loads off the main thread, so this polls up to 100 × 50 ms.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(photo.getDrawable());

        activity.findViewById(R.id.like_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The current user's id, built from the device UUID. Like and comment nodes are keyed by
        // it.
        String me = FirebaseUtil.regAuthor(activity, AndroidUtils.getDeviceUUID(activity));
        // The stored like value must equal the post's timestamp now, not the time of the click.
        assertEquals(now, (long) read(FirebaseUtil.getUserLikeRef().child(me).child(key)).getValue(Long.class));
        // A like raises starCount in the feed node to 1 and updates the label to "(1)".
        assertEquals(1L, (long) read(FirebaseUtil.getFeedRef().child(key)).getValue(TodayPost.class).getStarCount());
        assertEquals("(1)", ((TextView) activity.findViewById(R.id.like_count)).getText().toString());

        activity.findViewById(R.id.comment_ll).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());

        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        EditText edit = comments.findViewById(R.id.comment_edit);
        edit.setText("Nice sky");
        // Sends the comment as the keyboard's send key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();

        // Comments sit under a generated child key, so the single child is reached through its
        // iterator. Its message, author id, the count node and the list must all agree.
        DataSnapshot written = read(FirebaseUtil.getPostCommentMeRef().child(key));
        assertEquals(1, written.getChildrenCount());
        Comment comment = written.getChildren().iterator().next().getValue(Comment.class);
        assertEquals("Nice sky", comment.getMessage());
        assertEquals(me, comment.getUuid());
        assertEquals(1L, (long) read(FirebaseUtil.getPostCommentCountRef().child(key)).getValue(Long.class));
        assertEquals(1, ((RecyclerView) comments.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void screensOpenedWithoutAPostKeyStillWork() {
        // Comments without their extras stay blank instead of failing on start.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        assertFalse(comments.isFinishing());

        // A push with an image but no post key shows the image once the ad has answered.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), InboxActivity.class)
                .putExtra(InboxActivity.TODAY_IMAGE_URL_KO, "file:///none.jpg")
                .putExtra(InboxActivity.TODAY_IMAGE_URL_OTHER, "file:///none.jpg");
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class, push).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.inbox_content_scrollview).getVisibility());
    }
}
