/*
 * Lists up to 30 files in a Firebase Storage folder and shows them in a vertical list, with a
 * banner ad inserted as the third row. Tapping a file downloads it into the cache folder and hands
 * the local path to a chooser. Both Storage callbacks post messages to a handler that holds only a
 * weak reference to the activity. The handler drops those messages once the activity is finishing
 * or the handler has been closed in onDestroy. The progress bar stays visible until postInit
 * chooses between the list and the empty view.
 */
package com.dravaro.gulgram.ui.today.top;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ad.AdsPlacement;
import com.dravaro.gulgram.ad.AdsViewBanner;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStorageUtil;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.ScreenUtils;
import com.dravaro.gulgram.view.DialogBase;
import com.dravaro.gulgram.view.SpacesItemDecoration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TodayTopActivity extends RootActivity {
    /**
     * Turns Storage results into activity calls: MSG_INIT carries the listed references and
     * MSG_DOWNLOAD the local file path, and a null payload in either case means failure.
     */
    static class TodayTopActivityHandler extends BaseCallBackHandler {
        public static final int MSG_INIT = 0;
        public static final int MSG_DOWNLOAD = 1;
        /**
         * Weak, so a Storage callback that is still pending does not keep a destroyed activity
         * reachable.
         */
        WeakReference<TodayTopActivity> mRef;
        public TodayTopActivityHandler(TodayTopActivity aActivity) {
            mRef = new WeakReference<>(aActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            TodayTopActivity activity = mRef.get();
            if ( activity == null || activity.isFinishing() || isClose() )
                return;

            if ( msg.what == MSG_INIT) {
                // Any payload that is not a List, including the null sent on failure, reaches
                // postInit as null and shows the empty view.
                activity.postInit(msg.obj instanceof List ? (List<StorageReference>) msg.obj : null);

            } else if ( msg.what == MSG_DOWNLOAD) {
                // A payload that is not a String becomes null, which downloaded reports as a
                // failed download.
                activity.downloaded(msg.obj instanceof String ? (String) msg.obj : null);
            }
        }
    }
    private View mProgressBar;
    private View mEmptyView;

    private RecyclerView mRecyclerView;
    private TodayTopAdapter mAdapter;

    private TodayTopActivityHandler mUIHandler;
    private AdsViewBanner mAdsView;

    /**
     * Side spacing in dp, passed to the item decoration and, doubled, subtracted from the ad width
     * in getAdWidth.
     */
    final int HORIZONTAL_PADDING_DP = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_today_top);

        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBack());

        mUIHandler = new TodayTopActivityHandler(this);

        mEmptyView = findViewById(R.id.empty_view);
        mProgressBar = findViewById(R.id.progressbar);

        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager((new LinearLayoutManager(this)));
        mAdapter = new TodayTopAdapter(this::download);
        mRecyclerView.setAdapter(mAdapter);

        int padding = ScreenUtils.dpToPx(HORIZONTAL_PADDING_DP);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(1, padding, 0, 0, true);
        mRecyclerView.addItemDecoration(itemDecoration);

        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);


        // The banner is created before the listing returns so postInit can place it in the rows;
        // the ad itself is only requested later.
        mAdsView = new AdsViewBanner(this);
        mAdsView.setPlacement(AdsPlacement.TODAY_BANNER);

        // Success and failure both send MSG_INIT, so either way the progress bar is replaced by
        // the list or by the empty view.
        TodayFireStorageUtil.getTodayPublicTopRef().list(30)
                .addOnSuccessListener(listResult -> BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayTopActivityHandler.MSG_INIT, listResult.getItems()))
                .addOnFailureListener( exception -> BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayTopActivityHandler.MSG_INIT, null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdsView != null)
            mAdsView.resume();
    }

    @Override
    protected void onPause() {
        if (mAdsView != null)
            mAdsView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // handleMessage checks isClose(), so closing here turns any late Storage callback into a
        // no-op.
        if (mUIHandler != null) {
            mUIHandler.closeHandle();
            mUIHandler = null;
        }

        if (mAdsView != null){
            mAdsView.clear();
            mAdsView = null;
        }

        super.onDestroy();
    }

    /**
     * Builds one row per reference and swaps the progress bar for the list. The ad is requested
     * only when the remote config flag today_ad_visible is true, but its row stays in the list
     * even when the flag is false.
     */
    private void postInit(List<StorageReference> refs) {
        mProgressBar.setVisibility(View.GONE);
        if ( refs == null || refs.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        List<TodayTopItem> items = new ArrayList<>();
        for (StorageReference ref : refs)
            items.add(new TodayTopItem(ref));
        // Only lists with more than two files get an ad row. With 5 files the rows become file0,
        // file1, ad, file2, file3, file4, which is 6 rows in all.
        if (items.size() > 2)
            items.add(2, new TodayTopItem(mAdsView));

        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.setItems(items);

        if (FirebaseRemoteConfig.getInstance().getBoolean("today_ad_visible"))
            mAdsView.request(this, getAdWidth());
    }

    /**
     * The file name alone is the cache key, so a cached file with the same name is reused without
     * contacting Storage, and the progress dialog appears only for real downloads.
     */
    private void download(StorageReference ref) {
        File cacheDir = FolderProvider.getInstance(this).getCacheDir();
        File cacheFile = new File(cacheDir, ref.getName());
        if (cacheFile.exists()) {
            downloaded(cacheFile.getPath());
            return;
        }

        showProgressDialog();
        // cacheFile is captured so that success reports its path, while failure reports null.
        ref.getFile(cacheFile).addOnSuccessListener(v -> BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayTopActivityHandler.MSG_DOWNLOAD, cacheFile.getPath()))
                .addOnFailureListener(e -> BaseCallBackHandler.SafeSendMessage(mUIHandler, TodayTopActivityHandler.MSG_DOWNLOAD, null));
    }

    private void downloaded(String filepath) {
        hideProgressDialog();
        // A null or blank path, which is how a failed download arrives, shows an error dialog with
        // a single OK button.
        if ( filepath == null || filepath.isBlank()) {
            DialogBase dlg = new DialogBase(this);
            dlg.setBaseTitle(R.string.search_dlg_fail_download)
                    .setNormalBtn(R.string.common_ok, null)
                    .show();
            return;
        }
        AndroidUtils.showChooser(this, filepath);

    }

    /**
     * Returns the ad width in dp: the width in pixels divided by density, truncated, minus 16 dp
     * on each side. For example, 1080 px at density 2.75 gives 392.7, truncated to 392, minus 32
     * gives 360.
     */
    private int getAdWidth() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidthPixels = displayMetrics.widthPixels;

        // On API 30 and above, the current window bounds replace the display width, so a window
        // narrower than the display yields a narrower ad.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = this.getWindowManager().getCurrentWindowMetrics();
            adWidthPixels = metrics.getBounds().width();
        }

        double adWidth = adWidthPixels / displayMetrics.density;
        int padding = HORIZONTAL_PADDING_DP * 2;
        return (int)adWidth - padding;
    }
}
