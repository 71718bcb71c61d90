/*
 * Card that previews up to three comments on a post and keeps them live from the Realtime
 * Database. setPostModel registers a value listener on the post's comment query; each change is
 * parsed into PostComment objects and sent through UpdateHandler, whose handleMessage calls
 * postComment to rebuild the rows and choose among the progress, empty, error and content states.
 * Detaching closes the handler and removes the listener; a later setPostModel makes a new handler
 * and listener.
 */
package com.dravaro.gulgram.ui.today.detail;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.ui.today.comment.CommentView;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentBoxView extends DetailCardView {
    /**
     * The query takes only this many comments, the ones with the lowest keys.
     */
    final int COMMENT_COUNT = 3;

    PostModel mPostModel;
    UpdateHandler mUIHandler;
    ValueEventListener mRealTimeListener;
    Query mRealTimeQuery;
    List<PostComment> mComments;

    Button mMoreTextBtn;
    ImageButton mMoreImageBtn;
    Button mMoreEmoji;

    View mProgressView;
    View mEmptyView;
    LinearLayout mCommentContainerView;
    View mErrorView;

    public CommentBoxView(Context context) {
        super(context);
    }

    public CommentBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts in the progress state until setPostModel or a query result replaces it.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        inflate(context, R.layout.view_today_comment_box, this);
        mUIHandler = new UpdateHandler(this);
        mComments = new ArrayList<>();
        mMoreTextBtn = findViewById(R.id.today_comment_more_text);
        mMoreImageBtn = findViewById(R.id.today_comment_more_img);
        mMoreEmoji= findViewById(R.id.today_comment_more_emoji);

        mProgressView = findViewById(R.id.today_comment_progress);
        mEmptyView = findViewById(R.id.today_comment_empty);
        mErrorView = findViewById(R.id.today_comment_error);
        mCommentContainerView = findViewById(R.id.today_comment_container);

        mProgressView.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mCommentContainerView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        // mOnClickListener may still be null here, since setListener can come after init.
        mMoreEmoji.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onEmojiClick();
            }
        });

        mMoreTextBtn.setOnClickListener(this::onClickMore);
        mMoreImageBtn.setOnClickListener(this::onClickMore);

        // Tapping the comment preview itself acts like the more buttons.
        mCommentContainerView.setOnClickListener(this::onClickMore);
    }

    /**
     * Closing the handler first makes any queued message return early in handleMessage; removing
     * the listener then stops further deliveries.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mUIHandler != null) {
            mUIHandler.closeHandle();
        }
        removeRealtimeUpdateListener();
        super.onDetachedFromWindow();
    }

    private void onClickMore(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onCommentClick();
        }
    }

    /**
     * A null model shows the error state. Otherwise the state comes from the previous call: with
     * no earlier model or no comment rows, the empty state shows until results arrive, and
     * existing rows stay visible. A model lacking a post id or author id is still stored but shows
     * the error state.
     */
    public void setPostModel(PostModel model) {
        if (model == null) {
            setErrorView();
            return;
        }

        if (mPostModel == null || mCommentContainerView.getChildCount() <= 0) {
            setEmptyView();
        } else {
            setContentView();
        }

        mPostModel = model;
        String authorId = PostModel.getUserId(mPostModel);
        String postId = PostModel.getPostId(mPostModel);
        if (postId == null || authorId == null) {
            setErrorView();
            return;
        }

        // A handler closed at detach is replaced, so results reach the view again.
        if (mUIHandler.isClose()) {
            mUIHandler = new UpdateHandler(this);
        }
        // Does nothing if a listener is already registered, so a second call keeps the first
        // query, even for another post.
        addRealtimeUpdateListener(authorId, postId);
    }

    private void setEmptyView() {
        mProgressView.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
        mCommentContainerView.setVisibility(GONE);
        updateMoreView(true);
    }

    private void setErrorView() {
        mProgressView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mCommentContainerView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
        updateMoreView(false);
    }

    private void setContentView() {
        mProgressView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mCommentContainerView.setVisibility(VISIBLE);
        updateMoreView(true);
    }

    /**
     * Disabled means greyed text and icon and no clicks. The emoji button becomes INVISIBLE rather
     * than GONE, so it keeps its space and the row doesn't shift.
     */
    private void updateMoreView(boolean enable) {
        int textColor = enable ?
                ContextCompat.getColor(getContext(), R.color.primary_dark_text) :
                ContextCompat.getColor(getContext(), R.color.disabled_dark_text);

        mCommentContainerView.setClickable(enable);
        mMoreTextBtn.setClickable(enable);
        mMoreImageBtn.setClickable(enable);
        mMoreEmoji.setClickable(enable);

        if(enable) {
            mMoreEmoji.setVisibility(VISIBLE);
        } else {
            mMoreEmoji.setVisibility(INVISIBLE);
        }

        mMoreTextBtn.setTextColor(textColor);
        mMoreImageBtn.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * A null or empty list, or no model yet, shows the empty state and leaves any old rows hidden
     * but in place.
     */
    public void postComment(List<PostComment> results) {
        if (results == null || results.isEmpty() || mPostModel == null) {
            setEmptyView();
            return;
        }

        mCommentContainerView.removeAllViews();
        for (PostComment comment : results) {
            // A divider goes before every row but the first, so three comments give five children:
            // row, divider, row, divider, row.
            if (mCommentContainerView.getChildCount() > 0) {
                mCommentContainerView.addView(divider());
            }

            CommentView commentView = new CommentView(getContext());
            // Flattens each CommentView so the rows read as one list inside this card.
            commentView.setRadius(0.0f);
            commentView.setCardElevation(0.0f);
            commentView.setComment(comment, mPostModel);
            mCommentContainerView.addView(commentView);
        }
        setContentView();
    }

    private void addRealtimeUpdateListener(String uid, String postId) {
        if (mRealTimeQuery != null && mRealTimeListener != null) {
            return;
        }

        // Ordered by key and cut to the first COMMENT_COUNT children; the listener receives the
        // whole result set on each change.
        mRealTimeQuery = RealTimeDatabaseUtil.getCommentsRef(uid, postId)
                .orderByKey()
                .limitToFirst(COMMENT_COUNT);

        mRealTimeListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<PostComment> results = new ArrayList<>();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                    // Children with a null value are skipped.
                    if (map != null) {
                        PostComment posting = PostComment.fromMap(map);
                        results.add(posting);
                    }
                }
                // Sends the list with what 0 through the current handler instead of touching views
                // here.
                BaseCallBackHandler.SafeSendMessage(mUIHandler, 0, results);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A null payload reaches postComment as null, so a cancelled query shows the empty
                // state.
                BaseCallBackHandler.SafeSendMessage(mUIHandler, 0, null);
            }
        };

        mRealTimeQuery.addValueEventListener(mRealTimeListener);
    }

    private void removeRealtimeUpdateListener() {
        if (mRealTimeQuery != null && mRealTimeListener != null) {
            mRealTimeQuery.removeEventListener(mRealTimeListener);
        }
        // Both are cleared even when no removal ran, so the next addRealtimeUpdateListener builds
        // a new query.
        mRealTimeQuery = null;
        mRealTimeListener = null;
    }

    public interface OnCommentBoxListener {
        void onCommentClick();

        void onEmojiClick();
    }

    OnCommentBoxListener mOnClickListener;

    public void setListener(OnCommentBoxListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Static, with a weak reference, so queued messages don't keep a detached view alive.
     */
    static private class UpdateHandler extends BaseCallBackHandler {
        private final WeakReference<CommentBoxView> ref;

        public UpdateHandler(CommentBoxView view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CommentBoxView view = ref.get();
            if (view == null || isClose()) {
                return;
            }

            List<PostComment> results = null;
            // Any payload that isn't a List, including null, becomes null and so ends in the empty
            // state.
            if (msg.obj instanceof List<?>) results = (List<PostComment>) msg.obj;
            view.postComment(results);
        }
    }
}
