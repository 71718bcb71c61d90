/*
 * Shows the comment thread of one post from a Firebase Realtime Database and lets the user post,
 * delete, report and block. onCreate reads the post key and the post author's id from the intent,
 * then builds the per-post comment reference and the row menu listener. Each onStart builds a
 * fresh CommentAdapter that mirrors the last 256 children of that reference, and subscribes to a
 * block flag for this device; onStop removes both listeners. Writes go through multi-path
 * updateChildren calls, and each successful write adjusts a per-post comment counter inside a
 * transaction that never lets the counter drop below zero.
 */
package com.dravaro.gulgram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.ui.commentview.CommentType2View;
import com.dravaro.gulgram.ui.model.Comment;
import com.dravaro.gulgram.ui.model.UserInfo;
import com.dravaro.gulgram.ui.post.DialogCommentMore;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.PreferenceUtils;
import com.dravaro.gulgram.view.DialogBase;
import com.dravaro.gulgram.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends RootActivity {

    /**
     * Both extras must be present. If either is missing, onCreate returns before binding views,
     * and mCommentsReference stays null, which onStart checks.
     */
    public static final String EXTRA_KEY_POSTKEY  = "postkey";
    public static final String EXTRA_KEY_POSTUUID   = "postuuid";

    // [START declare_database_ref]
    private DatabaseReference mCommentsReference;
    // [END declare_database_ref]

    private RecyclerView.AdapterDataObserver    mAdapterObserver;
    /**
     * Null until the first onStart; it is replaced with a new adapter on every onStart.
     */
    private CommentAdapter mAdapter;

    private String      mPostKey;
    /**
     * Id of the post's author, compared with mMyUUID to size the row menu and used as the owner
     * key of the block path.
     */
    private String      mPostUUID;
    private String      mMyUUID;
    /**
     * Device id used as the leaf of the block path this screen watches.
     */
    private String      mDeviceID;

    /**
     * mNickText is package-private so CommentNickDialog can write the chosen nickname into it.
     */
    EditText            mInputEdit;
    RecyclerView        mRecyclerView;
    TextView mNickText;

    /**
     * Built once in onCreate and handed to every adapter that onStart creates.
     */
    private CommentType2View.CommentItemListner mMoreListener;

    /**
     * Stays false until the first snapshot of the block path arrives, so a comment sent before
     * then is not stopped.
     */
    private boolean isBlock = false;
    private DatabaseReference mBanReference;
    private ValueEventListener mBanListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // Get post key from intent
        Intent it = getIntent();
        if (it != null) {
            Bundle bundle   = it.getExtras();
            if (bundle != null) {
                if (bundle.containsKey(EXTRA_KEY_POSTKEY)) {
                    mPostKey    = bundle.getString(EXTRA_KEY_POSTKEY);
                }
                if (bundle.containsKey(EXTRA_KEY_POSTUUID)) {
                    mPostUUID    = bundle.getString(EXTRA_KEY_POSTUUID);
                }
            }
        }

        // On this early return no views or listeners are set up, and onStart skips all of its
        // work.
        if (mPostKey == null || mPostUUID == null) {
            return;
        }

        mInputEdit          = (EditText) findViewById(R.id.comment_edit);
        mRecyclerView       = findViewById(R.id.recyclerview);
        mNickText = findViewById(R.id.nick_text);

        findViewById(R.id.back_btn).setOnClickListener(v -> onBack());
        findViewById(R.id.nick_frame).setOnClickListener(v -> {
            new CommentNickDialog(this, this).show();
        });

        mDeviceID     = AndroidUtils.getDeviceUUID(this);
        // The author id is derived from the device id, so both must exist before the comment
        // reference and the menu rules use them.
        mMyUUID      = FirebaseUtil.regAuthor(this, mDeviceID);

        // Initialize Database
        mCommentsReference   = FirebaseUtil.getPostCommentMeRef().child(mPostKey);

        // Input Comment EditText
        mInputEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME send action posts. Returning false leaves the event unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                postComment(mInputEdit.getText().toString());
            }
            return false;
        });

        final String nickName = PreferenceUtils.getNickName(this);
        mNickText.setText(nickName);

        mMoreListener = new CommentType2View.CommentItemListner() {
            @Override
            public void onMore(final Comment comment) {
                final Comment feed = comment;

                String uuid = feed.getUuid();
                int count = 0;

                // Menu size rule: the post author gets 3 items on someone else's comment and 1 on
                // their own. Anyone else gets 1 on their own comment and 0 elsewhere. With 0, no
                // dialog opens.
                if (mPostUUID.equals(mMyUUID)) {
                    //  feed author
                    if (!uuid.equals(mMyUUID)) {
                        //  others comment - delete, report, block user
                        count = 3;
                    } else {
                        //  my comment - delete
                        count = 1;
                    }
                } else {
                    //  not feed author ( my feed not write)

                    if (!uuid.equals(mMyUUID)) {
                        //  others comment - no menu
                        if (!uuid.equals(mPostUUID)) {
                        }
                    } else {
                        //  my comment - delete
                        count = 1;
                    }
                }
                if (count > 0) {
                    DialogCommentMore dlg = new DialogCommentMore(CommentActivity.this) {
                        @Override
                        protected void update(int index) {
                            // Index 0 deletes one comment. Index 1 deletes all of that user's
                            // loaded comments and blocks them. Any other index also files a report
                            // before doing the same.
                            if (index == 0) {
                                deleteComment(feed);
                            } else if (index == 1) {
                                // delete all comments of the user & block user
                                Map<String, Object> childUpdates = deleteCommentAll(feed);

                                // The map holds one null entry per deleted comment, so its size is
                                // the counter decrement. For example, 4 loaded comments by the
                                // user give -4. When it is 0 the method returns, and the block
                                // step below never runs.
                                final int count = childUpdates.size();
                                if (count == 0) return;

                                // Null values in updateChildren remove every listed path in a
                                // single write.
                                FirebaseUtil.getBaseRef().updateChildren(childUpdates, (databaseError, databaseReference) -> {
                                    if (databaseError == null) {
                                        // regist count
                                        DatabaseReference countRef = FirebaseUtil.getPostCommentCountRef().child(comment.getPostkey());
                                        regCommnetCount(countRef, -count);
                                        Toast.makeText(CommentActivity.this, R.string.feed_toast_block_done, Toast.LENGTH_SHORT).show();

                                    } else {
                                        //  fail
                                        LogUtils.d("Delete Post DB Fail !!! = " + databaseError.toString());
                                    }
                                });

                                // regist block me
                                final DatabaseReference blockUserRef = FirebaseUtil.getBaseRef().child("userinfo").child(uuid);
                                // The user's info record supplies their device id, which becomes
                                // the key under block/<myUUID>, the same shape of path that
                                // onStart watches. This read is not chained to the deletion, so
                                // the block can be written even if the deletion fails.
                                blockUserRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);
                                        if (userInfo != null) {
                                            final String deviceid = userInfo.getDeviceid();
                                            if(deviceid != null) {
                                                DatabaseReference blockRef = FirebaseUtil.getBaseRef().child("block").child(mMyUUID).child(deviceid);
                                                blockRef.setValue(true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                    }
                                });


                            } else {
                                // report comment, delete all comments of the user & block user
                                Map<String, Object> childUpdates = deleteCommentAll(feed);

                                final int count = childUpdates.size();
                                if (count == 0) return;

                                // The report entry is added after the size was taken, so it is not
                                // counted. Two deleted comments make a map of 3 entries but a
                                // decrement of 2.
                                childUpdates.put(FirebaseUtil.getReportCommentPath() + "/" + comment.getUuid() + "/" + comment.getCommentkey(), comment.getMessage());
                                FirebaseUtil.getBaseRef().updateChildren(childUpdates, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        if (databaseError == null) {
                                            // regist count
                                            DatabaseReference countRef = FirebaseUtil.getPostCommentCountRef().child(comment.getPostkey());
                                            // Runs only when the whole multi-path update, report
                                            // included, succeeded.
                                            regCommnetCount(countRef, -count);
                                            Toast.makeText(CommentActivity.this, R.string.feed_toast_report_done, Toast.LENGTH_SHORT).show();

                                        } else {
                                            //  fail
                                            LogUtils.d("Report COmment DB Fail !!! = " + databaseError.toString());
                                        }
                                    }
                                });

                                // regist block me
                                final DatabaseReference blockUserRef = FirebaseUtil.getBaseRef().child("userinfo").child(uuid);
                                blockUserRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);
                                        if (userInfo != null) {
                                            final String deviceid = userInfo.getDeviceid();
                                            if(deviceid != null) {
                                                DatabaseReference blockRef = FirebaseUtil.getBaseRef().child("block").child(mMyUUID).child(deviceid);
                                                blockRef.setValue(true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                    }
                                });
                            }
                        }
                    };
                    dlg.setItemCount(count);
                    dlg.show();
                }
            }

            @Override
            public void onUser(Comment feed) {
                Intent it = new Intent(CommentActivity.this, UserActivity.class);
                it.putExtra("uuid", feed.getUuid());
                startActivity(it);
            }

            @Override
            public void onClickItem(Comment feed) {
                // Tapping a comment by the already selected author clears the selection. Any other
                // tap selects that author. A full rebind is needed because every row receives the
                // selected id.
                final String uuid = mAdapter.getSelectedUUID();
                if (feed.getUuid().equals(uuid)) {
                    mAdapter.setSelectedUUID(null);
                } else {
                    mAdapter.setSelectedUUID(feed.getUuid());
                }
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Listen for comments
        if (mCommentsReference != null) {
            // A new adapter is needed because onStop detached the previous one's database
            // listener.
            mAdapter = new CommentAdapter(mCommentsReference, mMyUUID, mPostUUID, mMoreListener);

            mRecyclerView.setAdapter(mAdapter);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);


            final int left          = 1;
            final int right         = 1;
            final int bottomWidth   = 0;
            final int color         = ContextCompat.getColor(this, R.color.dividers_dark);
            final boolean hasSmall  = false;
            SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(left, right, bottomWidth, color, hasSmall);
            // onStart runs again after every onStop, so this check stops dividers from stacking up
            // on each restart.
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(spacesItemDecoration);
            }

            mAdapterObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    LogUtils.d("position start" + positionStart + "// itemcounr = " + itemCount);
                    // Any insert, including each child delivered during the initial load, scrolls
                    // to the last row so the newest comment is visible.
                    layoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            };
            mAdapter.registerAdapterDataObserver(mAdapterObserver);

            LogUtils.d("connect comment listener");
        }

        // Listen for block
        if (mCommentsReference == null) return;
        // The path is keyed by the post author's id and this device's id. Its existence means the
        // author blocked this device, matching what the block menu writes.
        mBanReference = FirebaseUtil.getBaseRef().child("block").child(mPostUUID).child(mDeviceID);
        mBanListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Updated live for as long as the listener stays attached between onStart and
                // onStop.
                isBlock = dataSnapshot.exists();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        mBanReference.addValueEventListener(mBanListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mAdapter != null) {
            LogUtils.d("disconnect comment listener");
            // Detaching here stops database updates from reaching a stopped screen. Until the next
            // onStart, mAdapter still holds the old, unsynced items.
            mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
            mAdapter.cleanupListener();
        }

        if (mBanReference != null) {
            mBanReference.removeEventListener(mBanListener);
        }
    }

    /**
     * RESULT_OK tells the caller that the comments may have changed.
     */
    protected void onBack() {
        // home comment  reflash
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Removes only the per-post copy under the comment-me path. The counter drops by 1 only after
     * the removal succeeds.
     */
    private void deleteComment(final Comment comment) {
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put(FirebaseUtil.getPostCommentMePath() + "/" + comment.getPostkey() + "/" + comment.getCommentkey(), null);

        FirebaseUtil.getBaseRef().updateChildren(childUpdates, (databaseError, databaseReference) -> {
            if (databaseError == null) {
                // regist count
                DatabaseReference countRef = FirebaseUtil.getPostCommentCountRef().child(comment.getPostkey());
                regCommnetCount(countRef, -1);
                Toast.makeText(CommentActivity.this, R.string.feed_toast_delete_done, Toast.LENGTH_SHORT).show();

            } else {
                //  fail
                LogUtils.d("Delete Post DB Fail !!! = " + databaseError.toString());
            }
        });
    }

    /**
     * Copies the adapter's live list because the child listener mutates it on updates. Only
     * comments currently loaded, at most 256, are matched, and comments with a null author id are
     * skipped.
     */
    private Map<String, Object> deleteCommentAll(final Comment comment) {
        final List<Comment>  comments    = new ArrayList<>();
        comments.addAll(mAdapter.getItems());

        Map<String, Object> childUpdates = new HashMap<>();

        for (Comment cmt : comments) {
            if (cmt.getUuid() != null && cmt.getUuid().equals(comment.getUuid())){
                childUpdates.put(FirebaseUtil.getPostCommentMePath() + "/" + cmt.getPostkey() + "/" + cmt.getCommentkey(), null);
            }
        }
        return childUpdates;
    }

    private void postComment(String comment) {
        // Null or empty text is ignored.
        if (comment == null || comment.isEmpty()) return;

        if (isBlock) {
            // A blocked user gets a dialog whose button closes the screen, and nothing is written.
            new DialogBase(this)
                    .setBaseTitle(R.string.feed_dlg_block_you_comment_title)
                    .setNormalBtn(R.string.common_ok, () -> {
                        setResult(Activity.RESULT_OK);
                        finish();
                    })
                    .show();
            return;
        }

        // The input is cleared before the writes, so the text is gone even if no key is produced.
        mInputEdit.setText(null);

        // push() generates the key on the client. The same key is used for both stored copies.
        String key = FirebaseUtil.getCommentRef().push().getKey();
        final long    createTime = System.currentTimeMillis();
        final String  nickName = PreferenceUtils.getNickName(this);

        Comment item = new Comment(mMyUUID, mPostKey, key, createTime, comment, nickName);

        if (key != null) {
            DatabaseReference commentCountRef = FirebaseUtil.getPostCommentCountRef().child(mPostKey);
            commentCountRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // If no counter exists yet it is set to 1. Otherwise it is incremented by 1
                    // through the transaction, which leaves a missing value untouched.
                    if (!dataSnapshot.exists()) {
                        DatabaseReference countRef = FirebaseUtil.getPostCommentCountRef().child(mPostKey);
                        countRef.setValue(1L);

                    } else {
                        DatabaseReference countRef = FirebaseUtil.getPostCommentCountRef().child(mPostKey);
                        regCommnetCount(countRef, 1);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });


            // The comment goes to the shared comments node and to the per-post node. Only the
            // per-post write reaches the adapter's listener and shows up as a new row.
            FirebaseUtil.getCommentRef().child(key).setValue(item);
            mCommentsReference.child(key).setValue(item);
        }
    }

    /**
     * Adds cnt to the Long stored at dr inside a transaction. A null value is returned unchanged,
     * so this method never creates a counter. The sum is clamped at zero, so 2 with cnt -4 stores
     * 0.
     */
    private void regCommnetCount(DatabaseReference dr, final int cnt) {
        dr.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Long value = mutableData.getValue(Long.class);
                if (value == null) {
                    return Transaction.success(mutableData);
                }

                Long calc = value + cnt;
                if (calc < 0L) {
                    calc = 0L;
                }

                mutableData.setValue(calc);

                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b,
                                   DataSnapshot dataSnapshot) {
            }
        });
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        CommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * mCommentIds and mComments are parallel lists: index i holds the key and the value of the
     * same child. Every listener callback updates both together so that indexOf on the keys finds
     * the matching comment.
     */
    static class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {

        private List<String> mCommentIds    = new ArrayList<>();
        private List<Comment> mComments     = new ArrayList<>();
        private DatabaseReference mDatabaseReference;
        private ChildEventListener mChildEventListener;
        private String          mMyUUID;
        private String          mPostUUID;
        private String          mSelectedUUID = null;
        private CommentType2View.CommentItemListner mIemListener;

        CommentAdapter(DatabaseReference ref, String myUUID, String postUUID, CommentType2View.CommentItemListner listner) {
            mPostUUID           = postUUID;
            mMyUUID             = myUUID;
            mDatabaseReference  = ref;
            mIemListener        = listner;

            // Create child event listener
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    LogUtils.d("onChildAdded:" + dataSnapshot.getKey());

                    Comment comment     = dataSnapshot.getValue(Comment.class);
                    // Rows are appended in delivery order, and each insert notifies the observer,
                    // which scrolls to the end.
                    mCommentIds.add(dataSnapshot.getKey());
                    mComments.add(comment);
                    notifyItemInserted(mComments.size() - 1);
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    LogUtils.d("onChildRemoved:" + dataSnapshot.getKey());

                    String commentKey = dataSnapshot.getKey();

                    // The removed key's index is looked up in the key list; keys not currently
                    // held are only logged.
                    int commentIndex = mCommentIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        mCommentIds.remove(commentIndex);
                        mComments.remove(commentIndex);
                        notifyItemRemoved(commentIndex);
                    } else {
                        LogUtils.w("onChildRemoved:unknown_child:" + commentKey);
                    }
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                    LogUtils.d("onChildChanged:" + snapshot.getKey());

                    // A comment has changed, use the key to determine if we are displaying this
                    // comment and if so displayed the changed comment.
                    Comment newComment = snapshot.getValue(Comment.class);
                    String commentKey = snapshot.getKey();

                    // A changed child replaces its entry in place, keeping both lists aligned.
                    int commentIndex = mCommentIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        mComments.set(commentIndex, newComment);
                        notifyItemChanged(commentIndex);

                    } else {
                        LogUtils.w("onChildChanged:unknown_child:" + commentKey);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
                    // nop
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };

            // Only the last 256 children are ever delivered, so older comments never appear and
            // are left out of bulk deletion.
            ref.limitToLast(256).addChildEventListener(childEventListener);

            mChildEventListener = childEventListener;
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Rows are built in code with full width and wrapped height, and each shares the
            // activity's menu listener.
            CommentType2View view = new CommentType2View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setListener(mIemListener);

            return new CommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            Comment comment = mComments.get(position);
            CommentType2View view = (CommentType2View) holder.itemView;
            // The three ids are set on each bind so recycled rows reflect the current selection.
            view.setUUID(mMyUUID, mPostUUID, mSelectedUUID);
            view.setPostComment(comment);
        }

        @Override
        public int getItemCount() {
            return mComments.size();
        }

        /**
         * Detaches the child listener. The lists keep their items, but they no longer update.
         */
        public void cleanupListener() {
            if (mChildEventListener != null) {
                mDatabaseReference.removeEventListener(mChildEventListener);
            }
        }

        public Comment getItem(int idx) {
            return mComments.get(idx);
        }

        public String getSelectedUUID() {
            return mSelectedUUID;
        }

        public void setSelectedUUID(String selectedUUID) {
            mSelectedUUID = selectedUUID;
        }

        /**
         * Returns the live list rather than a copy, so callers that iterate it should copy it
         * first.
         */
        public List<Comment> getItems() {
            return mComments;
        }
    }
}
