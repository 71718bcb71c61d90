/*
 * Shows a list of Pixabay images for one source taken from the launching intent: a search entry, a
 * color or a recommendation. onCreate reads the extras, sets the title, and wires pull-to-refresh
 * and the image-type filter. It then calls the inherited query(true). onQuery and onLoadedData
 * override hooks of the base class. onQuery starts a background PixabayThread for the page in
 * mPage, and onLoadedData switches between the list and the empty view depending on the result
 * size. mPage, isLoading, query and initRecyclerView all come from the base class.
 */
package com.dravaro.gulgram.pixabay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.params.PixabayColor;
import com.dravaro.gulgram.pixabay.params.PixabayImageType;
import com.dravaro.gulgram.pixabay.params.PixabaySearch;
import com.dravaro.gulgram.pixabay.params.PixabaySearchRecommend;
import com.dravaro.gulgram.pixabay.result.PixabayResultActivity;
import com.dravaro.gulgram.pixabay.service.OnPixabayServiceListener;
import com.dravaro.gulgram.pixabay.service.PixabayThread;
import com.dravaro.gulgram.pixabay.view.DialogPixabayImageType;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.LogUtils;

public class PixabaySearchActivity extends PixabayResultActivity {

    private TextView mEmptyView;
    private ProgressBar mProgressBar, mProgressBarMore;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Sources for the request. onQuery uses only one of them per request.
     */
    private PixabaySearch mPixabaySearch;
    private PixabayColor mPixabayColor;
    private PixabaySearchRecommend mPixabaySearchRecommend;
    /**
     * Image-type filter sent with each request. It starts at ALL and changes only through the
     * filter dialog.
     */
    private PixabayImageType mPixabayImageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixabay_result);

        TextView titleTextview = findViewById(R.id.actionbar_title);
        mRecyclerView = findViewById(R.id.recyclerview);
        mEmptyView = findViewById(R.id.empty_view);
        mProgressBar = findViewById(R.id.progressbar);
        mProgressBarMore = findViewById(R.id.progressbar_more);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBack());
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            // Each key is checked on its own, so if several are present, the last one read sets
            // the title. The order is search, then color, then recommend.
            if (bundle != null && bundle.containsKey("search")) {
                mPixabaySearch = PixabaySearch.fromString(bundle.getString("search"));
                titleTextview.setText(mPixabaySearch.getAlias());
            }

            if (bundle != null && bundle.containsKey("color")) {
                mPixabayColor = PixabayColor.fromString(bundle.getString("color"));
                titleTextview.setText(mPixabayColor.getAlias());
            }

            if (bundle != null && bundle.containsKey("recommend")) {
                mPixabaySearchRecommend = bundle.getParcelable("recommend");
                if (mPixabaySearchRecommend != null) {
                    // The title language follows AndroidUtils.isKorea: the Korean text when it
                    // returns true, the English text otherwise.
                    titleTextview.setText(AndroidUtils.isKorea() ? mPixabaySearchRecommend.getKorean() : mPixabaySearchRecommend.getEnglish());
                }
            }
        }

        mPixabayImageType = PixabayImageType.ALL;

        // Without any source there is nothing to query, so the method returns before wiring
        // refresh, the filter or the list.
        if (mPixabaySearch == null && mPixabayColor == null && mPixabaySearchRecommend == null) {
            titleTextview.setText("");
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            LogUtils.d("refresh pixabay");
            // A pull while a load is already running only stops the spinner, so no second request
            // is started.
            if (isLoading()) {
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                if (!query(true)) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });

        View filterView = findViewById(R.id.actionbar_filter);
        filterView.setOnClickListener(v -> {
            DialogPixabayImageType dialogPixabayImageType = new DialogPixabayImageType(PixabaySearchActivity.this) {

                @Override
                protected void update(PixabayImageType type) {
                    // Choosing the type that is already active is ignored. A different type
                    // triggers query(true), the same call that a refresh uses.
                    if (PixabaySearchActivity.this.mPixabayImageType == type) {
                        return;
                    }
                    PixabaySearchActivity.this.mPixabayImageType = type;
                    PixabaySearchActivity.this.query(true);
                }

                @Override
                protected PixabayImageType getSelectItem() {
                    return PixabaySearchActivity.this.mPixabayImageType;
                }
            };
            dialogPixabayImageType.show();
        });

        initRecyclerView(mRecyclerView);

        if (!query(true)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean onQuery(OnPixabayServiceListener callback) {
        // The refresh state is read before it is cleared, so that a pull-to-refresh request can
        // call deleteLocalFile on the new thread before starting it. Other requests skip that
        // call.
        boolean isRefreshing = mSwipeRefreshLayout.isRefreshing();

        if (isRefreshing) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Returning false means no request was started; the callers in onCreate then show the
        // empty view.
        if (mPixabayImageType == null) {
            return false;
        }

        // When more than one source was supplied, search wins over color, and color wins over
        // recommend.
        if (mPixabaySearch != null) {
            showProgress();
            PixabayThread thread = new PixabayThread(mPage, mPixabayImageType, mPixabaySearch, callback);
            if (isRefreshing) {
                thread.deleteLocalFile();
            }
            thread.start();
            return true;
        } else if (mPixabayColor != null) {
            showProgress();
            PixabayThread thread = new PixabayThread(mPage, mPixabayImageType, mPixabayColor, callback);
            if (isRefreshing) {
                thread.deleteLocalFile();
            }
            thread.start();
            return true;
        } else if (mPixabaySearchRecommend != null) {
            showProgress();
            PixabayThread thread = new PixabayThread(mPage, mPixabayImageType, mPixabaySearchRecommend, callback);
            if (isRefreshing) {
                thread.deleteLocalFile();
            }
            thread.start();
            return true;
        }
        return false;
    }

    @Override
    protected void onLoadedData(int size) {
        hideProgress();
        if (size == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page 1 uses the main progress bar and every later page uses mProgressBarMore; for example,
     * mPage 3 shows mProgressBarMore.
     */
    private void showProgress() {
        if (mPage == 1) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBarMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both bars are hidden because this method doesn't know which one showProgress made visible.
     */
    private void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
        mProgressBarMore.setVisibility(View.GONE);
    }
}
