/*
 * Shows photo results either as a list or as a staggered grid, and turns taps into downloads or
 * external links. onCreateAdapter supplies UnsplashAdapter, which picks a holder type per view
 * type. Both holders size their image from the photo's aspect ratio and load its small URL through
 * mGlideRequestManager when that is set. Tapping a photo opens DialogPhotoEdit, whose update
 * callback passes the photo's download URL, trigger URL and chosen type to the hosting context.
 * onAttach requires that context to implement SearchPhotoListener.
 */
package com.dravaro.gulgram.ui.search;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseListFragment;
import com.dravaro.gulgram.ui.model.BGPhoto;
import com.dravaro.gulgram.unslpash.UnsplashService;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DialogPhotoEdit;
import com.dravaro.gulgram.view.DynamicHeightImageView;

public abstract class SearchPhotoFragment extends BaseListFragment {

    public interface SearchPhotoListener {
        void onDownload(String download_url, String trigger_url, int download_type);
    }

    // 9981: list layout
    private int mLayoutType = 9981;
    /**
     * Assigned in onAttach and non-null from then on, because onAttach throws for any context that
     * does not implement the interface.
     */
    protected SearchPhotoListener mSearchPhotoListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchPhotoListener) {
            mSearchPhotoListener = (SearchPhotoListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPostSelectedListener");
        }
    }

    @NonNull
    @Override
    protected LayoutTransAdapter onCreateAdapter() {
        return new UnsplashAdapter();
    }

    @Override
    public int getLayoutType() {
        return mLayoutType;
    }

    /**
     * The type is stored first, so getLayoutType already returns the new value while
     * setRecyclerType runs.
     */
    public void setLayoutType(int type) {
        mLayoutType = type;
        setRecyclerType();
    }

    /**
     * A null photo shows no dialog. The anonymous dialog captures bgPhoto, so the download always
     * uses the photo that was tapped, even if the holder is rebound to another photo before the
     * user picks a type.
     */
    private void clickPhoto(BGPhoto bgPhoto) {

        if (bgPhoto != null) {
            new DialogPhotoEdit(getContext()) {
                @Override
                protected void update(int dtype) {
                    mSearchPhotoListener.onDownload(bgPhoto.getDownload_url(), bgPhoto.getTrigger_url(), dtype);
                }
            }.show();
        }
    }

    private void clickSponser() {
        // getContext returns null once the fragment is detached, so the link is opened only while
        // it is attached.
        Context context = getContext();
        if (context != null)
            UnsplashService.AppLink(context);
    }

    private void clickUser(String author_url) {
        Context context = getContext();
        if (context != null)
            UnsplashService.PhotoLink(context, author_url);
    }

    class UnsplashAdapter extends LayoutTransAdapter<BGPhoto> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 9983: staggered grid layout
            if (viewType == 9983) {
                // attachToRoot is false because RecyclerView adds the item view itself. The parent
                // is still passed so the layout parameters from the item XML are applied.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unsplash_staggered, parent, false);
                return new GridTypeViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unsplash, parent, false);
                return new ListTypeViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            BGPhoto photo = getItem(position);

            // This method tests for 9981 while onCreateViewHolder tests for 9983, so the holder
            // cast matches the created holder only when the view type is one of those two values.
            if (getItemViewType(position) == 9981) {
                ((ListTypeViewHolder) holder).setPhoto(photo);
            } else {
                ((GridTypeViewHolder) holder).setPhoto(photo);
            }
        }

        /**
         * List row holder. Its annotated fields and click methods are wired by the binding class
         * when ButterKnife.bind runs in the constructor.
         */
        class ListTypeViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.imageview)
            DynamicHeightImageView mImageView;
            @BindView(R.id.unslpashsign)
            LinearLayout mSignFrame;

            @BindView(R.id.profiletext)
            TextView mName;
            @BindView(R.id.unslpashtext)
            TextView mUnsplash;
            /**
             * Last photo passed to setPhoto. The click handlers read it, so it is null until the
             * first bind.
             */
            BGPhoto mPhoto;

            public ListTypeViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            public void setPhoto(@NonNull BGPhoto photo) {

                mPhoto = photo;
                // Holders are reused across rows, so any background on the image view is removed
                // before the new photo is shown.
                mImageView.setBackground(null);

                // For 1200×800 the ratio is 1.5. A square photo, or any zero or negative
                // dimension, falls back to 1, which also keeps a zero height out of the division.
                if (mPhoto.getWidth() > 0 && mPhoto.getHeight() > 0 && mPhoto.getWidth() != mPhoto.getHeight()) {
                    mImageView.setAspectRatio(((float) mPhoto.getWidth()) / ((float) mPhoto.getHeight()));
                } else {
                    mImageView.setAspectRatio((float) 1);
                }

                mSignFrame.setVisibility(View.VISIBLE);
                mName.setText(mPhoto.getAuthor_name());

                // Without a request manager no load starts, and a reused row keeps the image from
                // its previous photo.
                if (mGlideRequestManager != null)
                    mGlideRequestManager.load(mPhoto.getSmall_url()).into(mImageView);
            }

            @OnClick(R.id.profiletext)
            void onClickProfile(View view) {
                // Author URL is set during conversion only when the user data has links, so a
                // photo without one ignores taps on the name.
                if (mPhoto.getAuthor_url() != null) {
                    clickUser(mPhoto.getAuthor_url());
                }
            }

            @OnClick(R.id.unslpashtext)
            void onClickUnslpash(View view) {
                clickSponser();
            }

            @OnClick(R.id.imageview)
            void onClickImageView(View view) {
                clickPhoto(mPhoto);
            }
        }

        /**
         * Grid cell holder. It finds its single view by hand and uses a plain click listener, so
         * it has no debouncing and no unbind step.
         */
        class GridTypeViewHolder extends RecyclerView.ViewHolder {
            DynamicHeightImageView mPhotoView;
            BGPhoto mPhoto;

            GridTypeViewHolder(View view) {
                super(view);
                mPhotoView = view.findViewById(R.id.dynamicImageview);

                mPhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d(mPhoto.getThumnail_url());

                        clickPhoto(mPhoto);
                    }
                });
            }

            public void setPhoto(@NonNull BGPhoto photo) {

                mPhoto = photo;

                // Same sizing rule as the list holder: for example, 800×1200 gives about 0.667,
                // and a square or missing size gives 1.
                if (mPhoto.getWidth() > 0 && mPhoto.getHeight() > 0 && mPhoto.getWidth() != mPhoto.getHeight()) {
                    mPhotoView.setAspectRatio(((float) mPhoto.getWidth()) / ((float) mPhoto.getHeight()));
                } else {
                    mPhotoView.setAspectRatio((float) 1);
                }

                if (mGlideRequestManager != null)
                    mGlideRequestManager.load(mPhoto.getSmall_url()).into(mPhotoView);
            }
        }
    }
}
