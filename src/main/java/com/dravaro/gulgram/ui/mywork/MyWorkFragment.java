/*
 * Fragment that lists saved project .json files and lets the user edit, delete, share or download
 * each one. onLoadData starts a SearchThread that scans the project directory off the main thread,
 * sorts the paths in reverse, inserts an "ads" marker at index 1 and passes the list to the base
 * class's data-load listener. The adapter draws either list rows with their own buttons and an ad
 * slot (layout type 9981) or grid cells that open DialogMyWorkMenu on tap. Edit launches
 * EditActivity for a result and refreshes the remembered row, delete removes the images and the
 * project file, and share and download go to the host activity through OnFragmentListener.
 */
package com.dravaro.gulgram.ui.mywork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.EditActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ad.AdsView;
import com.dravaro.gulgram.base.BaseListFragment;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.ProjectData;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DialogBase;
import com.dravaro.gulgram.view.DynamicHeightImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MyWorkFragment extends BaseListFragment {

    /**
     * Request code sent with the EditActivity launch and matched again in onActivityResult.
     */
    public static int REQUEST_CODE_EDIT = 9901;
    /**
     * The adapter compares view types against 9981: that value inflates item_mywork with
     * MyWorkViewHolder, and any other value inflates item_myworkgrid with MyWorkGirdViewHolder.
     */
    private int mLayoutType = 9981;
    private SearchThread mSearchThread;

    private AdsView mAdsView;
    /**
     * Row index of the project last sent to EditActivity; -1 until editProject runs, and read only
     * when the edit result comes back.
     */
    private int mEditPosition = -1;
    private OnFragmentListener mListener;

    /**
     * The host must implement OnFragmentListener or attaching fails with a RuntimeException, which
     * is why shareProject and downProject can call mListener without a null check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentListener) {
            mListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * onCreateAdapter also assigns a new AdsView to mAdsView, so whichever of the two runs later
     * holds the view that onDestroyView destroys.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdsView = new AdsView(getContext());
        mAdsView.setListener(new AdsView.AdsViewListener() {
            @Override
            public void onFinish() {}

            @Override
            public void onClosed() {}
        });
    }

    /**
     * Only a successful edit refreshes anything, and only the remembered row, after checking it is
     * still inside the adapter (a deletion may have shrunk the list meanwhile).
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK) {
            if (mAdapter != null) {
                if (mEditPosition >= 0 && mEditPosition < mAdapter.getItemCount()) {
                    mAdapter.notifyItemChanged(mEditPosition);
                }
            }
        }
    }
    /**
     * Creates the AdsView, requests an ad and hands it to the adapter, which places it in the row
     * whose item is the "ads" marker.
     */
    @Override
    protected LayoutTransAdapter onCreateAdapter() {
        mAdsView = new AdsView(getContext());
        mAdsView.requestAd(1);
        MyWorkAdpaper adapter = new MyWorkAdpaper();
        adapter.setAdsView(mAdsView);
        return adapter;
    }

    /**
     * Interrupting the search thread clears its running flag, so a scan that finishes after the
     * view is gone never delivers its list.
     */
    @Override
    public void onDestroyView() {
        if (mSearchThread != null && mSearchThread.isAlive()) {
            mSearchThread.interrupt();
        }

        if (mAdsView != null) {
            mAdsView.destory();
            mAdsView = null;
        }
        super.onDestroyView();
    }
    @Override
    public int getLayoutType() {
        return mLayoutType;
    }

    /**
     * Stores the new type and calls setRecyclerType so the base list can apply it.
     */
    public void setLayoutType(int type) {
        mLayoutType = type;
        setRecyclerType();
    }

    /**
     * The thread reports its list through getDataLoadListener, and updateData then marks loading
     * complete.
     */
    @Override
    protected void onLoadData() {
        showProgress();
        mSearchThread = new SearchThread(mFolderProvider.getProjectDir(), getDataLoadListener());
        mSearchThread.start();
    }

    @Override
    protected void updateData(Object result) {
        super.updateData(result);
        setDataCompleted();
    }

    /**
     * Items are project file paths, plus one "ads" marker string that stands for the ad row.
     */
    class MyWorkAdpaper extends LayoutTransAdapter<String> {
        private AdsView mAdsView;

        public void setAdsView(AdsView ads) {
            mAdsView = ads;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != 9981) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_myworkgrid, parent, false);
                return new MyWorkGirdViewHolder(view);

            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_mywork, parent, false);

                return new MyWorkViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The view type chooses which holder class the cast below expects, matching the choice
            // made in onCreateViewHolder.
            int layoutType = getItemViewType(position);
            String itemData = getItem(position);

            if (layoutType != 9981) {
                ((MyWorkGirdViewHolder)holder).setPost(itemData);
            } else {
                ((MyWorkViewHolder)holder).setPost(itemData, mAdsView);
            }
        }

        class MyWorkViewHolder extends RecyclerView.ViewHolder {
            private DynamicHeightImageView  mPhotoView;
            private ImageButton             mEditBtn;
            private ImageButton             mDeleteBtn;
            private ImageButton             mShareBtn;
            private ImageButton             mDownBtn;
            private TextView                mDate;

            private LinearLayout mItemFrame;
            private FrameLayout  mAdsFrame;
            private LinearLayout mAdsLinear;

            private ProjectData mData;
            /**
             * Delete and edit read the adapter position at click time, while share and download
             * use the ProjectData loaded by the latest setPost, and skip when none loaded or it
             * has no output path.
             */
            MyWorkViewHolder(View itemView) {
                super(itemView);
                mPhotoView  = itemView.findViewById(R.id.mywork_photo);
                mDeleteBtn  = itemView.findViewById(R.id.mywork_delete);
                mEditBtn    = itemView.findViewById(R.id.mywork_edit);
                mShareBtn   = itemView.findViewById(R.id.mywork_share);
                mDownBtn    = itemView.findViewById(R.id.mywork_down);
                mDate       = itemView.findViewById(R.id.mywork_date);
                mItemFrame  = itemView.findViewById(R.id.mywork_layout);
                mAdsFrame   = itemView.findViewById(R.id.mywork_layout_ads);
                mAdsLinear  = itemView.findViewById(R.id.mywork_layout_ads_ll);

                mDeleteBtn.setOnClickListener(view -> deleteProject(getAbsoluteAdapterPosition()));
                mEditBtn.setOnClickListener(view -> editProject(getAbsoluteAdapterPosition()));
                mShareBtn.setOnClickListener(view -> {
                    if (mData != null) {
                        String path = mData.getDestpath();
                        if (path != null) {
                            shareProject(path);
                        }
                    }
                });
                mDownBtn.setOnClickListener(view -> {
                    if (mData != null) {
                        String path = mData.getDestpath();
                        if (path != null) {
                            downProject(path);
                        }
                    }
                });
            }

            /**
             * For the "ads" marker this hides the project frame and shows the ad container;
             * otherwise it loads the project file to fill the date and photo.
             */
            void setPost(String itemData, AdsView ads) {
                if (itemData.equals("ads")) {
                    mItemFrame.setVisibility(View.GONE);
                    mAdsLinear.setVisibility(View.VISIBLE);

                    if (ads != null) {
                        // A view can have only one parent and addView throws if it already has
                        // one, so the ad view is detached from the row that last showed it before
                        // being moved here.
                        if (ads.getParent() != null) {
                            ((ViewGroup) ads.getParent()).removeView(ads);
                        }
                        mAdsFrame.addView(ads);
                    }
                } else {
                    mItemFrame.setVisibility(View.VISIBLE);
                    mAdsLinear.setVisibility(View.GONE);

                    mData = DataInstance.LoadProjectData(new File(itemData));
                    if (mData == null) {
                        return;
                    }

                    if (mGlideRequestManager == null) {
                        return;
                    }

                    // The key is read as milliseconds since the epoch for Date; a missing key,
                    // non-numeric text, zero or a negative value all give 0, and the date label is
                    // then left blank.
                    long key = 0;
                    if(mData.getKey() != null){
                        try {
                            key = Long.parseLong(mData.getKey());
                        }catch (Exception e){
                            key = 0;
                        }
                    }

                    if (key > 0) {
                        Date date = new Date(key);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                        String dateText = dateFormat.format(date);
                        mDate.setText(dateText);
                    } else {
                        mDate.setText("");
                    }

                    if (mData.getDestpath() != null) {
                        if (new File(mData.getDestpath()).exists()) {
                            // With inJustDecodeBounds only the image header is read to fill
                            // outWidth and outHeight, so no bitmap memory is used; a 1080 by 1920
                            // image gives ratio 0.5625, while square or unreadable images fall
                            // back to 1.0.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(mData.getDestpath(), options);

                            // Default aspectRatio 1
                            if (options.outWidth > 0 && options.outHeight > 0
                                    && options.outWidth != options.outHeight) {
                                mPhotoView.setAspectRatio((float) options.outWidth / (float) options.outHeight);
                            } else {
                                mPhotoView.setAspectRatio(1.0f);
                            }
                            // thumbnail(0.8f) asks Glide to show an 80 percent size version while
                            // the full image loads.
                            mGlideRequestManager.load(mData.getDestpath())
                                    .thumbnail(0.8f).into(mPhotoView);
                        }
                    }
                }
            }
        }

        /**
         * Grid cell holding only the photo; tapping it opens the menu dialog instead of showing
         * inline buttons.
         */
        class MyWorkGirdViewHolder extends RecyclerView.ViewHolder {
            private DynamicHeightImageView  mPhotoView;
            private ProjectData mData;
            MyWorkGirdViewHolder(View itemView) {
                super(itemView);
                mPhotoView  = itemView.findViewById(R.id.mywork_photo);
                mPhotoView.setOnClickListener(view -> {
                    // The position is captured once when tapped, so each dialog hook acts on that
                    // row even if the adapter changes while the dialog is open.
                    final int position = getAbsoluteAdapterPosition();
                    if (position >= 0 && position < getItemCount()) {
                        new DialogMyWorkMenu(getContext()) {
                            @Override
                            void OnEdit() { editProject(position); }
                            @Override
                            void OnDelete() {
                                deleteProject(position);
                            }
                            @Override
                            void OnShare() {
                                if (mData != null) {
                                    String path = mData.getDestpath();
                                    if (path != null) {
                                        shareProject(path);
                                    }
                                }
                            }
                            @Override
                            void OnDown() {
                                if (mData != null) {
                                    String path = mData.getDestpath();
                                    if (path != null) {
                                        downProject(path);
                                    }
                                }
                            }
                        }.show();
                    }
                });
            }

            void setPost(String itemData) {
                // Only the photo's visibility depends on the marker here; the path is then loaded
                // as a project file in both cases.
                if (itemData.equals("ads")) {
                    mPhotoView.setVisibility(View.GONE);
                } else {
                    mPhotoView.setVisibility(View.VISIBLE);
                }

                mData = DataInstance.LoadProjectData(new File(itemData));
                if (mData == null) {
                    return;
                }

                if (mGlideRequestManager == null) {
                    return;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mData.getDestpath(),options);

                // Default aspectRatio 1
                if(options.outWidth > 0 && options.outHeight > 0 && options.outWidth != options.outHeight){
                    mPhotoView.setAspectRatio((float) options.outWidth / (float) options.outHeight);
                }else {
                    mPhotoView.setAspectRatio(1.0f);
                }
                mGlideRequestManager.load(mData.getDestpath()).into(mPhotoView);
            }
        }
    }

    /**
     * Background scan of the project directory; isRunning lets interrupt suppress delivery, since
     * the flag is checked only after the scan has finished.
     */
    static class SearchThread extends Thread {
        private File projectDir;
        private OnDataLoadListener mListener;
        private volatile boolean isRunning = true;

        SearchThread(File dir, OnDataLoadListener listener) {
            projectDir = dir;
            mListener = listener;
        }

        @Override
        public void interrupt() {
            isRunning = false;
            super.interrupt();
        }

        public void run() {
            super.run();
            List<String> projects = null;
            try {
                projects = new ArrayList<>();
                // listFiles returns null when the directory is missing or unreadable; the loop
                // then throws, and the catch passes null to the listener.
                File[] files = projectDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].isDirectory()) {
                        if (files[i].getName().endsWith(".json")) {
                            projects.add(files[i].getPath());
                        }
                    }
                }
                // Sorts paths descending as strings, so ".../b.json" comes before ".../a.json".
                Collections.sort(projects, Collections.reverseOrder());
                // The marker goes second, so projects [c, b, a] become [c, ads, b, a]; an empty
                // folder stays empty and gets no ad row.
                if (projects.size() >= 1) {
                    projects.add(1, "ads");
                }
            } catch (Exception e) {
                projects = null;
            }

            if (!isRunning) {
                LogUtils.d("Search Project Thread interrupted!");
                return;
            }

            if (mListener != null) {
                mListener.onDataLoaded(projects);
            }
        }
    }

    /**
     * EditActivity gets the project path under "extra_key_project_path", and its result returns
     * through onActivityResult with REQUEST_CODE_EDIT.
     */
    private void moveEditActivity(String pname) {
        Intent intent = new Intent(getContext(), EditActivity.class);
        intent.putExtra("extra_key_project_path", pname);
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    private void shareProject(String path) {
        mListener.onShare(path);
    }

    private void downProject(String path) {
        mListener.onDown(path);
    }

    /**
     * Remembers the position before launching so onActivityResult knows which row to refresh.
     */
    private void editProject(int position) {
        if (position >= 0 && position < mAdapter.getItemCount()) {
            mEditPosition = position;
            moveEditActivity((String)mAdapter.getItem(position));
        }
    }

    /**
     * Asks for confirmation first; on OK it reloads the project to find its source and output
     * images, deletes both and the .json file, then drops the row.
     */
    private void deleteProject(final int position) {
        if (position >= 0 && position < mAdapter.getItemCount()) {
            DialogBase dlg = new DialogBase(getContext());
            dlg.setBaseTitle(R.string.dlg_remove_title)
                    .setNormalBtn(R.string.common_ok, () -> {
                        // Reads the path at the position captured before the dialog opened, not at
                        // tap time.
                        String path = (String) mAdapter.getItem(position);
                        ProjectData projectData = DataInstance.LoadProjectData(new File(path));
                        if (projectData != null) {
                            String srcpath = projectData.getSrcpath();
                            if (srcpath != null) {
                                File file = new File(srcpath);
                                if (file.exists()) {
                                    file.delete();
                                    LogUtils.d("Delete src image / " + srcpath);
                                }
                            }
                            String destpath = projectData.getDestpath();
                            if (destpath != null) {
                                File file = new File(destpath);
                                if (file.exists()) {
                                    file.delete();
                                    LogUtils.d("Delete out image / " + destpath);
                                }
                            }
                        }

                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                            LogUtils.d("Delete project file / " + file);
                        }

                        mAdapter.removeItem(position);
                        mAdapter.notifyItemRemoved(position);
                        // If only the ad marker is left, for example [p, ads] after deleting p,
                        // the marker is removed too and the empty message replaces the list.
                        if (mAdapter.getItemCount() == 1) {
                            if ("ads".equals(mAdapter.getItem(0))) {
                                mAdapter.removeItem(0);
                                mRecyclerView.setVisibility(View.GONE);
                                mEmptyTextView.setVisibility(View.VISIBLE);
                            }
                        } else if (mAdapter.getItemCount() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyTextView.setVisibility(View.VISIBLE);
                        }
                    }).show();
        }
    }

    /**
     * Host callbacks that receive the project's output image path for sharing or downloading.
     */
    public interface OnFragmentListener {
        void onShare(String path);
        void onDown(String path);
    }
}
