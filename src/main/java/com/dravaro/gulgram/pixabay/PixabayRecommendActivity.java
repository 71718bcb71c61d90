/*
 * Shows recommended images from Firebase Storage in a two-column staggered grid, and lets the user
 * preview one and download a larger copy. Tapping a cell stores its reference in mSelectedData,
 * opens a preview, and on update downloads the matching "_1280" file from a separate storage
 * folder. onDownloaded then records the file under the tapped image's name. Each image's
 * width-to-height ratio is cached in PixabayService.RECOMMEND_ASPECT by name. The first load
 * measures the ratio through a Glide listener, and later binds size the cell before loading.
 */
package com.dravaro.gulgram.pixabay;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.view.DynamicHeightImageView;
import com.dravaro.gulgram.view.SpacesStaggeredItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PixabayRecommendActivity extends PixabayBaseActivity {

    RecyclerView mRecyclerView;
    PhotoAdapter mAdapter;
    /**
     * Set on each tap and read later by the preview's update callback and by onDownloaded, so both
     * use the most recently tapped image.
     */
    StorageReference mSelectedData = null;

    @Override
    protected void onActionBarCreate(@NonNull ViewGroup parent) {
        super.onActionBarCreate(parent);
        setTitle(getResources().getString(R.string.pixabay_recommanded));
    }

    @Override
    protected void onContentCreate(@NonNull ViewGroup parent, int gravity) {
        super.onContentCreate(parent, gravity);
        mRecyclerView = new RecyclerView(this);
        mAdapter = new PhotoAdapter(new PhotoClickListener() {
            @Override
            public void onClickImage(StorageReference data) {
                mSelectedData = data;
                showPreview(mSelectedData, new PixabayPreviewView.OnClickListener() {
                    @Override
                    public void update(int gravity) {
                        // Maps the grid image's name to its large copy. For example "abc_640.jpg"
                        // becomes "abc_1280.jpg", which is then looked up under the 1280 folder.
                        // Every "_640" in the name is replaced.
                        String filename = mSelectedData.getName().replaceAll("_640", "_1280");
                        StorageReference download = FirebaseUtil.getPixabayRecommend1280Ref().child(filename);
                        downloadImage(download, gravity);
                    }

                    @Override
                    public void close() {
                        closePreView();
                    }
                });
            }

        });
        mRecyclerView.setAdapter(mAdapter);
        int space = getResources().getDimensionPixelSize(R.dimen.item_staggered_inset_size);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new SpacesStaggeredItemDecoration(2, space, 0));
        parent.addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Called last so that mAdapter, which applyFirebaseData fills, already exists.
        queryRecommendList();
    }

    @Override
    protected void onDownloaded(@NonNull String path) {
        super.onDownloaded(path);
        if (mSelectedData != null) {
            // The record name comes from the tapped grid image, for example "used_abc_640.jpg",
            // not from the downloaded 1280 file.
            usedSave(path, "used_" + mSelectedData.getName());
        }
    }

    @Override
    protected void onDestroy() {
        if (mRecyclerView != null) {
            // Detaching the adapter lets the RecyclerView release its item views before the
            // activity is destroyed.
            mRecyclerView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    protected void applyFirebaseData(List<StorageReference> result) {
        // A null or empty result leaves the grid unchanged, but the progress indicator is still
        // dismissed.
        if (result != null && result.size() > 0) {
            mAdapter.setItems(result);
        }
        dissmissProgress();
    }

    interface PhotoClickListener {
        void onClickImage(StorageReference data);
    }

    /**
     * Glide results reach the image view through a Handler that holds only a weak reference to the
     * view. mGlideListener is attached only when no ratio is cached for the photo.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        StorageReference mPhoto;
        DynamicHeightImageView mImageView;
        RequestListener<Drawable> mGlideListener;
        ImageViewUpdateHandler mHandler;

        PhotoViewHolder(View itemView, PhotoClickListener listener) {
            super(itemView);
            mImageView = (DynamicHeightImageView) itemView.findViewById(R.id.imageview);
            mImageView.setOnClickListener(v -> {
                if (listener != null && mPhoto != null) {
                    listener.onClickImage(mPhoto);
                }
            });

            mGlideListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide handle the failure in its usual way.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // A zero or negative intrinsic size is skipped, so nothing is cached or
                    // resized. Example: a 640x427 drawable caches about 1.499 and posts arg1=640,
                    // arg2=427.
                    if (resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
                        float aspect = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                        PixabayService.RECOMMEND_ASPECT.put(mPhoto.getName(), aspect);
                        // Clears any update still pending for this holder, so only the newest size
                        // is applied.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.obtainMessage(0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight()).sendToTarget();
                    }
                    // Returning false lets Glide still put the drawable into the view.
                    return false;
                }
            };
            // The listener above reads mHandler only when a load finishes, so creating the handler
            // afterwards is enough. The no-argument Handler uses the Looper of the thread that
            // builds the holder.
            mHandler = new ImageViewUpdateHandler(mImageView);
        }


        void bindTo(StorageReference data) {

            mPhoto = data;
            Float aspect = PixabayService.RECOMMEND_ASPECT.get(mPhoto.getName());
            // With a cached ratio the cell is sized before loading, so it keeps its height.
            // Without one, the listener measures the image and resizes the cell once the image
            // arrives.
            if (aspect != null) {
                mImageView.setAspectRatio(aspect);
                Glide.with(mImageView.getContext())
                        .load(mPhoto)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(mImageView);
            } else {
                Glide.with(mImageView.getContext())
                        .load(mPhoto)
                        .addListener(mGlideListener)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(mImageView);
            }
        }

    }

    static class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

        List<StorageReference> mItems = new ArrayList<>();
        PhotoClickListener mListener;

        PhotoAdapter(PhotoClickListener listener) {
            mListener = listener;
        }

        /**
         * Appends the incoming items last-first. For example [a, b, c] shows as c, b, a. A null or
         * empty list changes nothing.
         */
        void setItems(List<StorageReference> items) {
            if (items != null && items.size() > 0) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    mItems.add(items.get(i));
                }
                notifyItemRangeInserted(0, mItems.size());
            }
        }

        @NonNull
        @Override
        public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pixabay_recommend, parent, false);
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

        StorageReference getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            if (mItems != null && mItems.size() > position) {
                return mItems.get(position);
            } else {
                return null;
            }
        }
    }

    private static class ImageViewUpdateHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep the view alive.
         */
        private final WeakReference<DynamicHeightImageView> mRef;

        ImageViewUpdateHandler(DynamicHeightImageView imageView) {
            mRef = new WeakReference<>(imageView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DynamicHeightImageView imageView = mRef.get();
            // The positive-size check prevents a divide by zero. The ratio is width over height,
            // the same value the listener cached.
            if (imageView != null && msg.arg1 > 0 && msg.arg2 > 0) {
                imageView.setAspectRatio((float) msg.arg1 / msg.arg2);
            }
        }
    }

}
