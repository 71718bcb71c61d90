/*
 * Lists saved project files and lets the user pick one to share. onLoadData starts a background
 * SearchThread that scans the project directory for .json files, sorts their paths in reverse
 * order, and hands the list to the base fragment's data-load listener; updateData then marks
 * loading done. Each grid cell loads ProjectData from its path, sizes the image to the output
 * file's aspect ratio and loads it with Glide. Tapping a cell passes the output path to the host
 * through OnFragmentListener. Destroying the view stops a running scan so its result is not
 * delivered.
 */
package com.dravaro.gulgram.ui.upload;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseListFragment;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.ProjectData;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DynamicHeightImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadSelectFragment extends BaseListFragment {

    protected TextView mInfoText;
    private SearchThread mSearchThread;

    private OnFragmentListener mListener;
    public interface OnFragmentListener {
        void onShare(String source);
    }

    /**
     * The host context must implement OnFragmentListener, otherwise attaching fails with a
     * RuntimeException; this keeps mListener non-null whenever a cell click can fire.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnFragmentListener) {
            mListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_todaylist;
    }

    @Override
    public int getLayoutType() {
        return 9983;
    }

    /**
     * Relies on setupView having assigned mInfoText before this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEmptyTextView.setText(R.string.feed_msg_no_mygeulgram);
        mInfoText.setText(R.string.feed_msg_upload_description);
    }

    @Override
    protected LayoutTransAdapter onCreateAdapter() {
        return new MyWorkAdpaper();
    }

    /**
     * The scan is interrupted before the base class tears the view down; the flag set in
     * SearchThread.interrupt keeps the result from reaching views that are gone.
     */
    @Override
    public void onDestroyView() {
        if(mSearchThread != null && mSearchThread.isAlive()) {
            mSearchThread.interrupt();
        }
        super.onDestroyView();
    }

    @Override
    protected void onLoadData() {
        showProgress();
        // The thread receives the directory and listener here, so it never touches the fragment
        // itself.
        mSearchThread = new SearchThread(mFolderProvider.getProjectDir(), getDataLoadListener());
        mSearchThread.start();
    }

    @Override
    protected void updateData(Object obj) {
        super.updateData(obj);
        setDataCompleted();
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        mInfoText = (TextView) view.findViewById(R.id.fragment_info_text);
    }

    private void selectedPhoto(String source) {
        mListener.onShare(source);
    }

    /**
     * Declared static so it holds no implicit reference to the fragment. isRunning is volatile so
     * that a write from interrupt() on the main thread is seen by run().
     */
    static class SearchThread extends Thread {
        private volatile boolean isRunning = true;
        private File mProjectDir;
        private OnDataLoadListener mListener;
        SearchThread(File projectDir, OnDataLoadListener listener) {
            mProjectDir = projectDir;
            mListener = listener;
        }

        @Override
        public void interrupt() {
            isRunning = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();

            List<String> projects = null;
            try {
                projects = new ArrayList<>();
                // Any exception here, including the one raised when listFiles returns null for a
                // missing or unreadable directory, turns into a null result, which the listener
                // then receives instead of an empty list.
                File[] files = mProjectDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if(!files[i].isDirectory() && files[i].getName().endsWith(".json")) {
                        projects.add(files[i].getPath());
                    }
                }
                // Full paths are sorted in reverse natural order, so .../b.json comes before
                // .../a.json and names that sort later appear first.
                Collections.sort(projects, Collections.reverseOrder());
            } catch(Exception e) {
                projects = null;
            }

            // The flag is checked only once, after the scan, so an interrupt during the loop still
            // lets the scan finish but stops delivery.
            if(isRunning == false) {
                LogUtils.d("Search Project Thread interrupted!");
                return;
            }

            if(mListener != null) {
                mListener.onDataLoaded(projects);
            }
        }
    }

    /**
     * Binds each path string from the thread's list to a grid cell.
     */
    class MyWorkAdpaper extends LayoutTransAdapter<String> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myworkload, parent, false);
            return new MyWorkGirdViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyWorkGirdViewHolder viewHolder = (MyWorkGirdViewHolder) holder;
            viewHolder.setPost(getItem(position));

        }

        class MyWorkGirdViewHolder extends RecyclerView.ViewHolder {
            private ImageView mCheckView;
            private DynamicHeightImageView mPhotoView;
            private ProjectData mData;

            MyWorkGirdViewHolder(View itemView) {
                super(itemView);

                mPhotoView = (DynamicHeightImageView) itemView.findViewById(R.id.upload_photo);
                mPhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores clicks on a holder that is being removed or not yet bound; mData
                        // stays null until setPost loads a project.
                        int pos = getAdapterPosition();
                        if(pos >= 0 && pos < getItemCount() && mData != null) {
                            selectedPhoto(mData.getDestpath());
                        }
                    }
                });
                mCheckView = (ImageView) itemView.findViewById(R.id.upload_check);
                mCheckView.setVisibility(View.GONE);
            }

            /**
             * Loads the project file on every bind, on the calling thread. mData is overwritten
             * even when loading fails, so a failed load makes later clicks do nothing. On early
             * return the image view keeps whatever the recycled holder showed.
             */
            void setPost(String path) {

                mData = DataInstance.LoadProjectData(new File(path));
                if(mData == null || mGlideRequestManager == null) {
                    return;
                }

                // inJustDecodeBounds reads only the image size without decoding pixels. For
                // example, 1080x1350 gives a ratio of 0.8, while a square image, an unreadable
                // file or a zero size all give 1.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mData.getDestpath(), options);
                if(options.outWidth > 0 && options.outHeight > 0 && options.outWidth != options.outHeight) {
                    mPhotoView.setAspectRatio(((float)options.outWidth) / ((float) options.outHeight));
                } else {
                    mPhotoView.setAspectRatio(1f);
                }

                mGlideRequestManager.load(mData.getDestpath())
                        .thumbnail(0.8f)
                        .into(mPhotoView);
            }
        }
    }
}
