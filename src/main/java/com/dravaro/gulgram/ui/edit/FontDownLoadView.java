/*
 * Base view for font list items: it fetches one font file from Firebase Storage and reports
 * progress and completion to hooks that subclasses override. If a download of the same file is
 * already running, doDownload joins it. Otherwise it starts a new download into the cache folder,
 * with a listener that copies the finished file into the font folder. mStatus is 1 while this view
 * follows a download and 0 otherwise. The view's own listeners sit on at most one task; they are
 * removed when the view leaves the window and added again when it returns, and they reach the view
 * only through a WeakReference.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.IOUtils;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public abstract class FontDownLoadView extends ConstraintLayout {
    /**
     * 1 while this view follows a download, 0 when idle; subclasses compare the result of
     * setDownloadStaus against 1.
     */
    protected int mStatus;
    private OnSuccessListener<FileDownloadTask.TaskSnapshot> mDownloadSuccessListener;
    private OnFailureListener mDownloadFailureListener;
    private OnProgressListener<FileDownloadTask.TaskSnapshot> mDownloadProgressListener;
    /**
     * Task the three listener fields are registered on; it is kept after detaching so
     * onAttachedToWindow can register on it again.
     */
    private FileDownloadTask mFileDownloadTask;
    protected FolderProvider mFolerProvider;
    protected FontProvider mFontProvider;

    public FontDownLoadView(Context context) {
        this(context, null);
    }

    public FontDownLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontDownLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers on a download that was still running when the view was detached, so
        // progress updates this view again.
        if (this.mStatus == 1 && this.mFileDownloadTask != null) {
            this.addDownLoadListener(this.mFileDownloadTask);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only unregisters the listeners: the task keeps running and mStatus stays 1, which lets
        // onAttachedToWindow pick it up again.
        this.removeDownloadListener();
    }

    /**
     * Called from the constructor, before subclass fields are initialised; subclasses override it
     * to inflate their layout and must call super first so the providers exist.
     */
    protected void init(Context context, AttributeSet attrs) {
        this.mFolerProvider = FolderProvider.getInstance(context);
        this.mFontProvider = FontProvider.getInstance(context);
        this.mStatus = 0;
    }

    protected void doDownload(String family, int variant) {
        // A second request while downloading is ignored, so one view never follows two tasks.
        if (this.mStatus == 1) {
            LogUtils.d("downloading......");
            return;
        }

        // The prepare hook runs before the file check, so a file that is already present still
        // shows the subclass's in-progress state until onDownloaded(true) resets it.
        this.onDownloadPrepare();
        this.mStatus = 1;

        String fileName = FontKey.createFileName(family, variant);
        File fontParent = this.mFolerProvider.getFontDir();
        File fontFile = new File(fontParent, fileName);
        // A file already in the font folder completes within this call: onDownloaded(true) sets
        // mStatus back to 0.
        if (fontFile.exists()) {
            this.onDownloaded(true);
        } else {
            fontFile.getParentFile().mkdirs();

            File cache = this.mFolerProvider.getCacheDir();
            File cacheFile = new File(cache, fileName);
            cacheFile.getParentFile().mkdirs();

            FileDownloadTask task;
            StorageReference ref = this.getDownloadRef(fileName);
            // Another view may already be downloading this file; joining its task avoids a second
            // download. That task already carries the copy listener from whoever started it, so
            // none is added here.
            List<FileDownloadTask> pendTasks = ref.getActiveDownloadTasks();
            if (pendTasks.size() > 0) {
                task = pendTasks.get(0);
            } else {
                task = ref.getFile(cacheFile);
                // Downloads land in the cache first and are copied into the font folder once complete
                task.addOnSuccessListener(new FontDownLoadView.FireBaseSuccessCompleteListener(task, cacheFile.getPath(), fontFile.getPath()));
            }

            this.addDownLoadListener(task);
        }
    }

    /**
     * Used when a view is bound to a font: it drops listeners from any earlier task, then follows
     * the first active download of this file if there is one. Returns the new mStatus, 1 or 0.
     */
    protected int setDownloadStaus(String fontFileName) {
        this.removeDownloadListener();
        List<FileDownloadTask> pendTasks = this.getDownloadRef(fontFileName).getActiveDownloadTasks();
        if (pendTasks.size() > 0) {
            this.addDownLoadListener(pendTasks.get(0));
            this.mStatus = 1;
        } else {
            this.mStatus = 0;
        }

        return this.mStatus;
    }

    protected void onDownloadPrepare() {
    }

    protected void onDownloaded(boolean success) {
        // Subclasses override this and must call super, or a later doDownload is rejected as still
        // running.
        this.mStatus = 0;
    }

    protected void onDownloadProgress(int progress) {
    }

    private StorageReference getDownloadRef(String fileName) {
        return FirebaseUtil.getFontStorageRef().child(fileName);
    }

    private void addDownLoadListener(FileDownloadTask fileDownloadTask) {
        // Removing the earlier registrations first keeps callbacks from being registered twice or
        // left on an old task.
        this.removeDownloadListener();
        this.mFileDownloadTask = fileDownloadTask;
        this.mDownloadSuccessListener = new FontDownLoadView.FireBaseSuccessListener(this);
        this.mDownloadFailureListener = new FontDownLoadView.FireBaseFailureListener(this);
        this.mDownloadProgressListener = new FontDownLoadView.FireBaseProgressListener(this);
        this.mFileDownloadTask.addOnSuccessListener(this.mDownloadSuccessListener);
        this.mFileDownloadTask.addOnFailureListener(this.mDownloadFailureListener);
        this.mFileDownloadTask.addOnProgressListener(this.mDownloadProgressListener);
    }

    private void removeDownloadListener() {
        if (this.mFileDownloadTask != null) {
            if (this.mDownloadSuccessListener != null) {
                this.mFileDownloadTask.removeOnSuccessListener(this.mDownloadSuccessListener);
            }

            if (this.mDownloadFailureListener != null) {
                this.mFileDownloadTask.removeOnFailureListener(this.mDownloadFailureListener);
            }

            if (this.mDownloadProgressListener != null) {
                this.mFileDownloadTask.removeOnProgressListener(this.mDownloadProgressListener);
            }
        }
    }

    /**
     * Holds no reference to a view, so the copy from cache to font folder still runs after the
     * view is gone. A failed copy is only logged, and the listener removes itself once it has run.
     */
    static class FireBaseSuccessCompleteListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {
        String mSrcFile;
        String mDestFile;
        FileDownloadTask mParentTask;

        FireBaseSuccessCompleteListener(FileDownloadTask parent, String srcFile, String destFile) {
            this.mParentTask = parent;
            this.mSrcFile = srcFile;
            this.mDestFile = destFile;
        }

        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
            try {
                if (this.mSrcFile != null && this.mDestFile != null) {
                    IOUtils.copyFile(this.mSrcFile, this.mDestFile);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }

            if (this.mParentTask != null) {
                this.mParentTask.removeOnSuccessListener(this);
            }

        }
    }

    static class FireBaseProgressListener extends FireBaseListenerBase implements OnProgressListener<FileDownloadTask.TaskSnapshot> {
        FireBaseProgressListener(FontDownLoadView view) {
            super(view);
        }

        public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
            FontDownLoadView view = this.mViewRef.get();
            if (view != null) {
                long byte_transferred = taskSnapshot.getBytesTransferred();
                long byte_total = taskSnapshot.getTotalByteCount();
                // Percent from the snapshot, capped at 100: 512 of 2048 bytes gives 25. With a
                // total of 0 the division yields NaN, which casts to 0, or Infinity, which casts
                // to Integer.MAX_VALUE and is then capped to 100.
                int percent = (int) (((double) byte_transferred / (double) byte_total) * 100.0D);
                percent = percent > 100 ? 100 : percent;
                view.onDownloadProgress(percent);
            }
        }
    }

    static class FireBaseFailureListener extends FireBaseListenerBase implements OnFailureListener {
        FireBaseFailureListener(FontDownLoadView view) {
            super(view);
        }

        public void onFailure(Exception e) {
            LogUtils.e(e);
            FontDownLoadView view = this.mViewRef.get();
            // A failure ends the view's download state through onDownloaded(false); nothing is
            // retried here.
            if (view != null) {
                view.onDownloaded(false);
            }

        }
    }

    static class FireBaseSuccessListener extends FireBaseListenerBase implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {
        FireBaseSuccessListener(FontDownLoadView view) {
            super(view);
        }

        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
            FontDownLoadView view = this.mViewRef.get();
            if (view != null) {
                view.onDownloaded(true);
            }

        }
    }

    /**
     * Shared by the three view listeners: the task holds them, and they hold the view only weakly,
     * so once the view is collected the callbacks do nothing.
     */
    static class FireBaseListenerBase {
        WeakReference<FontDownLoadView> mViewRef;

        FireBaseListenerBase(FontDownLoadView view) {
            this.mViewRef = new WeakReference<>(view);
        }
    }
}
