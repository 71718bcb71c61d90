/*
 * Lists the project files saved in the project directory as a two-column grid of photos, and opens
 * an upload preview for the tapped photo. onCreate starts a TodayUploadThread, which waits two
 * seconds, collects the paths of the .json files in the directory and reports them through its
 * listener. The listener posts the list to a TodayUploadHandler, which passes it to onLoadedData;
 * that hides the spinner, shows the empty view when nothing was found, and appends the paths to
 * the adapter. Each view holder loads a project from its path, sizes the image from its decoded
 * bounds and loads it with Glide. onDestroy interrupts the thread and closes the handler so that
 * late results are dropped.
 */
package com.dravaro.gulgram.ui.today;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.ProjectData;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DynamicHeightImageView;
import com.dravaro.gulgram.view.SpacesStaggeredItemDecoration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TodayUploadActivity extends RootActivity {
    /**
     * Set once in onCreate; onLoadedData and the click listener rely on these views and the
     * adapter already existing.
     */
    RecyclerView mRecyclerView;
    TodayUploadAdapter mTodayUploadAdapter;
    ProgressBar mProgressbar;
    TextView mEmptyView;
    TodayUploadHandler mThreadHandler;
    TodayUploadThread mThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_upload);
        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBack());
        mRecyclerView = findViewById(R.id.recyclerView);

        // The span count of 2 is also given to the item decoration, so the spacing matches the
        // grid columns; change both together.
        int space = getResources().getDimensionPixelSize(R.dimen.item_staggered_inset_size);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new SpacesStaggeredItemDecoration(2, space, 0));

        mTodayUploadAdapter = new TodayUploadAdapter((v, data) -> {
            // data is null when the holder could not load its project file, so a tap on such a
            // cell does nothing.
            if (data == null) {
                return;
            }
            Intent intent = new Intent(this, TodayUploadCheckActivity.class);
            // The extra keys "file_path" and "description" are the ones TodayUploadCheckActivity
            // reads; "file_path" carries the project's image path, not the .json path in the grid.
            intent.putExtra("file_path", data.getDestpath());
            intent.putExtra("description", data.getText().getText());
            // The transition name must match the transitionName of the shared image view in the
            // started screen, or the shared-element animation does not run.
            startActivity(
                    intent,
                    ActivityOptionsCompat
                            .makeSceneTransitionAnimation(this, v, "today_transition_image")
                            .toBundle()
            );
        });
        mRecyclerView.setAdapter(mTodayUploadAdapter);

        mThreadHandler = new TodayUploadHandler(this);
        // The listener runs on the worker thread and only posts a what=0 message; skipping the
        // send after closeHandle keeps results from reaching a destroyed screen.
        mThread = new TodayUploadThread(mFolderProvider.getProjectDir(), result -> {
            if (mThreadHandler != null && !mThreadHandler.isClose()) {
                mThreadHandler.obtainMessage(0, result).sendToTarget();
            }
        });
        mThread.start();

        mProgressbar = findViewById(R.id.start_progress);
        // The spinner stays visible until the first result arrives, which is at least two seconds
        // after the thread starts.
        mProgressbar.setVisibility(View.VISIBLE);
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mThread != null) {
            // Interrupting ends the thread's two-second sleep early; the closed handler then
            // discards whatever the thread still reports.
            mThread.interrupt();
        }
        if (mThreadHandler != null) {
            mThreadHandler.closeHandle();
        }
    }

    public void onLoadedData(List<String> list) {
        mProgressbar.setVisibility(View.GONE);
        // An empty result shows the empty view; addItems ignores an empty list, so the grid stays
        // blank.
        if (list.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        mTodayUploadAdapter.addItems(list);
    }

    /**
     * Runs once per screen. It always reports a list, possibly empty, unless it sees its interrupt
     * flag set at the end.
     */
    static class TodayUploadThread extends Thread {
        final File mProjectDir;
        OnDataLoadedListener mListener;
        TodayUploadThread(File projectDir, OnDataLoadedListener listener) {
            mProjectDir = projectDir;
            mListener = listener;
        }

        interface OnDataLoadedListener {
            void onLoaded(List<String> result);
        }

        @Override
        public void run() {
            // Thread.run without a Runnable does nothing, so this call has no effect.
            super.run();
            List<String> fileList = new ArrayList<>();
            try {
                Thread.sleep(2000L);
                // listFiles returns null when the path is not a readable directory; the empty list
                // is then reported.
                File[] fileListArray = mProjectDir.listFiles();
                if (fileListArray != null) {
                    for (File file : fileListArray) {
                        if (!file.isDirectory() && file.getName().endsWith(".json")) {
                            fileList.add(file.getPath());
                        }
                    }
                    // Sorts whole path strings in descending order, character by character:
                    // "/p/20.json" comes before "/p/100.json" because '2' is greater than '1'.
                    Collections.sort(fileList, Collections.reverseOrder());
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
            if (mListener != null && !isInterrupted()) {
                mListener.onLoaded(fileList);
            }
        }
    }

    static class TodayUploadHandler extends BaseCallBackHandler {
        WeakReference<TodayUploadActivity> mRef;
        public TodayUploadHandler(TodayUploadActivity activity) {
            mRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TodayUploadActivity activity = mRef.get();
            // Drops the message if the activity was collected, destroyed or the handler was
            // closed.
            if (activity == null || activity.isDestroyed() || isClose()) {
                return;
            }
            activity.onLoadedData(ObjectToModel(msg.obj));
        }

        /**
         * Keeps only the String entries of a List; any other object gives an empty list, which
         * shows the empty view.
         */
        List<String> ObjectToModel(Object model) {
            List<String> result = new ArrayList<>();
            if (model instanceof List) {
                List resultList = (List)model;
                for (Object o : resultList) {
                    if (o instanceof String) {
                        result.add((String) o);
                    }
                }
            }
            return result;
        }
    }

    static class TodayUploadAdapter extends RecyclerView.Adapter<TodayUploadViewHolder> {
        List<String> mItems = new ArrayList<>();
        OnItemClickListener mListener;
        public TodayUploadAdapter(OnItemClickListener listener) {
            mListener = listener;
        }

        /**
         * Appends after the existing items and notifies only the new range: with 3 items and 2 new
         * ones, positions 3 and 4 are inserted.
         */
        void addItems(List<String> items) {
            if (items.size() > 0) {
                int position = mItems.size();
                mItems.addAll(items);
                notifyItemRangeInserted(position, items.size());
            }
        }

        @Override
        public TodayUploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_today, parent, false);
            return new TodayUploadViewHolder(view, mListener);
        }

        @Override
        public void onBindViewHolder(TodayUploadViewHolder holder, int position) {
            holder.bindTo(getItem(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        String getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            return (mItems.size() <= position) ? null : mItems.get(position);
        }

        public interface OnItemClickListener {
            void onItemClick(View view, ProjectData data);
        }
    }

    static class TodayUploadViewHolder extends RecyclerView.ViewHolder {
        final DynamicHeightImageView mPhotoView;
        /**
         * Replaced on every bind; the click listener reads this field when tapped, so a recycled
         * holder reports the project it currently shows.
         */
        ProjectData mData;
        TodayUploadViewHolder(View itemView, TodayUploadAdapter.OnItemClickListener listener) {
            super(itemView);
            mPhotoView = itemView.findViewById(R.id.today_photo);
            mPhotoView.setOnClickListener(v -> listener.onItemClick(v, mData));
        }

        void bindTo(String path) {
            mData = DataInstance.LoadProjectData(new File(path));
            if (mData != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the header to get the width and height, without allocating the
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mData.getDestpath(), options);
                // A size that cannot be read, or a square one, gives ratio 1.0; otherwise width
                // over height, so 1200x800 gives 1.5 and 800x1200 gives about 0.67.
                if (options.outWidth <= 0 || options.outHeight <= 0 || options.outWidth == options.outHeight) {
                    mPhotoView.setAspectRatio(1.0f);
                } else {
                    mPhotoView.setAspectRatio((float) options.outWidth / (float) options.outHeight);
                }
                Glide.with(mPhotoView.getContext())
                        .load(mData.getDestpath())
                        .fitCenter()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(mPhotoView);
            } else {
                // Clears any pending load so a recycled cell does not keep showing the previous
                // project's image.
                Glide.with(mPhotoView.getContext()).clear(mPhotoView);
                mPhotoView.setImageDrawable(null);
            }
        }
    }
}
