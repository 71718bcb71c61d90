/*
 * Downloads one image to a given file on a background thread, either over HTTP from a URL or from
 * a Firebase Storage reference, and reports the saved path through a listener. The path stays null
 * unless the download succeeds, and the listener is called from this thread unless the thread is
 * interrupted.
 */
package com.dravaro.gulgram.pixabay.preview;

import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.utils.HttpRequestor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

public class PixabayDownloadThread extends Thread {

    private final File mDestFile;
    private final OnDownloadCompleteListener mListener;
    /**
     * Set only by the URL constructor; run tries the URL first and uses the storage reference only
     * when no URL was given.
     */
    private String mUrl;
    // 다운로드로 취득된 이미지의 경로
    private String mResultPath;
    private StorageReference mStorageReference;

    public PixabayDownloadThread(String url, File destFile, OnDownloadCompleteListener listener) {
        this.mUrl = url;
        this.mListener = listener;
        this.mDestFile = destFile;
        this.mResultPath = null;
    }

    public PixabayDownloadThread(StorageReference mStorageReference, File destFile, OnDownloadCompleteListener listener) {
        this.mStorageReference = mStorageReference;
        this.mListener = listener;
        this.mDestFile = destFile;
        this.mResultPath = null;
    }

    @Override
    public void run() {
        super.run();
        if (this.mUrl != null) {
            this.doDownload(this.mUrl);
        } else if (this.mStorageReference != null) {
            this.doDownload(this.mStorageReference);
        }

        // 다운로드가 종료되었음을 리스너로 전달
        if (!isInterrupted()) {
            // If both sources are null, the listener still fires with a null path.
            mListener.onDownloaded(this.mResultPath);
        }
    }

    /**
     * Only an HTTP 200 response is written out; a null result, any other status code or an
     * exception leaves mResultPath null. The body is copied in 4 KB chunks until read returns -1.
     */
    private void doDownload(String uriString) {
        try {
            URL url = new URL(uriString);
            HttpRequestor httpRequestor = new HttpRequestor(url);
            HttpRequestor.Result result = httpRequestor.sendGet();
            if (result == null) {
                return;
            }
            // GET Method
            if (result.getResponseCode() == HttpURLConnection.HTTP_OK) {
                File outputFile = this.mDestFile;
                try (InputStream inputStream = result.getInputStream();
                     FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }

                mResultPath = outputFile.getPath();
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * getFile is asynchronous, so a latch with count 1 blocks this thread until the success or
     * failure callback counts it down; each callback sets mResultPath before counting down, so run
     * sees the final value.
     */
    private void doDownload(StorageReference storageReference) {
        File outputFile = this.mDestFile;
        CountDownLatch latch = new CountDownLatch(1);
        storageReference.getFile(outputFile)
                .addOnSuccessListener(taskSnapshot -> {
                    mResultPath = outputFile.getPath();
                    latch.countDown();
                })
                .addOnFailureListener(exception -> {
                    mResultPath = null;
                    latch.countDown();
                });
        try {
            // Catching InterruptedException clears the thread's interrupt status, so run's
            // isInterrupted check then passes and the listener is called with mResultPath possibly
            // still null.
            latch.await(); // 완료될 때까지 기다립니다.
        } catch (InterruptedException e) {
        }
    }

    public interface OnDownloadCompleteListener {
        /**
         * 다운로드가 완료된 시점
         *
         * @param path 이미지 경로
         */
        void onDownloaded(String path);
    }
}
