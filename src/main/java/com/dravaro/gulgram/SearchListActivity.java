/*
 * Lists photos for one category and lets the user save a photo, or crop it and open it for
 * editing. The category comes from the intent. Popular and Recently go straight to
 * initRecyclerView, while any other name starts an UnsplashThread and shows progress until its
 * callback either builds the list or dismisses the progress. initRecyclerView gets a
 * PhotoViewModel for the category and observes its paged data, which onChanged pushes into
 * PhotoAdapter. Tapping a photo opens a dialog whose chosen option is stored in mCropOption before
 * the download. onDownloaded then either saves the file (option 3) or opens UCrop, and a
 * successful crop opens EditActivity. The action bar button switches between a list and a
 * two-column staggered grid.
 */
package com.dravaro.gulgram;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravaro.gulgram.base.BaseDownableActivity;
import com.dravaro.gulgram.room.PhotoRoomDatabase;
import com.dravaro.gulgram.room.PhotoViewModel;
import com.dravaro.gulgram.room.PhotoViewModelFactory;
import com.dravaro.gulgram.room.entity.Photo;
import com.dravaro.gulgram.ui.search.UnsplashThread;
import com.dravaro.gulgram.unslpash.UnsplashService;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.GlideUtil;
import com.dravaro.gulgram.utils.HttpRequestor;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.StorageUtils;
import com.dravaro.gulgram.utils.UcropUtils;
import com.dravaro.gulgram.view.DialogBase;
import com.dravaro.gulgram.view.DialogPhotoUnsplash;
import com.dravaro.gulgram.view.DynamicHeightImageView;
import com.dravaro.gulgram.view.SpacesItemDecoration;
import com.dravaro.gulgram.view.SpacesStaggeredItemDecoration;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;

public class SearchListActivity extends BaseDownableActivity implements Observer<PagedList<Photo>> {

    RecyclerView mRecyclerView;
    RecyclerView.ItemDecoration mItemDecoration;
    PhotoViewModel mViewModel;
    ImageButton mTransBtn;
    TextView mTitleView;
    PhotoClickListener mItemClickListener;

    /**
     * Set in downloadImage and read in onDownloaded and startCropActivity to choose between saving
     * and the crop ratio.
     */
    private int mCropOption;

    public SearchListActivity() {
        super();
    }

    @Override
    protected void onActionBarCreate(ViewGroup actionbar) {
        super.onActionBarCreate(actionbar);

        View findview = getLayoutInflater().inflate(R.layout.actionbar_mywork, actionbar);

        findview.findViewById(R.id.actionbar_back).setOnClickListener(view -> onBack());

        mTransBtn = findview.findViewById(R.id.actionbar_translist);
        mTransBtn.setOnClickListener(view -> {
            changeRecyclerViewlayout();
        });
        mTransBtn.setImageResource(R.drawable.ic_view_compact_black_24dp);

        mTitleView = findview.findViewById(R.id.actionbar_text);
        // Starts blank; onContentCreate fills it only when a non-empty category was passed.
        mTitleView.setText("");
    }

    @Override
    protected void onContentCreate(ViewGroup content, int position) {
        super.onContentCreate(content, position);

        String category = null;
        String category_ko = null;

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extra = intent.getExtras();
            if (extra != null && extra.containsKey("category")) {
                category = extra.getString("category");
            }
            if (extra != null && extra.containsKey("category_ko")) {
                category_ko = extra.getString("category_ko");
            }
        }

        // Each callback receives the Photo bound to the row at click time; onClickImage routes the
        // dialog's chosen option into downloadImage along with the photo's download and trigger
        // URLs.
        mItemClickListener = new PhotoClickListener() {
            @Override
            public void onClickImage(Photo photo) {
                new DialogPhotoUnsplash(SearchListActivity.this) {

                    @Override
                    protected void update(int option) {

                        downloadImage(photo.getDownloadUrl(), photo.getTirggerUrl(), option);
                    }
                }.show();
            }

            @Override
            public void onClickUser(Photo photo) {
                UnsplashService.PhotoLink(SearchListActivity.this, photo.getAuthorUrl());
            }

            @Override
            public void onClickUnsplash() {
                UnsplashService.AppLink(SearchListActivity.this);
            }
        };

        mRecyclerView = new RecyclerView(this);
        // The view is added before the category check, so an empty or missing category leaves a
        // blank list with no adapter or layout manager.
        content.addView(mRecyclerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        if (category == null || category.isEmpty()) {
            return;
        }

        // The Korean label is shown only when it was passed and the app language is ko; searches
        // typed by the user carry no category_ko and always show the word.
        if (category_ko != null && "ko".equals(FirebaseUtil.LANGUAGE)) {
            mTitleView.setText(category_ko);
        } else {
            mTitleView.setText(category);
        }

        // These two names match the fixed entries added in SearchCategoryActivity and skip the
        // UnsplashThread fetch.
        if ("Popular".equals(category)) {
            initRecyclerView("Popular");
        } else if("Recently".equals(category)) {
            initRecyclerView("Recently");
        } else {
            // The callback holds the activity through a WeakReference, so a slow fetch does not
            // keep a finished activity alive.
            UnspashHandler handler = new UnspashHandler(this);
            PhotoRoomDatabase database = PhotoRoomDatabase.getDatabase(this);

            new UnsplashThread(database.myDao(), category, handler).start();

            mBaseBackHandler = handler;

            // Progress stays visible until the callback's onSuccess builds the list or its onFail
            // dismisses it.
            showProgress();
        }
    }

    /**
     * Each callback returns early when the activity has been collected, is destroyed, or isClose()
     * is true, so no view is touched after the screen is gone.
     */
    static class UnspashHandler extends UnsplashThread.UnsplashCallback {
        WeakReference<SearchListActivity> mRef;

        UnspashHandler(SearchListActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        protected void onSuccess(String category) {
            SearchListActivity activity = mRef.get();
            if (activity == null || activity.isDestroyed() || isClose()) {
                return;
            }

            activity.initRecyclerView(category);
        }

        @Override
        protected void onFail() {
            SearchListActivity activity = mRef.get();
            if (activity == null || activity.isDestroyed() || isClose()) {
                return;
            }

            activity.loadFail();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful UCrop result is handled; a cancelled crop or any other request code
        // does nothing beyond the base handling.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);

            if (resultUri != null) {
                LogUtils.d(resultUri.toString());

                Intent intent = new Intent(this, EditActivity.class);
                // EditActivity receives the path from the crop's output Uri, together with a black
                // style color.
                intent.putExtra("extra_key_bitmap_path", resultUri.getPath());
                intent.putExtra("extra_key_style_color", Color.BLACK);
                startActivity(intent);
            }

        }
    }

    @Override
    public void onChanged(PagedList<Photo> photos) {

        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Lists that arrive while no PhotoAdapter is attached are ignored; submitList diffs each
        // new list against the current one using DIFF_CALLBACK.
        if (adapter instanceof PhotoAdapter) {
            ((PhotoAdapter) adapter).submitList(photos);
        }
    }

    @Override
    protected void onDownloaded(String path) {
        super.onDownloaded(path);
        // Option 3 saves the downloaded file directly; every other option goes on to cropping,
        // which also handles a null path.
        if( mCropOption == 3 ) {
            localsave(path);
        } else {
            startCropActivity(path);
        }
    }

    private void loadFail() {
        dissmissProgress();
    }

    @Override
    protected void onDestroy() {

        if (mRecyclerView != null) {
            // Detaching the adapter before the base teardown lets RecyclerView release its item
            // views, whose holders keep the click listener that refers to this activity.
            mRecyclerView.setAdapter(null);
        }

        super.onDestroy();
    }

    private void initRecyclerView(String category) {

        PhotoViewModelFactory factory = new PhotoViewModelFactory(getApplication(), category);
        // ViewModelProviders returns the PhotoViewModel already held for this activity if one
        // exists, and uses the factory and its category only to create a new one.
        mViewModel = ViewModelProviders.of(this, factory).get(PhotoViewModel.class);
        mViewModel.mData.observe(this, this);

        PhotoAdapter adapter = new PhotoAdapter(mItemClickListener);
        mRecyclerView.setAdapter(adapter);

        // Right after setAdapter no layout manager is set yet, so this first call takes the list
        // branch with layout status 0; later presses of the button then alternate.
        changeRecyclerViewlayout();
        dissmissProgress();
    }

    private void downloadImage(String url, String tirggerUrl, int op) {

        // Stored before the download starts because onDownloaded reads it to choose between saving
        // and cropping.
        mCropOption = op;
        doDownload(url);

        // Request the photo's download trigger URL in the background
        new Thread(() -> {
            // The trigger request runs regardless of how the download turns out; an empty URL
            // skips it, and any error is only logged.
            if (tirggerUrl != null && !tirggerUrl.isEmpty()) {
                try {
                    HttpRequestor request = new HttpRequestor(new URL(tirggerUrl));
                    request.addParameter("client_id", "YOUR_UNSPLASH_CLIENT_ID");
                    request.sendGet();
                } catch(Exception e) {
                    LogUtils.e(e);
                }
            }
        }).start();
    }

    private void startCropActivity(String path) {

        // A null path is reported with a sorry dialog, and nothing is cropped.
        if (path == null) {
            DialogBase dialogBase;

            dialogBase = new DialogBase(this);
            dialogBase.setBaseTitle(R.string.dlg_sorry_title)
                    .setSub1(R.string.search_dlg_fail_download)
                    .setNormalBtn(R.string.common_ok, () -> {
                    })
                    .show();
            return;
        }

        Uri uri = Uri.fromFile(new File(path));
        // Option 0 asks for a 1:1 crop and option 1 for 4:5; option 2 or any other value passes 0
        // by 0 to UcropUtils.
        if (mCropOption == 0) {
            UcropUtils.Send(this, uri, 1f, 1f);
        } else if (mCropOption == 1) {
            UcropUtils.Send(this, uri, 4f, 5f);
        } else {
            UcropUtils.Send(this, uri, 0f, 0f);
        }
    }

    private void localsave(String path) {

        String name = StorageUtils.createRandomJPGName();
        // A null result from InsertJPG is treated as a failure and ends with the failure dialog.
        if (StorageUtils.InsertJPG(this, path, name) == null) {
            DialogBase dialogBase;
            dialogBase = new DialogBase(this);
            dialogBase.setBaseTitle(R.string.dlg_fail_save_title)
                    .setNormalBtn(R.string.common_ok, null)
                    .show();
            return;
        }

        // The location shown is composed from the app name and the generated file name, not read
        // back from InsertJPG.
        String fullpath = "Pictures/" + getString(R.string.app_name) + "/" + name;
        DialogBase dialogBase;
        dialogBase = new DialogBase(this);
        dialogBase.setBaseTitle(R.string.dlg_success_save_title)
                .setSub1(fullpath)
                .setNormalBtn(R.string.common_ok, null)
                .show();
    }

    private void changeRecyclerViewlayout() {

        // Nothing changes until a PhotoAdapter is attached, so the toggle button does nothing
        // before the list is built.
        if(mRecyclerView == null ) {
            return;
        }

        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        PhotoAdapter photoAdapter = null;
        if (adapter instanceof PhotoAdapter) {
            photoAdapter = (PhotoAdapter) adapter;
        }
        if ( photoAdapter == null ) {
            return;
        }

        // The old decoration is removed first, so only one spacing decoration stays attached after
        // each switch.
        if(mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }

        int backColor = ContextCompat.getColor(this, R.color.backgroung_white);
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // StaggeredGridLayoutManager is not a LinearLayoutManager, so this check alternates
        // between the two layouts; a null manager also falls into the list branch.
        if( layoutManager instanceof LinearLayoutManager) {
            // 1: staggered grid layout
            photoAdapter.setLayoutStatus(1);

            int itemInset = getResources().getDimensionPixelSize(R.dimen.item_staggered_inset_size);
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            mItemDecoration = new SpacesStaggeredItemDecoration(2, itemInset, backColor);
        } else {
            // 0: linear list layout
            photoAdapter.setLayoutStatus(0);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            int itemInset = getResources().getDimensionPixelSize(R.dimen.item_list_inset_size);
            int elevaition = getResources().getDimensionPixelSize(R.dimen.card_view_elevation);
            mItemDecoration = new SpacesItemDecoration(1, itemInset, elevaition, backColor, true);
        }
        mRecyclerView.addItemDecoration(mItemDecoration);
    }

    /**
     * Row callbacks for taps on the photo, on the author name and on the Unsplash label.
     */
    interface PhotoClickListener {
        void onClickImage(Photo photo);
        void onClickUser(Photo photo);
        void onClickUnsplash();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        Photo mPhoto;
        PhotoClickListener mListener;
        LinearLayout mSignFrame;
        TextView mName;
        TextView mUnsplash;
        DynamicHeightImageView mImageView;

        PhotoViewHolder(View view, PhotoClickListener listener) {
            super(view);

            mListener = listener;

            mSignFrame = view.findViewById(R.id.unslpashsign);
            mName = view.findViewById(R.id.profiletext);
            mUnsplash = view.findViewById(R.id.unslpashtext);
            mImageView = view.findViewById(R.id.imageview);

            // The listeners are set once per holder and read mPhoto when clicked, so a recycled
            // holder reports the photo bound last; after clear() mPhoto is null, and taps on the
            // image or the name do nothing.
            mName.setOnClickListener(v -> {
                if (mListener != null && mPhoto != null) {
                    mListener.onClickUser(mPhoto);
                }
            });

            mUnsplash.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickUnsplash();
                }
            });

            mImageView.setOnClickListener(v -> {
                if (mListener != null && mPhoto != null) {
                    mListener.onClickImage(mPhoto);
                }
            });
        }

        void bindTo(Photo photo, int layoutStatus) {

            mPhoto = photo;

            // The image view takes width over height, so 4000 by 3000 gives 1.333; square photos,
            // or ones with a zero or negative size, fall back to 1.
            if( mPhoto.getWidth() > 0 && mPhoto.getHeight() > 0 && mPhoto.getWidth() != mPhoto.getHeight()) {
                float ratio = (float)mPhoto.getWidth()/mPhoto.getHeight();
                mImageView.setAspectRatio(ratio);
            } else {
                mImageView.setAspectRatio(1f);
            }

            GlideUtil.loadImage(mPhoto.getSmallUrl(), mImageView);
            // The author and Unsplash labels show only in the list layout (status 0); the grid
            // hides them.
            if(layoutStatus == 0) {
                mSignFrame.setVisibility(View.VISIBLE);
                mName.setText(mPhoto.getAuthorName());
                mUnsplash.setText("Unsplash");
            } else {
                mSignFrame.setVisibility(View.GONE);
            }
        }

        void clear() {
            mPhoto = null;
            mSignFrame.setVisibility(View.GONE);
            mImageView.setAspectRatio(1f);
            GlideUtil.clear(mImageView);
        }
    }

    static class PhotoAdapter extends PagedListAdapter<Photo, PhotoViewHolder> {

        /**
         * Rows count as the same item when their _id values match.
         */
        static DiffUtil.ItemCallback<Photo> DIFF_CALLBACK = new DiffUtil.ItemCallback<Photo>() {

            @Override
            public boolean areItemsTheSame(@NonNull Photo oldItem, @NonNull Photo newItem) {
                return oldItem.get_id() == newItem.get_id();
            }

            @Override
            public boolean areContentsTheSame(@NonNull Photo oldItem, @NonNull Photo newItem) {
                return oldItem.get_id() == newItem.get_id();
            }
        };

        PhotoClickListener mListener;
        /**
         * 0 for the list layout and 1 for the staggered grid; it is read at bind time, so it
         * affects rows bound after setLayoutStatus.
         */
        int mLayoutStatus = 0;

        PhotoAdapter(PhotoClickListener listener) {
            super(DIFF_CALLBACK);
            mListener = listener;
        }

        @NonNull
        @Override
        public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_unsplash, viewGroup, false);
            return new PhotoViewHolder(view, mListener);
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoViewHolder photoViewHolder, int i) {
            // A paged list can return null for a position whose page is not loaded yet, and such
            // rows are cleared.
            Photo photo = getItem(i);
            if (photo != null) {
                photoViewHolder.bindTo(photo, mLayoutStatus);
            } else {
                photoViewHolder.clear();
            }
        }

        void setLayoutStatus(int status) {
            mLayoutStatus = status;
        }
    }
}
