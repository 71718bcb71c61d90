/*
 * Shows Pixabay search results, filtered by the color, search and category extras, in a two-column
 * staggered grid with each photo's user name. It loads more pages when the list is scrolled to the
 * bottom. queryData starts a PixabayThread for page mPage, and applyPixabayData appends the
 * results and either advances mPage or sets it to 0 to stop paging. Tapping a photo previews its
 * webformat URL and downloads the large-image URL. Tapping the user row opens the photo's page
 * URL, and each download is recorded by photo id.
 */
package com.dravaro.gulgram.pixabay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.utils.GlideUtil;
import com.dravaro.gulgram.view.DynamicHeightImageView;
import com.dravaro.gulgram.view.SpacesStaggeredItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PixabayResultActivity extends PixabayBaseActivity {

    RecyclerView mRecyclerView;
    PhotoAdapter mAdapter;
    /**
     * An empty string stands for each filter whose extra is absent.
     */
    String mSearchWord = "";
    String mColor = "";
    String mCategory = "";
    /**
     * The page number for the next query. queryData allows only 1 to 5, and 0 means paging has
     * stopped, so at most five pages are requested.
     */
    int mPage = 1;
    PixabayData mSelectedData = null;

    @Override
    protected void onContentCreate(@NonNull ViewGroup parent, int gravity) {
        super.onContentCreate(parent, gravity);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("color")) {
                mColor = bundle.getString("color");
            }

            if (bundle != null && bundle.containsKey("search")) {
                mSearchWord = bundle.getString("search");
            }

            if (bundle != null && bundle.containsKey("category")) {
                mCategory = bundle.getString("category");
            }

            if (bundle != null && bundle.containsKey("title")) {
                setTitle(bundle.getString("title"));
            }

        }

        mRecyclerView = new RecyclerView(this);
        parent.addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mAdapter = new PhotoAdapter(new PhotoClickListener() {
            @Override
            public void onClickImage(PixabayData data) {
                mSelectedData = data;
                showPreview(mSelectedData.getWebformatURL(), new PixabayPreviewView.OnClickListener() {
                    @Override
                    public void update(int gravity) {
                        downloadImage(mSelectedData.getLargeImageURL(), gravity);
                    }

                    @Override
                    public void close() {
                        closePreView();
                    }
                });
            }

            @Override
            public void onClickUser(PixabayData data) {
                // Opens the photo's Pixabay page rather than the image itself.
                PixabayService.link(PixabayResultActivity.this,data.getPageURL());
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        int space = getResources().getDimensionPixelSize(R.dimen.item_staggered_inset_size);
        int edge = ContextCompat.getColor(this, R.color.backgroung_white);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new SpacesStaggeredItemDecoration(2, space, edge));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list is at its bottom. This fires on
                // every such scroll event, and queryData ignores the repeats.
                if (!recyclerView.canScrollVertically(1)) {
                    queryData();
                }
            }
        });
        queryData();
    }

    @Override
    protected void onDownloaded(@NonNull String path) {
        super.onDownloaded(path);
        if (mSelectedData != null) {
            // For example, id 12345 is recorded as "used_12345.dat".
            usedSave(path, "used_" + mSelectedData.getId() + ".dat");
        }
    }

    @Override
    protected void onDestroy() {
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    protected void applyPixabayData(List<PixabayData> result) {
        if (result != null && result.size() > 0) {
            mAdapter.setItems(result);
            // Exactly 200 results counts as a full page, so another page may follow. A shorter
            // page, or a null or empty result, sets mPage to 0 and stops paging. For example, a
            // page 3 with 150 results ends it. The count is taken before the adapter's jpg filter.
            if (result.size() == 200) {
                mPage++;
                dissmissProgress();
                return;
            }
        }
        mPage = 0;
        dissmissProgress();
    }

    interface PhotoClickListener {
        void onClickImage(PixabayData data);

        void onClickUser(PixabayData data);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        PixabayData mPhoto;
        DynamicHeightImageView mImageView;
        TextView mName;
        LinearLayout mUserFrame;

        PhotoViewHolder(View itemView, PhotoClickListener listener) {
            super(itemView);
            mUserFrame = itemView.findViewById(R.id.pixabay_userframe);
            mName = itemView.findViewById(R.id.pixabay_user);
            mImageView = (DynamicHeightImageView) itemView.findViewById(R.id.imageview);
            mUserFrame.setOnClickListener(v -> {
                if (listener != null && mPhoto != null) {
                    listener.onClickUser(mPhoto);
                }
            });
            mImageView.setOnClickListener(v -> {

                if (listener != null && mPhoto != null) {
                    listener.onClickImage(mPhoto);
                }
            });
        }

        void bindTo(PixabayData data) {
            mPhoto = data;
            float view_ratio=1f;
            // The ratio falls back to 1 when a dimension is missing. For example, 640x426 gives
            // about 1.502.
            if (mPhoto.getWebformatWidth() > 0 && mPhoto.getWebformatHeight() > 0 && mPhoto.getWebformatWidth()!=mPhoto.getWebformatHeight() ) {
                view_ratio= (float) mPhoto.getWebformatWidth() / (float) mPhoto.getWebformatHeight();
            }
            mImageView.setAspectRatio(view_ratio);
            GlideUtil.loadImage(mPhoto.getWebformatURL(), mImageView);

            mUserFrame.setVisibility(View.VISIBLE);
            mName.setText(mPhoto.getUser());
        }

    }

    static class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

        List<PixabayData> mItems = new ArrayList<>();
        PhotoClickListener mListener;

        PhotoAdapter(PhotoClickListener listener) {
            mListener = listener;
        }

        void setItems(List<PixabayData> items) {
            int start = mItems.size();
            int count = 0;
            // Keeps only items whose large-image URL ends in the extension "jpg" after the last
            // dot, matched case-sensitively. A URL with no dot is compared whole.
            for (PixabayData item : items) {
                String url = item.getLargeImageURL();
                String type = url.substring(url.lastIndexOf(".") + 1);
                if ("jpg".equals(type)) {
                    mItems.add(item);
                    count++;
                }
            }
            // Only the kept items are announced, starting at the previous end of the list.
            notifyItemRangeInserted(start, count);
        }

        @NonNull
        @Override
        public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pixabay, parent, false);
            return new PhotoViewHolder(view, mListener);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            holder.bindTo(getItem(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        PixabayData getItem(int position) {
            if (mItems != null && mItems.size() > position) {
                return mItems.get(position);
            } else {
                return null;
            }
        }
    }

    private synchronized void queryData() {
        // A call that passes this check shows progress before it starts the thread. Calls made
        // while isProgress() is true, or when mPage is outside 1 to 5, start nothing.
        if (mPage > 0 && mPage <= 5 && !isProgress()) {
            showProgress();
            new PixabayThread(mCategory, mSearchWord, mColor, mPage, mFolderProvider, mPixabaycallback).start();
        }
    }

}
