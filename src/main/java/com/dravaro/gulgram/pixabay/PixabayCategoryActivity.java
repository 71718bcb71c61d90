/*
 * Runs Pixabay image searches for one category and one image type, and shows the results in a
 * RecyclerView with pull-to-refresh. The two action-bar dialogs change the category or the type
 * and then call query(true) again. The base class drives paging and loading: it calls onQuery to
 * start a PixabayThread for the current mPage and calls onLoadedData when results arrive. The
 * progress bars and the empty view are switched between those two callbacks.
 */
package com.dravaro.gulgram.pixabay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.params.PixabayCategory;
import com.dravaro.gulgram.pixabay.params.PixabayImageType;
import com.dravaro.gulgram.pixabay.result.PixabayResultActivity;
import com.dravaro.gulgram.pixabay.service.OnPixabayServiceListener;
import com.dravaro.gulgram.pixabay.service.PixabayThread;
import com.dravaro.gulgram.pixabay.view.DialogPixabayCategory;
import com.dravaro.gulgram.pixabay.view.DialogPixabayImageType;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.LogUtils;

public class PixabayCategoryActivity extends PixabayResultActivity {

    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private ProgressBar mProgressBar;
    private ProgressBar mProgressBarMore;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * These are only defaults until onCreate runs. onCreate overwrites both fields, so the image
     * type actually starts as ALL, not PHOTO.
     */
    private PixabayCategory mPixabayCategory = PixabayCategory.BACKGROUNDS;
    private PixabayImageType mPixabayImageType = PixabayImageType.PHOTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixabay_category);
        mRecyclerView = findViewById(R.id.recyclerview);
        mEmptyView = findViewById(R.id.empty_view);
        mProgressBar = findViewById(R.id.progressbar);
        mProgressBarMore = findViewById(R.id.progressbar_more);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBack());


        mPixabayCategory = PixabayCategory.BACKGROUNDS;
        Button categoryBtn = findViewById(R.id.actionbar_category);
        categoryBtn.setText(mPixabayCategory.getAlias(AndroidUtils.isKorea()));
        // The dialog reads the current choice through getSelectItem and reports a pick through
        // update. Picking the category already shown does nothing; otherwise the button label
        // changes and query(true) starts a new search.
        categoryBtn.setOnClickListener(v -> {
            new DialogPixabayCategory(this) {
                @Override
                protected void update(PixabayCategory pixabayCategory) {
                    if (mPixabayCategory == pixabayCategory) {
                        return;
                    }
                    mPixabayCategory = pixabayCategory;
                    categoryBtn.setText(mPixabayCategory.getAlias(AndroidUtils.isKorea()));
                    query(true);
                }

                @Override
                protected PixabayCategory getSelectItem() {
                    return mPixabayCategory;
                }
            }.show();
        });


        mPixabayImageType = PixabayImageType.ALL;
        // Same pattern as the category dialog, but there is no label to update, so only the field
        // changes before the search is started again.
        findViewById(R.id.actionbar_filter).setOnClickListener(v -> {
            DialogPixabayImageType mPixabayImageTypeDialog = new DialogPixabayImageType(this) {
                @Override
                protected void update(PixabayImageType pixabayImageType) {
                    if (mPixabayImageType == pixabayImageType) {
                        return;
                    }
                    mPixabayImageType = pixabayImageType;
                    query(true);
                }

                @Override
                protected PixabayImageType getSelectItem() {
                    return mPixabayImageType;
                }

            };
            mPixabayImageTypeDialog.show();
        });


        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            LogUtils.d("refresh pixabay");
            // While a load is running, the pull gesture is cancelled at once so a second query is
            // not started on top of it.
            if (isLoading()) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }

            // A false result means no search began, so the empty view replaces the list.
            boolean isStartQuery = query(true);
            if (isStartQuery == false) {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });

        initRecyclerView(mRecyclerView);

        // The first search runs only after initRecyclerView, so its results have a list to land
        // in.
        query(true);
    }

    @Override
    protected boolean onQuery(OnPixabayServiceListener onPixabayServiceListener) {
        // The refreshing flag must be read before it is cleared, because it decides below whether
        // the thread deletes its local file before it starts. Only a pull-to-refresh query does
        // that.
        boolean isRefresh = mSwipeRefreshLayout.isRefreshing();
        if (isRefresh) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        showProgress();
        PixabayThread pixabayThread = new PixabayThread(mPage, mPixabayImageType, mPixabayCategory, onPixabayServiceListener);
        if (isRefresh) {
            pixabayThread.deleteLocalFile();
        }
        pixabayThread.start();
        // Always reports that a query started; results or failure come later through the listener.
        return true;
    }

    @Override
    protected void onLoadedData(int addDataCount) {
        hideProgress();
        // Zero new items shows the empty view instead of the list.
        if (addDataCount == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page 1 uses the main progress bar; later pages (for example mPage 2) show the smaller
     * load-more bar.
     */
    private void showProgress() {
        if (mPage == 1) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBarMore.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Both bars are hidden because either one may have been shown, depending on the page that was
     * loading.
     */
    private void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
        mProgressBarMore.setVisibility(View.GONE);
    }

}
