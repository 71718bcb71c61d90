/*
 * Lets the user pick a photo category or type a search word, shows the matching photo list, and
 * turns a chosen photo into a cropped file that opens in EditActivity. The category view sits over
 * the content and is only hidden or shown again, while each new selection replaces the list
 * fragment in the content container. A download follows this chain: onDownload stores the crop
 * option and starts the download, onDownloaded passes the file to startCropActivity, and UCrop's
 * result comes back through onActivityResult, which starts EditActivity. Back presses first return
 * from a photo list to the category view and leave the screen only when that view is already
 * showing.
 */
package com.dravaro.gulgram;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravaro.gulgram.base.BaseDownableActivity;
import com.dravaro.gulgram.ui.model.BGCategory;
import com.dravaro.gulgram.ui.search.CategoryView;
import com.dravaro.gulgram.ui.search.FirePhotoFragment;
import com.dravaro.gulgram.ui.search.SearchPhotoFragment;
import com.dravaro.gulgram.ui.search.UnsplashFragment;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.HttpRequestor;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.StreamUtils;
import com.dravaro.gulgram.view.DialogBase;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The category view calls onSelectCategory, onSearchWord and onClose, and the list fragments call
 * onDownload, so all user choices come back through this activity.
 */
public class SearchActivity extends BaseDownableActivity implements CategoryView.OnCategoryViewListener, SearchPhotoFragment.SearchPhotoListener {

    private ImageButton mTransBtn;
    private TextView mTitleView;
    private CategoryView mCategoryView;
    /**
     * The list fragment now showing, so the layout toggle acts on it; it is null until the first
     * category or search word is chosen, and the toggle does nothing before then.
     */
    private SearchPhotoFragment mFragment;
    /**
     * Crop shape for the next crop: 0 gives a 1:1 ratio, 1 gives 4:5, and any other value sets no
     * fixed ratio on UCrop.
     */
    private int mCropOption;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category list is the first thing the user sees.
        showCategoryView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful UCrop result is handled; cancelled crops and other request codes are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri uri = UCrop.getOutput(data);
            if (uri != null) {
                LogUtils.d(uri.toString());
                Intent intent = new Intent(this, EditActivity.class);
                // EditActivity receives a file path taken from the crop's output Uri, and black as
                // the style color.
                intent.putExtra("extra_key_bitmap_path", uri.getPath());
                intent.putExtra("extra_key_style_color", Color.BLACK);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActionBarCreate(ViewGroup root) {
        super.onActionBarCreate(root);
        View v = getLayoutInflater().inflate(R.layout.actionbar_mywork, root);
        ImageButton btn = v.findViewById(R.id.actionbar_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        mTransBtn = v.findViewById(R.id.actionbar_translist);
        mTransBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle the fragment between its two layout types
                if(mFragment != null) {
                    // Flips the fragment between the two layout values; the compact icon goes with
                    // 9981 and the day icon with 9983.
                    if (mFragment.getLayoutType() == 9981) {
                        mFragment.setLayoutType(9983);
                        mTransBtn.setImageResource(R.drawable.ic_view_day_black_24dp);
                    } else {
                        mFragment.setLayoutType(9981);
                        mTransBtn.setImageResource(R.drawable.ic_view_compact_black_24dp);
                    }
                }
            }
        });
        // The button starts with the compact icon, the one that goes with 9981.
        mTransBtn.setImageResource(R.drawable.ic_view_compact_black_24dp);
        mTitleView = v.findViewById(R.id.actionbar_text);
    }

    @Override
    protected void onContentCreate(ViewGroup root, @IdRes int contentRootId) {
        super.onContentCreate(root, contentRootId);
    }

    @Override
    protected void onBack() {
        // GONE means a photo list is in front, so back brings the category view back instead of
        // leaving.
        if (mCategoryView != null && mCategoryView.getVisibility() == View.GONE) {
            showCategoryView();
        } else {
            super.onBack();
        }
    }

    @Override
    public void onSelectCategory(BGCategory category) {
        showCategoryPhotoFragment(category);
        // The Korean title is used only when the current language is "ko"; every other language
        // gets the English title.
        if("ko".equals(AndroidUtils.getCurrentLanguage(this))) {
            mTitleView.setText(category.getTitle_kr());
        } else {
            mTitleView.setText(category.getTitle_en());
        }
        // Each new list starts with the compact icon, so a toggle made on the previous list does
        // not carry over.
        mTransBtn.setImageResource(R.drawable.ic_view_compact_black_24dp);
        // Hiding the category view uncovers the fragment that was just put in the content
        // container.
        dissmissCategoryView();

    }

    @Override
    public void onSearchWord(String word) {
        showSearchPhotoFragment(word);
        mTitleView.setText(word);
        mTransBtn.setImageResource(R.drawable.ic_view_compact_black_24dp);
        dissmissCategoryView();
    }

    @Override
    public void onClose() {
        onBack();
    }

    @Override
    public void onDownload(String downloadUrl, final String trigger, int cropOption) {
        // Stored before the download starts, because startCropActivity reads it only after
        // onDownloaded runs.
        mCropOption = cropOption;
        doDownload(downloadUrl);
        // The trigger URL gets its GET request on a separate thread, next to the download and in
        // no fixed order with it. A null or empty trigger sends nothing, and errors are only
        // logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (trigger != null && !trigger.isEmpty()) {
                    try {
                        HttpRequestor httpRequestor = new HttpRequestor(new URL(trigger));
                        httpRequestor.addParameter("client_id", "YOUR_UNSPLASH_CLIENT_ID");

                        HttpRequestor.Result ret = httpRequestor.sendGet();
                        if (ret != null) {
                            if (ret.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                InputStream in = ret.getInputStream();
                                // The response body is read through to the end, and the text is
                                // dropped.
                                StreamUtils.convertStreamToString(in);
                                in.close();
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.e(ex);
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDownloaded(String filePath) {
        super.onDownloaded(filePath);
        // Each finished download goes straight to cropping.
        startCropActivity(filePath);
    }

    private void showCategoryView() {
        // The view is built and added to mRootFrame only once, at full size so that it covers the
        // content; later calls only make it visible again.
        if (mCategoryView == null) {
            mCategoryView = new CategoryView(this);
            mCategoryView.setOnCategoryViewListener(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRootFrame.addView(mCategoryView, params);
        }
        mCategoryView.setVisibility(View.VISIBLE);
    }

    private void dissmissCategoryView() {
        if (mCategoryView != null) {
            mCategoryView.setVisibility(View.GONE);
        }
    }

    private void startCropActivity(String filePath) {
        Uri sourceUri = null;
        if (filePath != null) {
            sourceUri = Uri.fromFile(new File(filePath));
        }
        // A null path leaves no source to crop, so a download-failed dialog is shown and cropping
        // stops; the dialog's OK listener does nothing else.
        if (sourceUri == null) {
            DialogBase dialogBase = new DialogBase(this);
            dialogBase.setBaseTitle(R.string.common_sorry)
                    .setSub1(R.string.download_fail)
                    .setNormalBtn(R.string.common_ok, new DialogBase.OnListener() {
                        @Override
                        public void onClick() {

                        }
                    }).show();
            return;
        }

        // Every crop writes to this same file name in the cache dir and overwrites the previous result.
        File file = new File(mFolderProvider.getCacheDir(), "unsplash_crop.jpg");
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setToolbarTitle(getString(R.string.crop_title));
        // Quality 100 keeps UCrop's output compression as light as it can be.
        options.setCompressionQuality(100);

        UCrop ucrop = UCrop.of(sourceUri, Uri.fromFile(file));
        if (mCropOption == 0) {
            ucrop = ucrop.withAspectRatio(1, 1);
        } else if (mCropOption == 1) {
            ucrop = ucrop.withAspectRatio(4, 5);
        }
        ucrop.withOptions(options).start(this);
    }

    private void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> listFM = fm.getFragments();
        for (Fragment fragment : listFM) {
            FragmentManager fmsub = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fmsub.beginTransaction();
            fragmentTransaction.remove(fragment).commit();
        }
    }

    private void showCategoryPhotoFragment(BGCategory category) {
        FirePhotoFragment fragment = FirePhotoFragment.newInstance(category.getTitle_kr(), category.getTitle_en());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing the content container keeps only one photo list there at a time.
        transaction.replace(getContentRedID(), fragment, "category_photos");
        transaction.commit();
        // mFragment moves to the new list so the layout toggle controls it.
        mFragment = fragment;
    }

    private void showSearchPhotoFragment(String word) {
        UnsplashFragment fragment = UnsplashFragment.newInstance(word);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(getContentRedID(), fragment, "search_photos");
        transaction.commit();
        mFragment = fragment;
    }
}
