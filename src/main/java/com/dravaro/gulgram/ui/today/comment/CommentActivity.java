/*
 * Shows the comments of one post from a Firebase Realtime Database and lets the user send, delete
 * and block. Comments load one page of PAGE_SIZE at a time. Each page after the first is put at
 * the top when the user scrolls there. Background tasks and database listeners report back through
 * CommentActivityUIHandler. It calls the matching post* method only while the activity is not
 * finishing and the handler is not closed. mComments is the list held here, and each change to it
 * is followed by mAdapter.updateItems. init must run before any load because it builds the adapter
 * and layout manager that the later callbacks use. The realtime and block listeners are attached
 * only after a page load returns a result.
 */
package com.dravaro.gulgram.ui.today.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.ui.today.TodayUserActivity;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.task.CommentAddTask;
import com.dravaro.gulgram.ui.today.firebase.task.CommentBlockTask;
import com.dravaro.gulgram.ui.today.firebase.task.CommentLoadTask;
import com.dravaro.gulgram.ui.today.firebase.task.CommentLoadTaskResult;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.utils.HashUtil;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.SpaceItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CommentActivity extends RootActivity
{
    /**
     * Start Require
     */
    CommentActivityUIHandler mUIHandler;
    /**
     * Read from the "post_model" extra and may stay null, in which case init shows the error view.
     */
    PostModel mPostModel;
    /**
     * End Require
     */

    final int PAGE_SIZE = 10;
    /**
     * Last key reported by the previous page load, passed to the next CommentLoadTask; null for
     * the first page.
     */
    String mQueryLastKey = null;
    /**
     * Set once a page comes back shorter than PAGE_SIZE, after which neither the scroll trigger
     * nor loadComment starts another load.
     */
    boolean mNoMoreData = false;
    /**
     * Kept in step by the block listener; while true, sent comments are added to the list on this
     * screen only.
     */
    boolean mIsBlock = false;

    RecyclerView mRecyclerView;
    CommentAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    /**
     * Display order from top to bottom: loaded pages are inserted at index 0 and single new
     * comments are appended at the end.
     */
    final List<PostComment> mComments = new ArrayList<>();

    /**
     * Start View
     */
    View mInputContainer;
    View mEmptyView;
    View mProgress;
    View mErrorView;

    EditText mEditText;
    /**
     * End View
     */

    ChildEventListener mRealTimeListener;
    /**
     * The query and listener are set and cleared as a pair, and the add and remove methods test
     * the pair to tell whether it is attached.
     */
    Query mRealTimeQuery;

    ChildEventListener mBlockListener;
    Query mBlockQuery;

    UserModel mMyUserModel;

    /**
     * Start Task
     */
    CommentLoadTask mCommentLoadTask;
    /**
     * While this task is alive, isBlocking() is true and further block taps are ignored.
     */
    CommentBlockTask mCommentBlockTask;

    /**
     * End Task
     */


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_comment);

        // Created before anything that can post messages to it.
        mUIHandler = new CommentActivityUIHandler(this);
        findViewById(R.id.today_close).setOnClickListener(v -> onBack());

        Intent intent = getIntent();
        if (intent != null)
            mPostModel = intent.getParcelableExtra("post_model");

        mInputContainer = findViewById(R.id.today_input_container);
        mProgress = findViewById(R.id.more_progress);
        mEmptyView = findViewById(R.id.empty_view);
        mErrorView = findViewById(R.id.error_view);

        mEditText = findViewById(R.id.toady_input);
        mRecyclerView = findViewById(R.id.recyclerview);

        // Every section starts hidden, and init or the first load decides which one to show.
        mInputContainer.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        String myUserId = MyUserModelController.getInstance().getUserId();
        String postId = PostModel.getPostId(mPostModel);

        showProgressDialog();

        mMyUserModel = null;
        mIsBlock = false;

        // A missing user id or post id passes null, so init shows the error view.
        if (myUserId == null || postId == null)
            init(null);
        else
            init(MyUserModelController.getInstance().getUserModel());
    }

    private void init(UserModel model)
    {
        hideProgressDialog();

        mMyUserModel = model;

        // Returns before the adapter, layout manager and listeners exist, so no load or database
        // listener is ever started on this path.
        if (mPostModel == null || mMyUserModel == null || mMyUserModel.getDetail() == null)
        {
            showErrorView();
            return;
        }

        mEditText.setOnEditorActionListener((textView, action, keyEvent) ->
        {
            if (action == EditorInfo.IME_ACTION_SEND)
            {
                String contents = mEditText.getText().toString();
                // Empty or whitespace-only input is not sent, and the text stays in the field.
                if (contents.isBlank())
                    return false;

                // Cleared before either branch, so the field is empty whether the comment goes to
                // the database or stays local.
                mEditText.setText("");

                // a blocked user only sees the comment locally
                if (mIsBlock)
                    updateAddComment(PostComment.create(mMyUserModel.getDetail(), HashUtil.generateUniqueBase64Key(), contents), true);
                else
                    addComment(contents);

                return true;
            } else
                return false;
        });

        int itemSpace = getResources().getDimensionPixelSize(R.dimen.size_8dp);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(itemSpace, true);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        mAdapter = new CommentAdapter(mMyUserModel, mPostModel, new OnCommentItemListener()
        {
            @Override
            public void onVisit(UserModel my, PostModel post, PostComment comment)
            {
                // Opens the profile screen of the comment's author.
                Intent intent = new Intent(CommentActivity.this, TodayUserActivity.class);
                intent.putExtra("user_id", comment.getUserId());
                intent.putExtra("user_name", comment.getName());
                startActivity(intent);
            }

            @Override
            public void onBlock(UserModel my, PostModel post, PostComment comment)
            {
                String commentUserId = comment.getUserId();
                String postUserId = PostModel.getUserId(post);
                String myUserId = UserModel.getUserId(my);

                // Blocking is only possible for the post owner, acting on someone else's comment;
                // every other combination only logs.
                if (Objects.equals(myUserId, postUserId))
                {
                    if (Objects.equals(myUserId, commentUserId))
                    {
                        LogUtils.d(" My Post, My Comment -> Can not Block");
                    } else
                    {
                        LogUtils.d(" My Post, Other Comment -> Can Block");
                        if(isBlocking())
                            return;

                        showProgressDialog();
                        // The realtime listener is detached while the block task runs, and
                        // postBlockComment attaches it again.
                        removeRealtimeUpdateListener();

                        // postBlockComment expects the blocked user's id as a String; any other
                        // payload arrives as null and is shown as an error.
                        mCommentBlockTask = new CommentBlockTask(comment, mPostModel, result -> BaseCallBackHandler.SafeSendMessage(mUIHandler, CommentActivityUIHandler.MSG_BLOCK_USER, result));
                        mCommentBlockTask.start();
                    }
                } else
                {
                    if (Objects.equals(myUserId, commentUserId))
                    {
                        LogUtils.d(" Other Post, My Comment -> Can not Block");
                    } else
                    {
                        LogUtils.d(" Other Post, Other Comment -> ???");
                    }
                }
            }

            @Override
            public void onDelete(UserModel my, PostModel post, PostComment comment)
            {
                String commentUserId = comment.getUserId();
                String postUserId = PostModel.getUserId(post);
                String myUserId = UserModel.getUserId(my);

                // Deleting is refused only when the user owns neither the post nor the comment.
                if (Objects.equals(myUserId, postUserId))
                {
                    if (Objects.equals(myUserId, commentUserId))
                    {
                        LogUtils.d(" My Post, My Comment -> Can Delete");
                    } else
                    {
                        LogUtils.d(" My Post, Other Comment -> Can Delete");
                    }
                } else
                {
                    if (Objects.equals(myUserId, commentUserId))
                    {
                        LogUtils.d(" Other Post, My Comment -> Can Delete");
                    } else {
                        LogUtils.e(" Other Post, Other Comment -> Can not Delete");
                        return;
                    }
                }

                String postId = PostModel.getPostId(post);
                String commentId = comment.getCommentId();
                // The database path needs the post owner id, the post id and the comment id; if
                // any is missing, an error snackbar shows and the list is unchanged.
                if (postUserId == null || postId == null || commentId == null)
                {
                    Snackbar.make(findViewById(android.R.id.content), R.string.today_msg_error, Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // The outcome of removeValue is not observed; the local list drops the comment
                // straight away.
                RealTimeDatabaseUtil.getCommentsRef(postUserId, postId, commentId).removeValue();
                mComments.remove(comment);
                mAdapter.updateItems(mComments);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(CommentActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Reaching row 0 requests the next page for the top. The isLoading and mNoMoreData
                // checks skip calls while a load is running or after the last page.
                if (mLayoutManager.findFirstVisibleItemPosition() == 0
                        && !isLoading()
                        && !mNoMoreData)
                    loadComment();
            }
        });
        // First page load.
        loadComment();
    }

    private void addComment(String contents)
    {
        if (contents == null || contents.isBlank())
            return;

        // Any missing field, or a null result from the task, falls through to the error snackbar
        // below.
        if (mPostModel != null && mMyUserModel != null && mMyUserModel.getDetail() != null)
        {
            String postUserId = PostModel.getUserId(mPostModel);
            String postId = PostModel.getPostId(mPostModel);
            if(postId != null && postUserId != null)
            {
                CommentAddTask task = new CommentAddTask(postUserId, postId, mMyUserModel.getDetail(), contents);
                task.start();
                PostComment result = task.getResult();
                if (result != null)
                {
                    // The user's own comment is always scrolled into view.
                    updateAddComment(result, true);
                    return;
                }
            }
        }

        Snackbar.make(findViewById(android.R.id.content), R.string.today_msg_error, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy()
    {
        // Closing the handler first means task or listener messages that arrive later are dropped
        // by its isClose check.
        if (mUIHandler != null)
            mUIHandler.closeHandle();

        if (mCommentBlockTask != null)
        {
            mCommentBlockTask.stop();
            mCommentBlockTask = null;
        }

        if (mCommentLoadTask != null)
        {
            mCommentLoadTask.stop();
            mCommentLoadTask = null;
        }

        // Both database listeners are detached so they stop delivering to this screen.
        removeRealtimeUpdateListener();
        removeBlockUpdateListener();

        super.onDestroy();
    }

    @Override
    protected void onBack()
    {
        finishAfterTransition();
    }

    /**
     * The list and input stay visible with the empty view, so the first comment can still be
     * written.
     */
    private void showEmptyView()
    {
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mInputContainer.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void showErrorView()
    {
        mProgress.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mInputContainer.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the views whose visibility differs from the content layout.
     */
    private void showContentView()
    {
        if (mErrorView.getVisibility() == View.VISIBLE)
            mErrorView.setVisibility(View.GONE);
        if (mEmptyView.getVisibility() == View.VISIBLE)
            mEmptyView.setVisibility(View.GONE);
        if (mRecyclerView.getVisibility() == View.GONE)
            mRecyclerView.setVisibility(View.VISIBLE);
        if (mInputContainer.getVisibility() == View.GONE)
            mInputContainer.setVisibility(View.VISIBLE);
        if (mEditText.getVisibility() == View.GONE)
            mEditText.setVisibility(View.VISIBLE);
    }

    private void showMoreProgress()
    {
        mProgress.setVisibility(View.VISIBLE);
    }

    private void hideMoreProgress()
    {
        mProgress.setVisibility(View.GONE);
    }

    private boolean isLoading()
    {
        return mCommentLoadTask != null && mCommentLoadTask.isAlive();
    }

    private boolean isBlocking() { return mCommentBlockTask != null && mCommentBlockTask.isAlive();}

    private synchronized void loadComment()
    {
        if (mNoMoreData)
        {
            LogUtils.d("Comment No More Data");

            return;
        }

        if (isLoading())
        {
            LogUtils.d("Comment Task is Running");

            return;
        }

        String postUserId = PostModel.getUserId(mPostModel);
        String postId = PostModel.getPostId(mPostModel);

        // Without ids no task starts, and postLoadComment(null) only picks the empty or content
        // view from the current list.
        if (postId == null || postUserId == null)
        {
            postLoadComment(null);
            return;
        }
        showMoreProgress();
        // The page starts after mQueryLastKey and holds at most PAGE_SIZE comments. The result
        // comes back as MSG_LOAD_COMMENT, and the progress stays visible until postLoadComment
        // hides it.
        mCommentLoadTask = new CommentLoadTask(postUserId, postId, mQueryLastKey, PAGE_SIZE, result -> BaseCallBackHandler.SafeSendMessage(mUIHandler, CommentActivityUIHandler.MSG_LOAD_COMMENT, result));
        mCommentLoadTask.start();
    }

    private void postLoadComment(CommentLoadTaskResult result)
    {
        hideMoreProgress();

        if (result != null)
        {
            // Attached only after a successful load; both methods return early when already
            // attached, so later pages add nothing.
            addRealtimeUpdateListener();
            addBlockListener();

            List<PostComment> comments = result.getComments();
            if (comments != null)
            {
                // With PAGE_SIZE 10, a page of 4 sets mNoMoreData and ends paging. A page of
                // exactly 10 leaves it false, so the next load may come back empty.
                if (comments.size() < PAGE_SIZE)
                    mNoMoreData = true;

                // An empty page keeps the previous last key.
                if(comments.size() > 0)
                {
                    mQueryLastKey = result.getLastKey();
                    // Inserted at index 0 because these pages load when the user reaches the top
                    // of the list.
                    mComments.addAll(0, comments);
                    mAdapter.updateItems(mComments);

                    // The sizes match only when the list was empty before, i.e. the first page.
                    // For example, 10 comments into an empty list scrolls to position 9, while
                    // later pages leave the scroll position alone.
                    if(comments.size() == mComments.size())
                        mRecyclerView.scrollToPosition(mComments.size() - 1);
                }
            }
        }

        // Chosen after every load, including failed ones.
        if (mComments.size() == 0) {
            showEmptyView();
        } else {
            showContentView();
        }
    }

    private void postAddComment(PostComment comment)
    {
        if (comment == null)
            return;
        //realtime
        boolean scrollToBottom = mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1;
        updateAddComment(comment, scrollToBottom);
    }

    private void postBlockComment(String blockUserId)
    {
        if (blockUserId == null)
        {
            Snackbar.make(findViewById(android.R.id.content), R.string.today_msg_error, Snackbar.LENGTH_SHORT).show();
        } else {
            // Removal through the iterator lets every comment by the blocked user be dropped
            // during the walk without a ConcurrentModificationException.
            Iterator<PostComment> iter = mComments.iterator();
            while(iter.hasNext())
            {
                PostComment cur = iter.next();

                if(Objects.equals(cur.getUserId(), blockUserId))
                    iter.remove();
            }
            mAdapter.updateItems(mComments);
            Snackbar.make(findViewById(android.R.id.content), R.string.feed_toast_block_done, Snackbar.LENGTH_SHORT).show();
        }

        // Runs on both success and failure, so the realtime listener detached in onBlock is always
        // attached again.
        hideProgressDialog();
        addRealtimeUpdateListener();
    }

    /**
     * Shared by the user's own sends, local-only sends while blocked, and realtime arrivals.
     */
    private void updateAddComment(PostComment comment, boolean scrollToBottom)
    {
        mComments.add(comment);
        mAdapter.updateItems(mComments);
        if (scrollToBottom)
            mRecyclerView.scrollToPosition(mComments.size() - 1);

        // The list is never empty after an add, so this always switches away from the empty view.
        if (mComments.size() > 0)
            showContentView();
    }

    private void addBlockListener()
    {
        if(mBlockQuery != null && mBlockListener != null)
            return;

        String postUserId = PostModel.getUserId(mPostModel);

        if(postUserId == null)
            return;

        // Watches only this user's entry in the post owner's block list (keys are blocked user ids).
        mBlockQuery = RealTimeDatabaseUtil.getBlockRef(postUserId).orderByKey().equalTo(MyUserModelController.getInstance().getUserId());
        mBlockListener = new ChildEventListener()
        {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName)
            {
                // The key is checked against the current user id before the flag changes.
                String myUserId = MyUserModelController.getInstance().getUserId();
                String blockUserId = snapshot.getKey();

                if(Objects.equals(blockUserId, myUserId))
                {
                    mIsBlock = true;
                    LogUtils.d("Comment, MyUserId Blocked");
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                String myUserId = MyUserModelController.getInstance().getUserId();
                String blockUserId = snapshot.getKey();

                if(Objects.equals(blockUserId, myUserId))
                {
                    // Cleared when the user's entry disappears from the post owner's block list,
                    // so sends go to the database again.
                    mIsBlock = false;
                    LogUtils.d("Comment, MyUserId Release Block");
                }
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };

        mBlockQuery.addChildEventListener(mBlockListener);

    }

    private void removeBlockUpdateListener() {
        if(mBlockQuery != null && mBlockListener != null)
            mBlockQuery.removeEventListener(mBlockListener);

        // Nulled in all cases so addBlockListener can attach a fresh listener later.
        mBlockQuery = null;
        mBlockListener = null;
    }


    private void addRealtimeUpdateListener() {
        if (mRealTimeQuery != null && mRealTimeListener != null)
            return;

        String postUserId = PostModel.getUserId(mPostModel);
        String postId = PostModel.getPostId(mPostModel);

        if(postUserId == null || postId == null)
            return;

        // With limitToLast(1), Firebase calls onChildAdded for the current last comment when the
        // listener attaches, then again for each newer one.
        mRealTimeQuery = RealTimeDatabaseUtil.getCommentsRef(postUserId, postId).orderByKey().limitToLast(1);
        mRealTimeListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName)
            {
                // A snapshot without a value is ignored.
                Map<String, Object> data = (Map<String, Object>) snapshot.getValue();
                if(data == null)
                    return;

                PostComment comment = PostComment.fromMap(data);
                // A comment that compares equal to one already in mComments is skipped. Otherwise
                // it goes through the handler, and postAddComment changes the list.
                if(!mComments.contains(comment))
                    BaseCallBackHandler.SafeSendMessage(mUIHandler, CommentActivityUIHandler.MSG_ADD_COMMENT, comment);

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };
        mRealTimeQuery.addChildEventListener(mRealTimeListener);

    }

    private void removeRealtimeUpdateListener() {
        if(mRealTimeQuery != null && mRealTimeListener != null)
            mRealTimeQuery.removeEventListener(mRealTimeListener);

        // Nulled so the next addRealtimeUpdateListener call attaches again.
        mRealTimeQuery = null;
        mRealTimeListener = null;
    }

    /**
     * Holds the activity through a weak reference, so queued messages do not keep a finished
     * activity from being collected.
     */
    static class CommentActivityUIHandler extends BaseCallBackHandler
    {
        /**
         * Each code selects one activity method in handleMessage.
         */
        public static int MSG_INIT = 0;
        public static int MSG_LOAD_COMMENT = 1;
        public static int MSG_ADD_COMMENT = 2;
        public static int MSG_BLOCK_USER = 3;

        final WeakReference<CommentActivity> mRef;

        public CommentActivityUIHandler(CommentActivity activity)
        {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            CommentActivity activity = mRef.get();
            // Messages that arrive after the activity is gone, finishing, or after closeHandle are
            // dropped.
            if (activity == null || activity.isFinishing() || isClose())
                return;

            // Each payload is checked with instanceof; a missing or wrong-typed one is passed on
            // as null, which the target method treats as a failure or ignores.
            if (msg.what == MSG_INIT)
                activity.init(msg.obj instanceof UserModel ? (UserModel) msg.obj : null);
            else if (msg.what == MSG_LOAD_COMMENT)
                activity.postLoadComment(msg.obj instanceof CommentLoadTaskResult ? (CommentLoadTaskResult) msg.obj : null);
            else if (msg.what == MSG_ADD_COMMENT)
                activity.postAddComment(msg.obj instanceof PostComment ? (PostComment) msg.obj : null);
            else if (msg.what == MSG_BLOCK_USER)
                activity.postBlockComment(msg.obj instanceof String ? (String) msg.obj : null);
        }
    }
}
