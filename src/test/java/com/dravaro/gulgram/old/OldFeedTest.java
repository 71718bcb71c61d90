package com.dravaro.gulgram.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dravaro.gulgram.CommentActivity;
import com.dravaro.gulgram.PostActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.model.Comment;
import com.dravaro.gulgram.ui.model.TodayPost;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OldFeedTest {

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
    public void postShowsLikesAndCommentsThroughTheCommentScreen() {
        TodayPost post = new TodayPost(1000L, "writer", "2020-01-01", "p1", null, "https://images.unsplash.com/photo-100001", 400, 500);
        FirebaseUtil.getFeedRef().child("p1").setValue(post);
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("post_key", "p1").putExtra("post_uuid", "writer").putExtra("createtime", 1000L)
                .putExtra("visible_visit", true);
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_root).getVisibility());
        assertEquals("(0)", ((TextView) activity.findViewById(R.id.like_count)).getText().toString());

        activity.findViewById(R.id.like_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String me = FirebaseUtil.regAuthor(activity, AndroidUtils.getDeviceUUID(activity));
        assertEquals(1000L, (long) read(FirebaseUtil.getUserLikeRef().child(me).child("p1")).getValue(Long.class));
        assertEquals(1L, (long) read(FirebaseUtil.getFeedRef().child("p1")).getValue(TodayPost.class).getStarCount());
        assertEquals("(1)", ((TextView) activity.findViewById(R.id.like_count)).getText().toString());

        activity.findViewById(R.id.comment_ll).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());

        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        EditText edit = comments.findViewById(R.id.comment_edit);
        edit.setText("Nice sky");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();

        DataSnapshot written = read(FirebaseUtil.getPostCommentMeRef().child("p1"));
        assertEquals(1, written.getChildrenCount());
        Comment comment = written.getChildren().iterator().next().getValue(Comment.class);
        assertEquals("Nice sky", comment.getMessage());
        assertEquals(me, comment.getUuid());
        assertEquals(1L, (long) read(FirebaseUtil.getPostCommentCountRef().child("p1")).getValue(Long.class));
        assertNotNull(((androidx.recyclerview.widget.RecyclerView) comments.findViewById(R.id.recyclerview)).getAdapter());
        assertTrue(((androidx.recyclerview.widget.RecyclerView) comments.findViewById(R.id.recyclerview)).getAdapter().getItemCount() >= 1);
    }
}
