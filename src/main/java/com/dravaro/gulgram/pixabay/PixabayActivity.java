/*
 * Main Pixabay browsing screen. It shows a trending group, up to two recommendation groups
 * configured through Firebase Remote Config, a recently used group, and grids of search terms and
 * colors that open PixabaySearchActivity. onCreate starts three PixabayThread requests whose
 * results return as messages to PixabayActivityUIHandler; the message what value chooses the group
 * updated in updatePixabayItem. The used group is rebuilt from files on every onResume. An ad is
 * requested on create and on each restart, and onDestroy closes the handler so late results are
 * ignored.
 */
package com.dravaro.gulgram.pixabay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ad.AdsNativeSize;
import com.dravaro.gulgram.ad.AdsPlacement;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.pixabay.data.PixabayData;
import com.dravaro.gulgram.pixabay.main.PixabayMainColorAdapter;
import com.dravaro.gulgram.pixabay.main.PixabayMainSearchAdapter;
import com.dravaro.gulgram.pixabay.main.PixabayMainTrendAdapter;
import com.dravaro.gulgram.pixabay.main.PixabayMainUsedAdapter;
import com.dravaro.gulgram.pixabay.params.PixabayCategory;
import com.dravaro.gulgram.pixabay.params.PixabayImageType;
import com.dravaro.gulgram.pixabay.params.PixabaySearchRecommend;
import com.dravaro.gulgram.pixabay.service.PixabayService;
import com.dravaro.gulgram.pixabay.service.PixabayThread;
import com.dravaro.gulgram.pixabay.used.PixabayUsedActivity;
import com.dravaro.gulgram.pixabay.util.PixabayUsedUtil;
import com.dravaro.gulgram.pixabay.view.PixabayMainGroupView;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.SpacesItemDecoration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PixabayActivity extends PixabayBaseActivity {

    /**
     * Null when the remote config value is missing or invalid; still passed to PixabayThread in
     * requestPixabayItem.
     */
    PixabaySearchRecommend mPixabaySearchRecommendFirst;
    PixabaySearchRecommend mPixabaySearchRecommendSecond;
    PixabayActivityUIHandler mPixabayActivityUIHandler;

    PixabayMainGroupView mRecommendGroupFirstView;
    PixabayMainGroupView mRecommendGroupSecondView;
    PixabayMainGroupView mUsedGroupView;
    PixabayMainGroupView mTrendGroupView;

    RecyclerView mSearchRecyclerView;
    RecyclerView mColorRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixabay);

        // Created before requestPixabayItem so the thread callbacks have a handler to post to.
        mPixabayActivityUIHandler = new PixabayActivityUIHandler(this);

        findViewById(R.id.actionbar_back).setOnClickListener(view -> onBack());

        findViewById(R.id.pixabay_link).setOnClickListener(view ->
                PixabayService.link(this, "https://pixabay.com"));

        mRecommendGroupFirstView = findViewById(R.id.recommend_group_first_view);
        // Without a valid recommendation the group is hidden; otherwise it shows progress until
        // its request answers.
        mPixabaySearchRecommendFirst = getRecommendItemInfo("pixabay_category_first");
        if (mPixabaySearchRecommendFirst == null) {
            mRecommendGroupFirstView.setVisibility(View.GONE);
        } else {
            // Title language follows AndroidUtils.isKorea: the Korean label there, the English
            // label elsewhere.
            mRecommendGroupFirstView.setTitle(AndroidUtils.isKorea() ?
                    mPixabaySearchRecommendFirst.getKorean() :
                    mPixabaySearchRecommendFirst.getEnglish());
            mRecommendGroupFirstView.showProgress();
            mRecommendGroupFirstView.setMoreListener(view -> {
                Intent intent = new Intent(this, PixabaySearchActivity.class);
                intent.putExtra("recommend", mPixabaySearchRecommendFirst);
                startActivity(intent);
            });
            mRecommendGroupFirstView.setVisibility(View.VISIBLE);
        }

        mRecommendGroupSecondView = findViewById(R.id.recommend_group_second_view);
        mPixabaySearchRecommendSecond = getRecommendItemInfo("pixabay_category_second");
        if (mPixabaySearchRecommendSecond == null) {
            mRecommendGroupSecondView.setVisibility(View.GONE);
        } else {
            mRecommendGroupSecondView.setTitle(AndroidUtils.isKorea() ?
                    mPixabaySearchRecommendSecond.getKorean() :
                    mPixabaySearchRecommendSecond.getEnglish());
            mRecommendGroupSecondView.showProgress();
            mRecommendGroupSecondView.setMoreListener(view -> {
                Intent intent = new Intent(this, PixabaySearchActivity.class);
                intent.putExtra("recommend", mPixabaySearchRecommendSecond);
                startActivity(intent);
            });
            mRecommendGroupSecondView.setVisibility(View.VISIBLE);
        }

        mTrendGroupView = findViewById(R.id.trend_group_view);
        mTrendGroupView.setTitle(R.string.pixabay_trend);
        mTrendGroupView.showProgress();
        mTrendGroupView.setMoreListener(view -> startActivity(new Intent(this, PixabayCategoryActivity.class)));

        mUsedGroupView = findViewById(R.id.used_group_view);
        mUsedGroupView.setTitle(R.string.pixabay_recently);
        // Opens the used screen only when the adapter is the used adapter and holds at least one
        // item.
        mUsedGroupView.setMoreListener(view -> {
            if (mUsedGroupView.getAdapter() instanceof PixabayMainUsedAdapter
                    && ((PixabayMainUsedAdapter) mUsedGroupView.getAdapter()).getItemCount() > 0) {
                startActivity(new Intent(this, PixabayUsedActivity.class));
            }
        });
        // The adapter starts empty and is filled by updateUsedItem in onResume.
        mUsedGroupView.setAdapter(new PixabayMainUsedAdapter(this::showPreview));

        mSearchRecyclerView = findViewById(R.id.search_recyclerview);
        mSearchRecyclerView.setHasFixedSize(true);
        mSearchRecyclerView.setNestedScrollingEnabled(false);
        mSearchRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mSearchRecyclerView.addItemDecoration(new SpacesItemDecoration(3, 16, 0, 0, true));
        mSearchRecyclerView.setAdapter(new PixabayMainSearchAdapter(search -> {
            Intent intent = new Intent(this, PixabaySearchActivity.class);
            // A search entry passes its uid under "search" and a color passes its alias under
            // "color"; PixabaySearchActivity receives one or the other.
            intent.putExtra("search", search.getUid());
            startActivity(intent);
        }));

        mColorRecyclerView = findViewById(R.id.color_recyclerview);
        mColorRecyclerView.setHasFixedSize(true);
        mColorRecyclerView.setNestedScrollingEnabled(false);
        mColorRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mColorRecyclerView.addItemDecoration(new SpacesItemDecoration(3, 16, 0, 0, true));
        mColorRecyclerView.setAdapter(new PixabayMainColorAdapter(color -> {
            Intent intent = new Intent(this, PixabaySearchActivity.class);
            intent.putExtra("color", color.getAlias());
            startActivity(intent);
        }));

        mAdsFrame = findViewById(R.id.ads_frame);
        mAdsAlert = findViewById(R.id.ads_alert);
        requestAd();

        // Runs last, after the handler and all group views exist.
        requestPixabayItem();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        requestAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume so images used on other screens show up when the user comes
        // back.
        updateUsedItem();
    }

    @Override
    protected void onDestroy() {
        // Closing makes the handler's isClose() true, so handleMessage skips results that arrive
        // after destroy.
        if (mPixabayActivityUIHandler != null) {
            mPixabayActivityUIHandler.closeHandle();
            mPixabayActivityUIHandler = null;
        }
        super.onDestroy();
    }

    private void requestAd() {
        requestAd(AdsPlacement.PHOTO_NATIVE, AdsNativeSize.MEDIUM, 20000L, true);
    }

    /**
     * Expects a JSON object with the string fields uid, keywords, english, korean and category. An
     * empty config value, a missing field (the JSONException is logged) or an empty uid or
     * keywords gives null. For example, an object whose keywords is "" returns null.
     */
    private PixabaySearchRecommend getRecommendItemInfo(String key) {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        String recommendFirst = firebaseRemoteConfig.getString(key);
        if (!recommendFirst.isEmpty()) {
            LogUtils.d("Pixabay Recommend Search : " + recommendFirst);
            try {
                JSONObject jsonObject = new JSONObject(recommendFirst);
                String uid = jsonObject.getString("uid");
                String keywords = jsonObject.getString("keywords");
                String english = jsonObject.getString("english");
                String korean = jsonObject.getString("korean");
                String category = jsonObject.getString("category");
                return uid.isEmpty() || keywords.isEmpty() ? null : new PixabaySearchRecommend(
                        uid, keywords, category, english, korean);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        return null;
    }

    private void updateUsedItem() {
        // A null or empty array shows the empty view; otherwise the adapter gets the files and the
        // list is shown.
        File[] usedFileArray = PixabayUsedUtil.getUsedFileArray();
        if (usedFileArray == null || usedFileArray.length == 0) {
            mUsedGroupView.showEmptyView();
        } else {
            if (mUsedGroupView.getAdapter() instanceof PixabayMainUsedAdapter) {
                ((PixabayMainUsedAdapter) mUsedGroupView.getAdapter()).updateItem(usedFileArray);
            }
            mUsedGroupView.showRecyclerView();
        }
    }

    /**
     * type matches the handler's MSG_ constants: 0 is trend, 1 is the first recommendation, 2 is
     * the second. Other values are ignored. A non-empty list installs a new
     * PixabayMainTrendAdapter each time; a null or empty list shows the empty view.
     */
    private void updatePixabayItem(int type, List<PixabayData> list) {
        PixabayMainGroupView pixabayMainGroupView;
        switch (type) {
            case 0:
                pixabayMainGroupView = mTrendGroupView;
                break;
            case 1:
                pixabayMainGroupView = mRecommendGroupFirstView;
                break;
            case 2:
                pixabayMainGroupView = mRecommendGroupSecondView;
                break;
            default:
                return;
        }
        if (list != null && list.size() > 0) {
            pixabayMainGroupView.setAdapter(new PixabayMainTrendAdapter(list, (pixabayData, view) -> {
                // Taps on a null item are ignored.
                if (pixabayData != null) {
                    showPreview(pixabayData, view);
                }
            }));
            pixabayMainGroupView.showRecyclerView();
        } else {
            pixabayMainGroupView.showEmptyView();
        }
    }

    private void requestPixabayItem() {
        // The three requests run concurrently, so the groups can fill in any order. Each callback
        // only forwards its list to the UI handler, tagged with the message constant for its
        // group.
        new PixabayThread(1, PixabayImageType.ALL,
                PixabayCategory.BACKGROUNDS,
                list -> BaseCallBackHandler.SafeSendMessage(mPixabayActivityUIHandler, PixabayActivityUIHandler.MSG_TREND, list))
                .start();
        new PixabayThread(1, PixabayImageType.ALL, mPixabaySearchRecommendFirst,
                list -> BaseCallBackHandler.SafeSendMessage(mPixabayActivityUIHandler, PixabayActivityUIHandler.MSG_RECOMMEND_FIRST, list))
                .start();
        new PixabayThread(1, PixabayImageType.ALL, mPixabaySearchRecommendSecond,
                list -> BaseCallBackHandler.SafeSendMessage(mPixabayActivityUIHandler, PixabayActivityUIHandler.MSG_RECOMMEND_SECOND, list))
                .start();
    }

    /**
     * Holds the activity weakly. A message is applied only while the activity is alive, not
     * finishing and the handler is not closed. A non-List payload becomes null, which
     * updatePixabayItem shows as the empty view.
     */
    static class PixabayActivityUIHandler extends BaseCallBackHandler {

        WeakReference<PixabayActivity> mRef;

        public static final int MSG_TREND = 0;
        public static final int MSG_RECOMMEND_FIRST = 1;
        public static final int MSG_RECOMMEND_SECOND = 2;

        public PixabayActivityUIHandler(PixabayActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PixabayActivity pixabayActivity = mRef.get();
            if (pixabayActivity != null && !pixabayActivity.isFinishing() && !isClose()) {
                pixabayActivity.updatePixabayItem(msg.what, msg.obj instanceof List ? (List<PixabayData>) msg.obj : null);
            }
        }
    }

}
