/*
 * Shows the image files from PixabayUsedUtil in a two-column staggered grid, capped at ten, with a
 * delete mode for removing some or all of them. A UsedThread lists the files and reads each one's
 * pixel size off the UI thread, then posts the list through PixabayUsedHandler. The handler calls
 * updateUsedData, which fills the adapter or shows the empty view. The mThread field doubles as
 * the guard against overlapping loads and is only cleared when a result arrives. In delete mode,
 * taps mark items through their tag, and the delete button removes the marked files and reloads.
 */
package com.dravaro.gulgram.pixabay.used;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Size;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.pixabay.PixabayBaseActivity;
import com.dravaro.gulgram.pixabay.util.PixabayUsedUtil;
import com.dravaro.gulgram.view.SpacesItemDecoration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PixabayUsedActivity extends PixabayBaseActivity {
    TextView mActionBarTitle;
    ImageButton mActionBarBackBtn;
    ImageButton mActionBarDeleteBtn;
    RecyclerView mRecyclerView;
    Button mDeleteBtn;

    TextView mEmptyView;
    ProgressBar mProgressBar;

    PixabayUsedAdapter mAdapter;
    PixabayUsedHandler mUIHandler;
    UsedThread mThread;

    /**
     * mDeleteStatus mirrors the adapter's delete mode; mDeleteAllCheck is the select-all toggle,
     * which setDeleteView resets to false on every mode change.
     */
    boolean mDeleteStatus = false;
    boolean mDeleteAllCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixabay_used);

        // Created before the first requestUsedData so the worker thread always has a handler to
        // post to.
        mUIHandler = new PixabayUsedHandler(this);

        mActionBarTitle = findViewById(R.id.actionbar_title);
        mActionBarBackBtn = findViewById(R.id.actionbar_back);
        mActionBarDeleteBtn = findViewById(R.id.actionbar_delete);
        mRecyclerView = findViewById(R.id.recyclerview);
        mDeleteBtn = findViewById(R.id.delete_btn);
        mProgressBar = findViewById(R.id.progressbar);
        mEmptyView = findViewById(R.id.empty_view);

        mActionBarBackBtn.setOnClickListener(view -> onBack());
        // The same action-bar button enters delete mode the first time, then toggles select-all on
        // every item while delete mode stays on.
        mActionBarDeleteBtn.setOnClickListener(view -> {
            if (mDeleteStatus) {
                mDeleteAllCheck = !mDeleteAllCheck;
                mAdapter.updateCheckDeleteAll(mDeleteAllCheck);
                if (mDeleteAllCheck) {
                    mActionBarDeleteBtn.setImageResource(R.drawable.baseline_check_box_24);
                } else {
                    mActionBarDeleteBtn.setImageResource(R.drawable.baseline_check_box_outline_blank_24);
                }
            } else {
                setDeleteView(true);
                mAdapter.updateDeleteStatus(true);
            }
        });
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(2, 16, 0, 0, true));

        // In delete mode a tap flips the item's mark; otherwise it opens the preview anchored on
        // the tapped image view.
        mAdapter = new PixabayUsedAdapter((data, view) -> {
            if (mDeleteStatus) {
                mAdapter.updateCheckDeleteFile(data);
            } else {
                showPreview(data.getFile(), view);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Removes every file whose item is marked, then reloads from disk; the reload's
        // updateUsedData also switches delete mode back off.
        mDeleteBtn.setOnClickListener(view -> {
            if (mAdapter != null) {
                int count = mAdapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    PixabayUsedData data = mAdapter.getItem(i);
                    if (data.getTag()) {
                        data.getFile().delete();
                    }
                }
                // Does nothing if a load is already running, because requestUsedData returns while
                // mThread is set.
                requestUsedData();
            }
        });

        // Starts in browse mode so the title, icons and the hidden delete button match before any
        // data arrives.
        setDeleteView(false);
        requestUsedData();
    }

    @Override
    protected void onBack() {
        // Back first leaves delete mode and only closes the screen when it is already off.
        if (mDeleteStatus) {
            setDeleteView(false);
            mAdapter.updateDeleteStatus(false);
            return;
        }
        super.onBack();
    }

    @Override
    protected void onDestroy() {
        // Closing the handler makes it drop any result the worker posts after this point.
        if (mUIHandler != null) {
            mUIHandler.closeHandle();
            mUIHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Drives the title, both action-bar icons and the bottom delete button from one flag; entering
     * delete mode always starts with an empty select-all box.
     */
    private void setDeleteView(boolean on) {
        mDeleteStatus = on;
        mDeleteAllCheck = false;
        if (on) {
            mActionBarBackBtn.setImageResource(R.drawable.ic_close_white_24dp);
            mActionBarTitle.setText(R.string.common_delete);
            mActionBarDeleteBtn.setImageResource(R.drawable.baseline_check_box_outline_blank_24);
            mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            mActionBarBackBtn.setImageResource(R.drawable.ic_arrow_back_white_24dp);
            mActionBarTitle.setText(R.string.pixabay_recently);
            mActionBarDeleteBtn.setImageResource(R.drawable.ic_delete_forever_white_24dp);
            mDeleteBtn.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null mThread means a load is in flight, so a second request is ignored rather than
     * queued; updateUsedData clears it.
     */
    private void requestUsedData() {
        if (mThread != null) {
            return;
        }
        showProgress();
        mThread = new UsedThread(mUIHandler);
        mThread.start();
    }

    /**
     * Called on the handler's thread with the worker's list; a null or empty list shows the empty
     * view and leaves the adapter's old items in place, hidden.
     */
    private void updateUsedData(@Nullable List<PixabayUsedData> items) {
        mThread = null;
        setDeleteView(false);
        if (items == null || items.size() == 0) {
            showEmptyView();
        } else {
            mAdapter.updateItems(items);
            showRecyclerView();
        }
    }

    /**
     * Leaves the grid's visibility as it is, so earlier results stay on screen under the spinner
     * during a reload.
     */
    private void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mProgressBar.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // Hiding the delete action here means delete mode cannot be entered while there is nothing
        // to delete.
        mActionBarDeleteBtn.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        mProgressBar.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mActionBarDeleteBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Holds only the handler, not the activity, so a running load does not keep the screen alive.
     */
    static class UsedThread extends Thread {
        final int MAX_ITEM_COUNT = 10;
        PixabayUsedHandler mCallBackHandler;
        public UsedThread(PixabayUsedHandler handler) {
            mCallBackHandler = handler;
        }

        @Override
        public void run() {
            ArrayList<PixabayUsedData> list = new ArrayList<>();
            File[] files = PixabayUsedUtil.getUsedFileArray();
            if (files != null && files.length > 0) {
                // The cap keeps array order: with 25 files, only files[0] to files[9] become
                // items.
                int count = Math.min(files.length, MAX_ITEM_COUNT);
                for (int i = 0; i< count; i++) {
                    File file = files[i];
                    Size size = getImageFileWidthHeight(file);
                    list.add(new PixabayUsedData(file, size.getWidth(), size.getHeight()));
                }
            }
            // Always sends a list, possibly empty, with what set to 0; the handler treats empty as
            // "show empty view".
            BaseCallBackHandler.SafeSendMessage(mCallBackHandler, 0, list);
            super.run();
        }

        // Reads only the image bounds; falls back to 1x1 when they can't be read.
        private Size getImageFileWidthHeight(File file) {
            int width = 0;
            int height = 0;
            try {
                BitmapFactory.Options op = new BitmapFactory.Options();
                // Only the header is read, so no pixel memory is allocated; for a file that can't
                // be decoded, outWidth and outHeight come back non-positive.
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), op);
                width = op.outWidth;
                height = op.outHeight;
            } catch (Exception ignored) {}
            if (width <= 0 || height <= 0) {
                width = 1;
                height = 1;
            }
            return new Size(width, height);
        }
    }

    /**
     * The weak reference lets a finished activity be collected even while a message for it is
     * still queued.
     */
    static class PixabayUsedHandler extends BaseCallBackHandler {
        WeakReference<PixabayUsedActivity> mRef;
        public PixabayUsedHandler(PixabayUsedActivity context) {
            mRef = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PixabayUsedActivity activity = mRef.get();
            // Results are dropped if the activity is gone, finishing, or closed in onDestroy,
            // since updateUsedData touches its views.
            if (activity == null || activity.isFinishing() || isClose()) {
                return;
            }
            List<PixabayUsedData> items = null;
            // Any non-list payload becomes null and is shown as the empty view.
            if (msg.obj instanceof List) {
                items = (List<PixabayUsedData>) msg.obj;
            }
            activity.updateUsedData(items);
        }
    }
}
