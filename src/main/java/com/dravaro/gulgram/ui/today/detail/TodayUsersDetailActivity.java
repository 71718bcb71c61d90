/*
 * Adds the poster's other posts under the single-post detail: a two-column staggered grid filled
 * page by page from Firestore, newest create_at first, plus the poster's total post count from a
 * server-side count query. postInit, after the inherited setup, fills the user info view, then
 * requests the count and the first page. Each page comes from a TodayPostLoadTask whose result
 * reaches onDataLoaded through a third handler; onDataLoaded appends the posts and keeps the
 * cursor for the next page. Tapping a grid item opens that post in TodayUserDetailActivity with a
 * shared-element transition.
 */
package com.dravaro.gulgram.ui.today.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.AggregateQuery;
import com.google.firebase.firestore.AggregateQuerySnapshot;
import com.google.firebase.firestore.AggregateSource;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.ui.today.TodayFragmentMode;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.UserTopPostInfo;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostLoadTask;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostLoadTaskResult;
import com.dravaro.gulgram.ui.today.firebase.task.TodayUserTopPostInfoCache;
import com.dravaro.gulgram.ui.today.listview.TodayListAdapter;
import com.dravaro.gulgram.utils.ScreenUtils;
import com.dravaro.gulgram.view.SpacesStaggeredItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TodayUsersDetailActivity extends TodayUserDetailActivity {
    TodayUsersDetailHandler mTodayUsersDetailHandler;

    RecyclerView mRecyclerView;

    TodayListAdapter mAdapter;
    /**
     * Non-null after the first request; isLoading checks whether its thread is still running.
     */
    TodayPostLoadTask mTodayPostLoadTask;

    /**
     * Paging cursor: null before the first page and once a short page shows there are no more
     * posts.
     */
    DocumentSnapshot mLastVisible;
    final int PAGE_SIZE = 10;
    /**
     * Holds every page loaded so far; the adapter always receives the full list, not only the
     * newest page.
     */
    List<PostModel> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTodayUsersDetailHandler = new TodayUsersDetailHandler(this);

        // Tapping the user info area opens the poster's user screen via visitPostUser.
        mDetailUserPostInfoView.setUserPostInfoClickListener(
                this::visitPostUser
        );
        mRecyclerView = mDetailUserPostInfoView.getRecyclerView();
        mRecyclerView = findViewById(R.id.recyclerview);
        // Clears any fling listener set on the RecyclerView, so flings scroll freely.
        mRecyclerView.setOnFlingListener(null);

        // A 16dp gap between items, applied by the decoration set up for two spans.
        int gap = ScreenUtils.dpToPx(16);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        SpacesStaggeredItemDecoration spacesItemDecoration = new SpacesStaggeredItemDecoration(
                2,
                gap,
                0);
        mRecyclerView.addItemDecoration(spacesItemDecoration);

        // Adapter
        mAdapter = new TodayListAdapter(TodayFragmentMode.USER, this::onPostItemClick);
        mRecyclerView.setAdapter(mAdapter);

        mLastVisible = null;
    }

    @Override
    protected void postInit(UserModel postUserModel) {
        // The super call runs first so that the title, the buttons and the block state are set
        // before the list views.
        super.postInit(postUserModel);
        mDetailUserPostInfoView.setUserPostName(UserModel.getName(postUserModel));
        // Read from the top-post cache that the base chain asked to refresh before postInit; 0
        // when there is no entry.
        mDetailUserPostInfoView.setTodayCount(getTodayCount());
        mDetailUserPostInfoView.setVisibility(View.VISIBLE);

        // The count and the first page are requested independently, and each reports through its
        // own message.
        requestPostCount();
        request();
    }

    @Override
    protected void onBack() {
        // Plain finish, whereas the base class uses finishAfterTransition.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops an in-flight page load before the handlers are closed.
        if( mTodayPostLoadTask != null) {
            mTodayPostLoadTask.stop();
            mTodayPostLoadTask = null;
        }
        if( mTodayUsersDetailHandler != null) {
            mTodayUsersDetailHandler.closeHandle();
            mTodayUsersDetailHandler = null;
        }
        super.onDestroy();
    }

    /**
     * synchronized together with the isLoading guard keeps a second page load from starting while
     * one is still running. Without a poster id the query stays null and is still passed to the
     * task.
     */
    protected synchronized void request() {
        if(isLoading()) return;

        String postUserId = PostModel.getUserId(mPostModel);

        // 데이터 Query 준비
        FirebaseFirestore db = TodayFireStoreUtil.getDataBase();
        Query query = null;
        if(postUserId != null) {
            query = TodayFireStoreUtil
                    .getPostModelCollection(db, postUserId)
                    .orderBy("create_at", Query.Direction.DESCENDING);
        }
        // mLastVisible is the start cursor; with null the load begins at the newest post.
        mTodayPostLoadTask = new TodayPostLoadTask(
                query,
                PAGE_SIZE,
                mLastVisible,
                PostModel::fromMap,
                (TodayPostLoadTaskResult result) -> {
                    BaseCallBackHandler
                            .SafeSendMessage(mTodayUsersDetailHandler,
                                    TodayUsersDetailHandler.MSG_LOAD_POSTS,
                                    result
                            );
                }
        );
        mTodayPostLoadTask.start();
    }

    /**
     * Runs only when the poster id is known; a failed count posts nothing, so the view keeps its
     * previous value.
     */
    private void requestPostCount() {
        String postUserId = PostModel.getUserId(mPostModel);
        if(postUserId != null) {
            FirebaseFirestore db = TodayFireStoreUtil.getDataBase();
            Query query = TodayFireStoreUtil.getPostModelCollection(db, postUserId);
            AggregateQuery countQuery = query.count();
            Task<AggregateQuerySnapshot> aggregateQuerySnapshotTask;
            // AggregateSource.SERVER computes the count on the server without downloading the
            // documents.
            aggregateQuerySnapshotTask = countQuery.get(AggregateSource.SERVER);
            aggregateQuerySnapshotTask.addOnCompleteListener(
                    (@NonNull Task<AggregateQuerySnapshot> task) -> {
                        if(task.isSuccessful()) {
                            AggregateQuerySnapshot result = task.getResult();
                            if(result != null) {
                                long count = result.getCount();
                                BaseCallBackHandler
                                        .SafeSendMessage(mTodayUsersDetailHandler,
                                                TodayUsersDetailHandler.MSG_LOAD_POST_COUNT,
                                                (Object) count
                                        );
                            }
                        }
                    }
            );
        }
    }

    protected int getTodayCount() {
        String postUserId = PostModel.getUserId(mPostModel);
        if(postUserId != null) {
            UserTopPostInfo postInfo = TodayUserTopPostInfoCache.getInstance().getData(postUserId);
            if(postInfo != null) {
                return postInfo.getCount();
            }
        }

        return 0;
    }

    /**
     * A full page means more may follow: 10 posts back keeps the last key as the cursor, while 7
     * clears it. If the total is an exact multiple of 10, one more load returns no posts and then
     * clears it. A null result changes nothing.
     */
    private void onDataLoaded(TodayPostLoadTaskResult result) {
        if(result != null) {
            if( result.getPosts().size() == PAGE_SIZE ){
                mLastVisible = result.getLastKey();
            }else {
                mLastVisible = null;
            }
            mItems.addAll(result.getPosts());
            if(mAdapter != null) {
                mAdapter.updateItems(mItems);
            }
        }

        // The more button is only ever shown here, never hidden again.
        if(mLastVisible != null) {
            mDetailUserPostInfoView.setVisibleMoreBtn();
        }
    }

    private boolean isLoading() {
        return mTodayPostLoadTask != null && mTodayPostLoadTask.isAlive();
    }

    /**
     * Opens the tapped post in TodayUserDetailActivity, the single-post screen, with the tapped
     * view as the "today_transition_image" shared element.
     */
    protected void onPostItemClick(View view, PostModel pm) {
        final Intent intent = new Intent(this, TodayUserDetailActivity.class);
        intent.putExtra("post_model", pm);
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(this, view, "today_transition_image");
        // start the new activity
        startActivity(intent, options.toBundle());
    }

    static class TodayUsersDetailHandler extends BaseCallBackHandler {
        public static int MSG_LOAD_POSTS = 0;
        public static int MSG_LOAD_POST_COUNT = 1;

        WeakReference<TodayUsersDetailActivity> mRef;

        public TodayUsersDetailHandler(TodayUsersDetailActivity activity) {
            super();
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            TodayUsersDetailActivity activity = mRef.get();
            if(activity == null || activity.isFinishing() || isClose()) {
                return;
            }

            if(msg.what == MSG_LOAD_POSTS) {
                TodayPostLoadTaskResult result = null;
                if(msg.obj instanceof TodayPostLoadTaskResult) {
                    result = (TodayPostLoadTaskResult)msg.obj;
                }
                // A null or foreign obj becomes a null result, which onDataLoaded ignores.
                activity.onDataLoaded(result);
            }else if(msg.what == MSG_LOAD_POST_COUNT) {
                long count = (long)msg.obj;
                // The long count is narrowed to int, so a count above Integer.MAX_VALUE would
                // wrap.
                activity.mDetailUserPostInfoView.setPostCount((int)count);
            }
        }
    }
}
