/*
 * Adds image downloading to the base screen, either from a plain URL on a worker thread or from a
 * Firebase Storage reference, each into its own fixed cache file. Both routes report through one
 * weakly held handler, which posts MSG_DOWNLOADED carrying the file path, or null on failure, and
 * ends in onDownloaded on the handler's thread. The default onDownloaded only hides the spinner,
 * so overrides add the handling of the file. A back press while a URL download runs cancels it and
 * keeps the screen open; the next back press leaves.
 */
package com.dravaro.gulgram.base;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.utils.HttpRequestor;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseDownableActivity extends BaseActivity {

    private DownloadHandler mDownloadHandler;
    private DownloadThread mDownloadThread;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is set only after super.onCreate returns, so the onActionBarCreate and
        // onContentCreate hooks run while it is still null and must not start a download.
        mDownloadHandler = new DownloadHandler(this);
    }

    @Override
    protected void onDestroy() {

        if (mDownloadHandler != null)
            mDownloadHandler.closeHandle();
        super.onDestroy();
    }

    @Override
    protected void onBack( ) {
        // A live URL download turns back into a cancel: the thread's run flag is cleared so its
        // result is dropped, the reference is released, and the spinner and touch block are
        // removed.
        if( mDownloadThread != null && mDownloadThread.isAlive() ) {
            mDownloadThread.interrupt();
            mDownloadThread = null;
            dissmissProgress();
        } else {
            if( mDownloadHandler != null )
                mDownloadHandler.closeHandle();
            super.onBack();
        }

    }

    protected void doDownload(String url ) {
        if(url == null) return;
        // Only one URL download runs at a time; a call while the thread is alive is ignored and
        // does not show progress again.
        if( mDownloadThread == null || !mDownloadThread.isAlive() ) {

            showProgress();
            mDownloadThread = new DownloadThread(mFolderProvider.getCacheDir(), url, mDownloadHandler );
            mDownloadThread.start();
        }
    }

    /**
     * This overload has no running-download check, and back cannot cancel it because
     * mDownloadThread is not set here.
     */
    protected void doDownload( StorageReference imageRef ) {
        if(imageRef == null) return;
        showProgress();
        // Every Firebase download uses the same file name in the cache directory, so a later
        // download replaces the earlier file.
        File localFile = new File (mFolderProvider.getCacheDir(), "firebase_cache_dn.jpg");
        // Success sends the local path and failure sends null, both through the handler, so
        // completion reaches the activity on the handler's thread and not in the listener.
        imageRef.getFile(localFile).addOnSuccessListener(taskSnapshot -> {
            mDownloadHandler.obtainMessage( DownloadHandler.MSG_DOWNLOADED, localFile.getPath() ).sendToTarget();
        }).addOnFailureListener(exception -> {
            // Handle any errors
            mDownloadHandler.obtainMessage( DownloadHandler.MSG_DOWNLOADED, null ).sendToTarget();
        });

    }

    /**
     * cachePath is null when the download failed or returned no usable data; the default only
     * hides the spinner and restores touch input.
     */
    protected void onDownloaded( String cachePath ) {
        dissmissProgress();
    }

    /*
        핸들러는 이너 스태틱으로하자.
     */
    private static class DownloadHandler extends BaseCallBackHandler {
        static final int MSG_DOWNLOADED = 9994;
        /**
         * A weak reference keeps a queued message from holding a destroyed activity; a closed
         * handler or a collected activity makes the message a no-op.
         */
        private WeakReference<BaseDownableActivity> mRef;
        DownloadHandler(BaseDownableActivity activity ) {
            mRef = new WeakReference<BaseDownableActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if( isClose() ) {
                return;
            }
            BaseDownableActivity activity = mRef.get();
            if( activity == null ) return;

            switch (msg.what) {
                case MSG_DOWNLOADED:
                    // Any payload that is not a String, including the null sent on failure,
                    // reaches onDownloaded as null.
                    activity.onDownloaded( msg.obj instanceof String ? (String)msg.obj : null);
                    break;
            }
        }

    }

    private static class DownloadThread extends Thread {
        /**
         * Cleared by interrupt so a download that finishes after cancellation does not post its
         * result.
         */
        private volatile boolean _isRun = true;
        private final File _cacheDir;
        private final String _url;
        private final DownloadHandler _callback;


        DownloadThread(@NonNull File cachedir, @NonNull String url, @NonNull DownloadHandler callback) {
            this._cacheDir = cachedir;
            this._url = url;
            this._callback = callback;
        }

        @Override
        public void interrupt() {
            _isRun = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            String path = null;

            try {
                URL imgUrl = new URL(_url);
                HttpRequestor req = new HttpRequestor(imgUrl);
                HttpRequestor.Result result = req.sendGet();
                // A null result or any status other than 200 leaves path null, which is reported
                // as a failed download.
                if (result != null && result.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Every URL download writes this same file name, overwriting the previous
                    // download.
                    File file = new File( _cacheDir, "temp_dn.jpg" );
                    try (InputStream stream = result.getInputStream();
                         FileOutputStream out = new FileOutputStream( file )) {
                        // Copies in 4096-byte chunks; try-with-resources closes both streams even
                        // when reading or writing throws.
                        byte[] buffer = new byte[ 1024 * 4 ];

                        for (int readLen = 0; (readLen = stream.read(buffer)) != -1;) {
                            out.write( buffer, 0, readLen);
                        }
                    }
                    path = file.getPath();

                }
            } catch (Exception e) {
                // Errors are logged and not rethrown, so a null path is still reported unless the
                // download was cancelled.
                LogUtils.e(e);
            }

            // Checked after the copy ends, so a cancel at any point during the transfer suppresses
            // the callback.
            if(_isRun && _callback != null) {
                _callback.obtainMessage(DownloadHandler.MSG_DOWNLOADED, path).sendToTarget();
            } else {
                LogUtils.d("Interruped Download...");
            }
            _isRun = false;

        }

    }
}
