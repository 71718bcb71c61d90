/*
 * Shows one user's posts from Firestore, newest first by "create_at", in pages of ten. The user id
 * and name come from intent extras; the list view asks for the next page with the last visible
 * document, and request starts a TodayPostLoadTask unless one is already running. The task's
 * result is posted to the handler, which passes it to onDataLoaded and on to the list view.
 * Tapping a post opens its detail screen with a shared-element transition. onDestroy stops the
 * task and closes the handler.
 */
package com.dravaro.gulgram.ui.today;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.detail.TodayUserDetailActivity;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostLoadTask;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostLoadTaskResult;
import com.dravaro.gulgram.ui.today.listview.OnTodayListListener;
import com.dravaro.gulgram.ui.today.listview.TodayListView;

import java.lang.ref.WeakReference;

public class TodayUserActivity extends RootActivity {
    /**
     * Passed to both the load task and setData, so the page size requested and the one the list
     * view is told about stay the same.
     */
    private final int PAGE_SIZE = 10;
    String mUserId;
    TextView mTitleView;
    TodayListView mListView;
    TodayPostLoadTask mTodayPostLoadTask;
    TodayUserActivityHandler mTodayUserActivityHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_user);
        findViewById(R.id.today_user_close).setOnClickListener(v -> onBack());

        mTodayUserActivityHandler = new TodayUserActivityHandler(this);
        mTitleView = findViewById(R.id.today_user_title);
        mListView = findViewById(R.id.today_list_view);
        mTodayPostLoadTask = null;

        Intent intent = getIntent();
        String userName = null;
        if (intent != null) {
            mUserId = intent.getStringExtra("user_id");
            userName = intent.getStringExtra("user_name");
        }

        mTitleView.setText((userName == null) ? "" : userName);
        // Pull-to-refresh is turned off, but onRefresh still reloads the first page if the list
        // view calls it.
        mListView.setDisableRefresh();
        mListView.initTodayListView(TodayFragmentMode.USER, new OnTodayListListener() {
            @Override
            public void onRefresh() {
                request(null);
            }

            @Override
            public void onMore(DocumentSnapshot lastVisible) {
                request(lastVisible);
            }

            @Override
            public void onItemClick(View view, PostModel postModel) {
                onPostItemClick(view, postModel);
            }

            // Lets the list view see whether a page is in flight, e.g. to avoid asking for more
            // while loading.
            @Override
            public boolean isLoading() {
                return isPostLoadTaskAlive();
            }
        });

        // Loads the first page; a null cursor starts from the newest post.
        request(null);
    }

    @Override
    public void onDestroy() {
        if (mTodayPostLoadTask != null) {
            mTodayPostLoadTask.stop();
            mTodayPostLoadTask = null;
        }
        if (mTodayUserActivityHandler != null) {
            mTodayUserActivityHandler.closeHandle();
            // Nulled after closing so later callbacks get no handler from this field.
            mTodayUserActivityHandler = null;
        }
        super.onDestroy();
    }

    private void onPostItemClick(View view, PostModel postModel) {
        Intent intent = new Intent(this, TodayUserDetailActivity.class);
        intent.putExtra("post_model", postModel);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "today_transition_image").toBundle());
    }

    private boolean isPostLoadTaskAlive() {
        return mTodayPostLoadTask != null && mTodayPostLoadTask.isAlive();
    }

    private void request(DocumentSnapshot lastVisible) {
        // A request made while a page is loading is dropped, not queued; the list view can ask
        // again later.
        if (isPostLoadTaskAlive()) {
            return;
        }
        mTodayPostLoadTask = new TodayPostLoadTask(
                getQuery(),
                PAGE_SIZE,
                lastVisible,
                PostModel::fromMap,
                result -> BaseCallBackHandler.SafeSendMessage(mTodayUserActivityHandler, TodayUserActivityHandler.MSG_LOAD_POST_LIST, result)
        );
        mTodayPostLoadTask.start();
    }

    private Query getQuery() {
        FirebaseFirestore db = TodayFireStoreUtil.getDataBase();
        // Without a user id no query is built, and the task receives null.
        if (mUserId == null) {
            return null;
        }
        return TodayFireStoreUtil
                .getPostModelCollection(db, mUserId)
                .orderBy("create_at", Query.Direction.DESCENDING);
    }

    private void onDataLoaded(TodayPostLoadTaskResult result) {
        // result is null when the message carried something other than a TodayPostLoadTaskResult;
        // it is still passed on.
        if (mListView != null) {
            mListView.setData(result, PAGE_SIZE);
        }
    }

    static class TodayUserActivityHandler extends BaseCallBackHandler {
        public static final int MSG_LOAD_POST_LIST = 0;
        private final WeakReference<TodayUserActivity> mRef;
        public TodayUserActivityHandler(TodayUserActivity activity) {
            mRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TodayUserActivity activity = mRef.get();
            // Skips delivery when the activity was collected, is finishing, or the handler was
            // closed.
            if (activity == null || activity.isFinishing() || isClose()) {
                return;
            }

            if (msg.what == MSG_LOAD_POST_LIST) {
                TodayPostLoadTaskResult result = (msg.obj instanceof TodayPostLoadTaskResult) ? (TodayPostLoadTaskResult) msg.obj : null;
                activity.onDataLoaded(result);
            }
        }
    }
}
