/*
 * A FrameLayout that shows pageable posts with pull-to-refresh, an empty-state text and a bottom
 * "more" spinner. The styled attribute picks the layout: 0 is a vertical list, 1 is a 3-column
 * grid, and any other value is a 2-column staggered grid. mItems holds every loaded post, and
 * mLastKey is the cursor for the next page. A null mLastKey means the next setData starts over,
 * and also blocks paging. The adapter is created in initTodayListView, so the item methods do
 * nothing before that call. The host answers onRefresh and onMore by calling setData.
 */
package com.dravaro.gulgram.ui.today.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.firestore.DocumentSnapshot;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.today.TodayFragmentMode;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostLoadTaskResult;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.ScreenUtils;
import com.dravaro.gulgram.view.SpacesItemDecoration;
import com.dravaro.gulgram.view.SpacesStaggeredItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TodayListView extends FrameLayout {

    TextView mEmptyView;
    ProgressBar mMoreProgressBar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    OnTodayListListener mTodayListViewListener;
    TodayFragmentMode mFragmentMode;

    TodayListAdapter mAdapter;
    List<PostModel> mItems = new ArrayList<>();
    /**
     * Null after init, refresh or clear, and also after a short or empty page.
     */
    DocumentSnapshot mLastKey;

    int mListType;


    public TodayListView(Context context) {
        this(context, null);
    }

    public TodayListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mListType = 0;

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TodayListView);
            // Reads the first attribute of the TodayListView styleable, defaulting to 0, which is
            // the vertical list.
            mListType = typedArray.getInt(0, 0);
            typedArray.recycle();
        }

        inflate(getContext(), R.layout.view_today_list, this);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.background_white);

        mEmptyView = findViewById(R.id.empty_view);
        mMoreProgressBar = findViewById(R.id.more_progress);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        mEmptyView.setVisibility(GONE);
        mMoreProgressBar.setVisibility(GONE);

        // 150 dp converted to pixels, so a density of 3 needs a 450 px pull.
        int pullToRefreshHeight = (int) (150 * getResources().getDisplayMetrics().density);
        mSwipeRefreshLayout.setDistanceToTriggerSync(pullToRefreshHeight);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is already showing when this fires, so a refused refresh has to turn it
            // off itself.
            if (mTodayListViewListener == null || mTodayListViewListener.isLoading()) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }

            // Clearing the cursor makes the next setData replace the items instead of appending to
            // them.
            mLastKey = null;
            mTodayListViewListener.onRefresh();
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A value of false means the list cannot scroll further down. onScrolled keeps
                // firing at the bottom, and the isLoading check keeps it from sending duplicate
                // page requests while one is in flight.
                if (!recyclerView.canScrollVertically(1)) {
                    if (mTodayListViewListener != null && !mTodayListViewListener.isLoading()) {
                        if (mLastKey != null) {
                            mMoreProgressBar.setVisibility(VISIBLE);
                            mTodayListViewListener.onMore(mLastKey);
                            LogUtils.d("More request");
                        }
                    }
                }
            }
        });
    }

    public void initTodayListView(TodayFragmentMode fragmentMode, OnTodayListListener listener) {
        mLastKey = null;
        mTodayListViewListener = listener;
        mFragmentMode = fragmentMode;

        // Spacing is 16 dp for the list and the grid, and 8 dp for the staggered grid. Each call
        // adds another decoration.
        int spacingInPixels;
        if (mListType == 0) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            spacingInPixels = ScreenUtils.dpToPx(16);
            int spanCount = 1;
            SpacesItemDecoration itemDecoration = new SpacesItemDecoration(spanCount, spacingInPixels, ScreenUtils.dpToPx(1), 0xfffafafa, true);
            mRecyclerView.addItemDecoration(itemDecoration);
        } else if (mListType == 1) {
            spacingInPixels = ScreenUtils.dpToPx(16);
            int spanCount = 3;
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(spanCount, spacingInPixels, 0, 0, true));
        } else {
            spacingInPixels = ScreenUtils.dpToPx(8);
            int spanCount = 2;
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
            mRecyclerView.addItemDecoration(new SpacesStaggeredItemDecoration(spanCount, spacingInPixels, 0));
        }

        mAdapter = new TodayListAdapter(fragmentMode, (v, item) -> {
            if (mTodayListViewListener != null) {
                mTodayListViewListener.onItemClick(v, item);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The spinner stays until the first setData, which hides it through hideProgress.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    public void setDisableRefresh() {
        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * limit is the page size that was requested. A full page keeps a cursor for paging, and a
     * shorter page ends paging.
     */
    public void setData(TodayPostLoadTaskResult result, int limit) {
        hideProgress();

        // An empty or null result ends paging. An empty result after a refresh clears the items.
        if (result == null || result.getPosts().size() == 0) {
            // A null result, such as a failed load, leaves the loaded items in place. An empty
            // page that arrives while paging only stops paging.
            if (result != null && mLastKey == null) {
                mItems.clear();
                if (mAdapter != null) {
                    mAdapter.refreshItems(mItems);
                }
            }
            mLastKey = null;
            updateUI();
            return;
        }

        // A null cursor here means this is the first page after init, refresh or clear, so it
        // replaces the old items.
        if (mLastKey == null) {
            mItems.clear();
        }

        mItems.addAll(result.getPosts());
        // With a limit of 20, a page of 20 posts stores its last key and a page of 7 stores null.
        // A later scroll to the bottom then requests nothing.
        mLastKey = result.getPosts().size() == limit ? result.getLastKey() : null;

        updateItems();
    }

    public void updateItems() {
        if (mAdapter != null) {
            mAdapter.updateItems(mItems);
            updateUI();
        }
    }

    public void refreshItems() {
        if (mAdapter != null) {
            mAdapter.refreshItems(mItems);
            updateUI();
        }
    }

    /**
     * The empty view is hidden rather than shown, so a cleared list stays blank until data
     * arrives.
     */
    public void clear() {
        if (mAdapter != null) {
            mLastKey = null;
            mItems.clear();
            mAdapter.refreshItems(mItems);
            mEmptyView.setVisibility(GONE);
        }
    }

    public int getItemSize() {
        return mItems.size();
    }

    public void removeItem(PostModel item, boolean refresh) {
        String id = PostModel.getPostId(item);
        if (id != null) {
            removeItem(id, refresh);
        }
    }

    /**
     * Only the first post with that id is removed. With refresh false the adapter keeps its old
     * copy, and the screen does not change until refreshItems or updateItems runs.
     */
    public void removeItem(String postId, boolean refresh) {
        if (mAdapter == null || postId == null) {
            return;
        }

        int selectIndex = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (postId.equals(PostModel.getPostId(mItems.get(i)))) {
                selectIndex = i;
                break;
            }
        }

        if (selectIndex >= 0) {
            mItems.remove(selectIndex);
        }

        if (refresh) {
            refreshItems();
        }
    }

    /**
     * The item goes to index 0 with no duplicate check. It is shown only when refresh is true or
     * after a later refresh.
     */
    public void prependItem(PostModel item, boolean refresh) {
        if (mAdapter == null || item == null) {
            return;
        }

        mItems.add(0, item);

        if (refresh) {
            refreshItems();
        }
    }

    /**
     * Posting the scroll runs it after any pending layout from a just-applied change.
     */
    public void scrollToTop() {
        if (mAdapter != null && mRecyclerView != null) {
            mRecyclerView.post(() -> mRecyclerView.scrollToPosition(0));
        }
    }

    /**
     * The loop does not stop at a match, so it returns the last post by that user in list order.
     * With matches at indexes 2 and 5, it returns the item at 5.
     */
    public PostModel findFirstMyPost(String userId) {
        if (userId == null) {
            return null;
        }

        int selectIndex = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (Objects.equals(PostModel.getUserId(mItems.get(i)), userId)) {
                selectIndex = i;
            }
        }

        if (selectIndex >= 0) {
            return mItems.get(selectIndex);
        }

        return null;
    }

    private void updateUI() {
        if (mItems.size() == 0) {
            if (mEmptyView.getVisibility() == GONE) {
                mEmptyView.setVisibility(VISIBLE);
            }
        } else {
            if (mEmptyView.getVisibility() == VISIBLE) {
                mEmptyView.setVisibility(GONE);
            }
        }
    }

    /**
     * Called at the start of setData, so both spinners are cleared whatever the result.
     */
    private void hideProgress() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (mMoreProgressBar.getVisibility() == View.VISIBLE) {
            mMoreProgressBar.setVisibility(View.GONE);
        }
    }
}
