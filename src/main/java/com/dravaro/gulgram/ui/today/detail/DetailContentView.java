/*
 * Shows the detail body of one post and the controls that fit the viewer. setPostModel loads the
 * image and relative date and puts the view in a progress state. setPostInfo then takes the post's
 * status and block flag and builds the owner layout (switches for the users post and for comments)
 * or the visitor layout (a bookmark switch). Each switch writes straight to Firestore or the
 * realtime database. Firestore results come back through DetailContentViewHandler, which holds
 * this view weakly and is closed on detach. setPostModel must run before setPostInfo, or
 * setPostInfo shows the error view.
 */
package com.dravaro.gulgram.ui.today.detail;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.Timestamp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.ui.today.data.BookMark;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.rtdb.PostStatus;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.task.CommentAddTask;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.ui.today.live.UserDataStateManager;
import com.dravaro.gulgram.ui.today.util.TimestampAgoUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class DetailContentView extends LinearLayout {
    final DetailImageView mImageView;
    final ProgressBar mProgressBar;
    final TextView mUserPostDate;
    final View mContentFrame;
    final ActionBoxView mActionBox;
    final CommentBoxView mCommentBox;
    PostModel mPostModel;
    boolean mIsMyPost;
    /**
     * Set on the first heart tap and not cleared anywhere in this class, so one heart comment is
     * sent per view instance. Later taps only show the snackbar.
     */
    boolean mIsAddHeart;
    /**
     * Taken from setPostInfo. When true, a visitor gets no comment box and updateUsersPost skips
     * writing the post to its reference documents.
     */
    boolean mIsBlocked;

    OnDetailContentViewListener mListener;
    /**
     * Created in the constructor and closed in onDetachedFromWindow. Firestore callbacks hand
     * their results to it instead of touching the views themselves.
     */
    DetailContentViewHandler mHandler;

    /**
     * The three switches stay null until setPostInfo adds them. The owner path adds the users and
     * comment switches, the visitor path adds the bookmark switch, and every handler checks for
     * null first.
     */
    SwitchMaterial mUsersSwitch;
    SwitchMaterial mCommentSwitch;
    SwitchMaterial mBookMarkSwitch;

    public DetailContentView(Context context) {
        this(context, null);
    }

    public DetailContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this layout itself, so the findViewById calls below find children of this
        // view.
        inflate(getContext(), R.layout.view_today_detail_content, this);

        setOrientation(VERTICAL);
        mHandler = new DetailContentViewHandler(this);
        mImageView = findViewById(R.id.content_image);
        mProgressBar = findViewById(R.id.content_progress);
        mUserPostDate = findViewById(R.id.content_detail_date);
        mContentFrame = findViewById(R.id.content_frame);

        mActionBox = findViewById(R.id.content_detail_action);
        mCommentBox = findViewById(R.id.content_detail_comment);

        // A heart tap sends at most one heart comment; a comment tap is passed to the host
        // listener.
        mCommentBox.setListener( new CommentBoxView.OnCommentBoxListener() {
            @Override
            public void onEmojiClick() {
                if(!mIsAddHeart)
                {
                    mIsAddHeart = true;
                    addHeartComment();
                }
                else
                {
                    final String msg = getContext().getString(R.string.today_comment_with_emoji, "❤️");
                    showSnackBarAlert(msg);
                }
            }


            @Override
            public void onCommentClick() {
                if(mListener != null)
                    mListener.onComment();
            }
        });

        mIsAddHeart = false;
        mIsMyPost = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closing the handler first makes it ignore bookmark or users-post results that arrive
        // after the view has left the window.
        mHandler.closeHandle();
        super.onDetachedFromWindow();
    }

    public void setPostModel(PostModel model)
    {
        mPostModel = model;
        mImageView.setPostModel(model);
        final String date = TimestampAgoUtil.getTimeAgo( PostModel.getCreateAt(model) );
        mUserPostDate.setText(date);
        // Content stays hidden behind the progress bar until setPostInfo decides which controls to
        // show.
        showProgressView();
    }

    public void setPostInfo( PostStatus status, boolean isBlocked )
    {
        // Without a prior setPostModel there is nothing to show, so only the error state is built.
        if(mPostModel == null)
        {
            showErrorView();
            return;
        }

        mIsBlocked = isBlocked;
        mProgressBar.setVisibility(GONE);

        final UserModel userModel = MyUserModelController.getInstance().getUserModel();
        final String myUserId = UserModel.getUserId(userModel);
        final String userId =  PostModel.getUserId( mPostModel );
        final String postId = PostModel.getPostId( mPostModel );

        // The viewer's id comes from the shared user model controller. If it or either post id is
        // missing, no controls are built.
        if(userId == null || postId == null || myUserId == null)
        {
            showErrorView();
            return;
        }

        if(Objects.equals(userId, myUserId))
            mIsMyPost = true;

        // post 정보가 없는 경우
        if(status == null)
        {
            // With no status the image area shows its error state, but a visitor can still
            // bookmark the post.
            mImageView.showErrorView();

            // comment 없음으로 정한다.
            updateCommentBox(0);

            // 안보이는 content frame을 보여주고, 북마크 스위치를 추가한다.
            if(!mIsMyPost)
            {
                mContentFrame.setVisibility(VISIBLE);
                addBookMarkSwitch( mPostModel, myUserId, postId );
            }

            return;
        }

        mContentFrame.setVisibility(VISIBLE);
        // The share control is added for both owner and visitor once a status exists.
        mActionBox.addShareView( v -> {
            if(mListener != null)
                mListener.onShare();
        });

        if( mIsMyPost )
        {
            final String usersPostId = UserModel.getUsersPostId(userModel);
            // The switch is disabled before it toggles, so repeat taps are ignored until
            // changeUsersPost re-enables it. The new state shows at once, before the Firestore
            // batch finishes.
            mUsersSwitch = mActionBox.addUsersView( v ->
            {
                if(mUsersSwitch == null) return;
                if(!mUsersSwitch.isEnabled()) return;

                // disable
                mUsersSwitch.setEnabled(false);

                // toggle button
                mUsersSwitch.setChecked( !mUsersSwitch.isChecked() );

                // update db users posts
                updateUsersPost( userModel, myUserId, mPostModel, postId, mUsersSwitch.isChecked() );
            });
            // Checked when the owner's stored users post id equals this post's id.
            mUsersSwitch.setChecked(Objects.equals(usersPostId, postId));

            // Flips the comment flag and writes 1 or 0 to the post's realtime-database status
            // without waiting for the write. The comment box follows the new value at once.
            mCommentSwitch = mActionBox.addCommentView( v -> {
                if(mCommentSwitch == null) return;
                mCommentSwitch.setChecked( !mCommentSwitch.isChecked() );

                final int comment = mCommentSwitch.isChecked() ? 1 : 0;
                DatabaseReference ref = RealTimeDatabaseUtil.getPostStatusComment(userId, postId);
                ref.setValue(comment);
                updateCommentBox(comment);
            });
            // The switch is on only for a stored value of exactly 1, while updateCommentBox shows
            // the box for any nonzero value.
            mCommentSwitch.setChecked(status.getComment() == 1);

            updateCommentBox(status.getComment());
        }
        else
        {
            addBookMarkSwitch(mPostModel, myUserId, postId);

            // A blocked visitor never gets the comment box, whatever the status says.
            if(mIsBlocked)
            {
                updateCommentBox(0);
            }
            else
            {
                updateCommentBox(status.getComment());
            }
        }
    }

    private void handleManagerClick(View v)
    {
        if(mListener != null)
            mListener.onManager();
    }

    /**
     * Zero clears the comment box's post and hides its content; any other value gives it the
     * current post.
     */
    private void updateCommentBox( int comment )
    {
        if(comment == 0)
        {
            mCommentBox.setPostModel(null);
        }
        else
        {
            mCommentBox.setPostModel(mPostModel);
        }
    }

    /**
     * Sends a heart comment as the current user through CommentAddTask and shows the snackbar
     * right after start, without waiting for a result. It returns quietly when the user detail or
     * post ids are missing, even though the caller has already set mIsAddHeart.
     */
    private void addHeartComment()
    {
        UserModel userModel = MyUserModelController.getInstance().getUserModel();

        if(userModel == null || userModel.getDetail() == null)
            return;

        final String userId =  PostModel.getUserId( mPostModel );
        final String postId = PostModel.getPostId( mPostModel );
        if(postId == null || userId == null)
            return;

        final String emoji = "❤️";

        CommentAddTask task = new CommentAddTask(userId, postId, userModel.getDetail(), emoji);
        task.start();

        final String msg = getContext().getString(R.string.today_comment_with_emoji, "❤️");
        showSnackBarAlert(msg);
    }

    /**
     * The switch is added disabled and taps do nothing until loadBookmarkStatus enables it, which
     * happens once the Firestore read below reports whether this post is bookmarked.
     */
    private void addBookMarkSwitch( PostModel post, String myUserId, String postId )
    {
        mBookMarkSwitch = mActionBox.addBookView( v -> {
            if(mBookMarkSwitch == null) return;
            if(!mBookMarkSwitch.isEnabled()) return;
            // The new state is the opposite of the shown one. The switch flips before the writes,
            // which are not awaited.
            final boolean isAdd = !mBookMarkSwitch.isChecked();
            mBookMarkSwitch.setChecked( isAdd );
            updateBookmarkStatus(post, postId, myUserId, isAdd);
        });
        mBookMarkSwitch.setEnabled(false);
        requestBookmarkStatus(myUserId, postId);
    }

    private void requestBookmarkStatus( String userId, String postId )
    {
        CollectionReference ref = TodayFireStoreUtil.getBookMarkCollection(TodayFireStoreUtil.getDataBase(), userId);

        ref.document(postId).get().addOnCompleteListener( task -> {
            // A failed read counts as not bookmarked. The result goes through the handler rather
            // than being applied here.
            final boolean is = task.isSuccessful() && task.getResult().exists();
            BaseCallBackHandler.SafeSendMessage(mHandler, DetailContentViewHandler.MSG_LOAD_BOOKMARK_STATUS, is);
        });
    }

    /**
     * Applies the bookmark read result and enables the switch. Nothing happens if the switch was
     * never added.
     */
    private void loadBookmarkStatus(boolean isBookmark) {
        if(mBookMarkSwitch == null) return;
        mBookMarkSwitch.setChecked(isBookmark);
        mBookMarkSwitch.setEnabled(true);
    }

    /**
     * Adding sets a document keyed by the post id in the user's bookmark collection from
     * BookMark.create(post), and removing deletes that document. Both also update
     * UserDataStateManager right away, before Firestore confirms the write.
     */
    private void updateBookmarkStatus( PostModel post, String postId, String myUserId, boolean isAdd )
    {
        if(isAdd)
        {
            BookMark bookMark = BookMark.create(post);

            CollectionReference ref = TodayFireStoreUtil.getBookMarkCollection(TodayFireStoreUtil.getDataBase(), myUserId);
            ref.document(postId).set( bookMark.toMap() );

            UserDataStateManager.getInstance().addBookMark(post);
        }
        else
        {
            CollectionReference ref = TodayFireStoreUtil.getBookMarkCollection(TodayFireStoreUtil.getDataBase(), myUserId);
            ref.document(postId).delete();

            UserDataStateManager.getInstance().deleteBookMark(post);
        }
    }

    /**
     * Updates the local user model first, then writes the user model and the post's reference
     * documents in one Firestore batch. preId keeps the previous users post id so a failed commit
     * can restore the local model. Either way the result goes to the handler, which re-enables the
     * switch.
     */
    private void updateUsersPost( UserModel userModel, String userId, PostModel postModel, String postId, boolean isChecked )
    {
        final String preId = UserModel.getUsersPostId(userModel);
        // Unchecking clears the id to null, which the batch below turns into deletes.
        String id = isChecked ? postId : null;
        UserModel.setUsersPostId(userModel, id);
        UserModel.setLoginAtNow(userModel);
        MyUserModelController.getInstance().updateModelLocal(userModel);

        FirebaseFirestore db = TodayFireStoreUtil.getDataBase();
        WriteBatch batch = db.batch();

        // update user_models
        DocumentReference userModelRef = TodayFireStoreUtil.getUserModelDocument(db, userId);
        batch.set( userModelRef, userModel.toMap() );

        // update refs
        final int age = UserModel.getAge(userModel);
        // Which reference documents exist depends on both the user id and the user's age.
        final List<DocumentReference> refList = TodayFireStoreUtil.getPostModelUsersDocument(db, userId, age);

        // A cleared id deletes every reference document. A set id writes the post to each one with
        // a fresh creation time, unless the viewer is blocked, in which case only the user model
        // document is written.
        if(id == null)
        {
            for (DocumentReference ref : refList)
            {
                batch.delete(ref);
            }
        }
        else if(!mIsBlocked)
        {
            // setCreateAt changes the passed model, which is mPostModel when called from the
            // switch handler.
            postModel.setCreateAt(new Timestamp(new Date()));
            for (DocumentReference ref : refList)
            {
                batch.set(ref, postModel.toMap());
            }
        }

        batch.commit().addOnCompleteListener( task -> {
            if(!task.isSuccessful())
            {
                UserModel.setUsersPostId(userModel, preId);
                UserModel.setLoginAtNow(userModel);
                MyUserModelController.getInstance().updateModelLocal(userModel);
            }
            else
            {
                // Only a successful commit updates the shared state manager with the post.
                UserDataStateManager.getInstance().changeUsersPost(postModel);
            }
            BaseCallBackHandler.SafeSendMessage(mHandler, DetailContentViewHandler.MSG_CHANGE_USERS_POST, task.isSuccessful());
        });
    }

    /**
     * On failure, undoes the early toggle: a switch turned on by the tap goes back to off. In both
     * cases the switch is enabled again.
     */
    private void changeUsersPost(boolean isSuccess)
    {
        if(mUsersSwitch == null) return;

        if(!isSuccess)
            mUsersSwitch.setChecked( !mUsersSwitch.isChecked() );

        mUsersSwitch.setEnabled(true);
    }

    private void showProgressView() {
        mProgressBar.setVisibility(VISIBLE);
        mContentFrame.setVisibility(GONE);
    }

    /**
     * Public so the host can show the error state, for example when loading fails before
     * setPostInfo.
     */
    public void showErrorView() {
        mImageView.showErrorView();
        mContentFrame.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
    }

    private void showSnackBarAlert(String alert)
    {
        Snackbar.make(this, alert, Snackbar.LENGTH_SHORT).show();
    }

    public void setListener( OnDetailContentViewListener l ) { mListener = l; }
    /**
     * Callbacks for actions the host handles. onShare comes from the share view and onComment from
     * the comment box.
     */
    public interface OnDetailContentViewListener
    {
        void onManager();
        void onShare();
        void onComment();
    }

    /**
     * Dispatches Firestore results back to the view by message what: MSG_LOAD_BOOKMARK_STATUS
     * carries the bookmark flag and MSG_CHANGE_USERS_POST the commit success flag, each as a
     * Boolean in obj. Messages are dropped once the view has been collected or the handler is
     * closed.
     */
    static class DetailContentViewHandler extends BaseCallBackHandler {
        public static final int MSG_LOAD_BOOKMARK_STATUS = 0;
        public static final int MSG_CHANGE_USERS_POST = 1;
        WeakReference<DetailContentView> mRef;

        public DetailContentViewHandler(DetailContentView activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            DetailContentView view = mRef.get();
            if(view == null || isClose()) return;

            if(msg.what == MSG_LOAD_BOOKMARK_STATUS)
            {
                final Boolean isBookmark = (Boolean)msg.obj;
                view.loadBookmarkStatus(isBookmark);
            }
            else if(msg.what == MSG_CHANGE_USERS_POST)
            {
                final Boolean isSuccess = (Boolean)msg.obj;
                view.changeUsersPost(isSuccess);
            }
        }
    }
}
