/*
 * Lets the user pick a photo, either from a grid of device photos or through the system content
 * picker, and opens the chosen image in PixabayPreViewActivity. The grid fragment is added on
 * first creation. The album list fragment is stacked over it in the same container and toggled by
 * the album button. An album chosen in the list travels as MSG_SELECTED_BUCKET through
 * PhotoActivityHandler with a delay argument of 1. postSelectedBucket then switches the grid to
 * that bucket, updates the title and closes the list. Both fragments are found by tag rather than
 * kept in fields.
 */
package com.dravaro.gulgram;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.dravaro.gulgram.ad.AdsNativeSize;
import com.dravaro.gulgram.ad.AdsPlacement;
import com.dravaro.gulgram.ad.NativeAdsActivity;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.pixabay.PixabayPreViewActivity;
import com.dravaro.gulgram.pixabay.preview.PreviewInfo;
import com.dravaro.gulgram.ui.photo.BucketData;
import com.dravaro.gulgram.ui.photo.OnBucketFragmentListener;
import com.dravaro.gulgram.ui.photo.OnPhotoFragmentListener;
import com.dravaro.gulgram.ui.photo.PhotoGridFragment;
import com.dravaro.gulgram.ui.photo.PhotoListFragment;
import com.dravaro.gulgram.utils.LogUtils;

import java.lang.ref.WeakReference;

public class PhotoActivity extends NativeAdsActivity implements OnPhotoFragmentListener, OnBucketFragmentListener {
    /**
     * Carries a selected bucket from the album list back to the activity. The WeakReference keeps
     * a queued message from holding a destroyed activity.
     */
    static class PhotoActivityHandler extends BaseCallBackHandler {
        public final static int MSG_SELECTED_BUCKET = 0;

        private final WeakReference<PhotoActivity> mRef;

        public PhotoActivityHandler(PhotoActivity act) {
            super();
            mRef = new WeakReference<PhotoActivity>(act);
        }

        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            super.handleMessage(msg);

            PhotoActivity act = mRef.get();
            // Ignored once the activity is gone or finishing, or after onDestroy has closed the
            // handler.
            if (act == null || act.isFinishing() || isClose()) return;

            switch (msg.what) {
                case MSG_SELECTED_BUCKET:
                    // A payload that is not BucketData becomes null, which skips the grid update
                    // but still closes the album list.
                    act.postSelectedBucket(msg.obj instanceof BucketData ? (BucketData)msg.obj : null);
                    break;
            }
        }
    }

    PhotoActivityHandler mUIHandler;
    TextView mAlbumName;
    ProgressBar mProgressBar;

    /**
     * Tags under which both fragments are added to R.id.container. Every later lookup, toggle and
     * removal depends on them.
     */
    private static final String FRAGMENT_TAG_GRID = "photo_grid_fragment";
    private static final String FRAGMENT_TAG_LIST = "photo_list_fragment";

    /**
     * Handles the system picker result. Only RESULT_OK with a non-null content URI is forwarded,
     * so cancelling the picker does nothing.
     */
    final ActivityResultLauncher<Intent> mSearchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                Uri contentURI = data.getData();
                if (contentURI != null) {
                    onSelectedPhoto(contentURI);
                }
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        mUIHandler = new PhotoActivityHandler(this);

        mAdsFrame = (FrameLayout) findViewById(R.id.ads_frame);
        mAdsAlert = findViewById(R.id.ads_alert);
        mAlbumName = (TextView)findViewById(R.id.album_name);
        mProgressBar = (ProgressBar)findViewById(R.id.progressbar);

        findViewById(R.id.back_btn).setOnClickListener(v -> onBack());
        findViewById(R.id.album_btn).setOnClickListener(v -> addPhotoListFragment());
        findViewById(R.id.search_btn).setOnClickListener(v -> {
            Intent intent = new Intent();
            // Show only images, no videos or anything else
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            mSearchLauncher.launch(intent);
        });

        // On recreation the fragment manager restores the grid fragment itself, so adding it again
        // would stack a second grid.
        if (savedInstanceState == null) {
            addPhotoGridFragment();
        }

        requestAd();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onSelectedBucket(BucketData item) {
        // The bucket is applied later through the handler rather than at once. postSelectedBucket
        // does the work.
        BaseCallBackHandler.SafeSendMessage(mUIHandler, PhotoActivityHandler.MSG_SELECTED_BUCKET, item, 1L);
    }

    @Override
    public void onCloseBucket() {
        removeListFragment();
    }

    @Override
    public void onSelectedPhoto(Uri contentUri) {
        // Wraps the content URI as a PreviewInfo extra for the preview screen. Grid taps and
        // picker results both arrive here.
        PreviewInfo mInfo = PreviewInfo.ContentUriToPreviewInfo(this, contentUri);
        Intent mPreviewInten = new Intent(this, PixabayPreViewActivity.class);
        mPreviewInten.putExtra("previewInfo", mInfo);
        startActivity(mPreviewInten);
    }

    @Override
    public void onLoadItem(String bucketID, int count) {
        // Only a zero count with no bucket id, meaning the all-photos view, hides the ads. An
        // empty album leaves them as they are.
        if (bucketID == null && count == 0) {
            LogUtils.d("Photo count is 0");
            setVisibleAds(false);
        }
    }

    @Override
    protected void onBack() {
        // Back first closes an open album list, and leaves the activity only when no list is
        // showing.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_LIST) != null) {
            removeListFragment();
        } else {
            super.onBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if(mUIHandler != null) {
            // Closing the handler turns any bucket message still in the queue into a no-op.
            // Glide's memory cache is then cleared to release cached images.
            mUIHandler.closeHandle();
        }

        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    public void addPhotoGridFragment() {
        PhotoGridFragment grid = PhotoGridFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.photogallery_grid_appear, R.anim.photogallery_list_disappear);
        ft.add(R.id.container, grid, FRAGMENT_TAG_GRID);
        ft.commit();
    }

    public void addPhotoListFragment() {
        // The album button toggles: pressing it while the list is open closes the list instead of
        // adding a second one.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_LIST) != null) {
            removeListFragment();
            return;
        }

        PhotoListFragment list = PhotoListFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Uses the list-appear and grid-disappear animations, the reverse pairing of those used
        // when the grid is added.
        ft.setCustomAnimations(R.anim.photogallery_list_appear, R.anim.photogallery_grid_disappear);
        ft.add(R.id.container, list, FRAGMENT_TAG_LIST);
        ft.commit();
    }

    public void removeListFragment() {
        Fragment list = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_LIST);
        if (list != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(list);
            ft.commit();
        }
    }

    /**
     * A null bucket ID stands for all photos and sets the all-photos title; any other bucket shows
     * its name. The list is closed in every case, including a null payload.
     */
    private void postSelectedBucket(BucketData data) {
        if (data != null) {
            Fragment frag = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_GRID);
            if (frag instanceof PhotoGridFragment) {
                ((PhotoGridFragment)frag).setBucket(this, data.getID());
            }
            if (data.getID() == null) {
                mAlbumName.setText(R.string.photo_btn_allphoto);
            } else {
                mAlbumName.setText(data.getName());
            }
        }

        removeListFragment();
    }

    private void requestAd() {
        // The boolean result of the request decides whether the ad area is shown.
        setVisibleAds(requestAd(AdsPlacement.SHARE_NATIVE, AdsNativeSize.SMALL, 30000L,  false));
    }
}
