/*
 * Downloads one font variant into the font directory on whatever thread runs it, then reports the
 * outcome. run re-fetches the FontInfo by index, picks Firebase Storage for repository 2 or an
 * HTTP URL matched to the variant for repository 1, and always ends in sendListener, which drops
 * the task from FontDownLoadTaskCache, refreshes FontProvider's caches and calls each listener.
 */
package com.dravaro.gulgram.font.utils;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageTask;
import com.dravaro.gulgram.font.FontInfo;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

public class FontDownLoadTask implements Runnable {

    final String mTaskKey;
    /**
     * Copy-on-write, so OnComplete iteration works on a snapshot: listeners added or removed
     * meanwhile do not affect the current round.
     */
    final List<OnFontDownloadListener> mListenerList;

    final FontInfo mFontInfo;
    final byte mVariant;

    public FontDownLoadTask(FontInfo fontInfo, byte variant, String taskKey) {
        this.mTaskKey = taskKey;
        this.mListenerList = new CopyOnWriteArrayList<>();

        this.mFontInfo = fontInfo;
        this.mVariant = variant;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            // Looked up fresh by index, so family and repository come from the provider's current
            // data rather than the object passed in.
            FontInfo fontUpdateInfo = FontProvider.getInstance().getFontInfo(this.mFontInfo.getFontIndex());
            if (fontUpdateInfo == null) {
                sendListener(false);
                return;
            }
            String fileName = FontKey.createFileName(fontUpdateInfo.getFamily(), this.mVariant);
            File savePath = new File(FolderProvider.getInstance().getFontDir(), fileName);
            // Creates the font directory if missing; both download paths write straight to
            // savePath.
            savePath.getParentFile().mkdirs();
            // Any other repository value downloads nothing and reports failure.
            if (fontUpdateInfo.getRepository() == 2) {
                success = downloadFirebase(savePath, FontKey.createFileName(fontUpdateInfo.getFamily(), this.mVariant));
            } else if (fontUpdateInfo.getRepository() == 1) {
                success = downloadGoogle(savePath, getUrl(fontUpdateInfo, this.mVariant));
            }

            Thread.sleep(1);
        } catch (Exception e) {
            // An exception leaves success as last assigned; listeners are still notified below.
            LogUtils.e(e);
        }
        sendListener(success);
    }

    public void addListener(OnFontDownloadListener listener) {
        if (listener != null && !this.mListenerList.contains(listener)) {
            this.mListenerList.add(listener);
        }
    }

    public void removeListener(OnFontDownloadListener listener) {
        if (listener == null) {
            this.mListenerList.clear();
        } else {
            this.mListenerList.remove(listener);
        }
    }

    /**
     * Streams the body in 1 KB chunks, checking for interruption between chunks; a null URL
     * returns false without touching the file, and any failure deletes the partial file in
     * finally.
     */
    private boolean downloadGoogle(File savePath, String url) throws IOException, InterruptedException {
        boolean result = false;
        if (url != null) {
            HttpURLConnection urlConnection = null;
            try {
                URL downloadFileUrl = new URL(url);
                urlConnection = (HttpURLConnection) downloadFileUrl.openConnection();
                urlConnection.connect();
                try (BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                     FileOutputStream outputStream = new FileOutputStream(savePath)) {
                    byte[] buffer = new byte[1024];
                    int bufferLength;
                    while ((bufferLength = inputStream.read(buffer)) != -1) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException("Thread interrupted during file download");
                        }
                        outputStream.write(buffer, 0, bufferLength);
                    }
                    outputStream.flush();
                }
                result = true;
                LogUtils.d("Google Download : " + savePath.getPath());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (!result) {
                    savePath.delete();
                }
            }
        }
        return result;
    }

    /**
     * Blocks until Firebase's completion callback counts the latch down; that callback is
     * delivered on the main thread by default, so calling this from the main thread would never
     * return.
     */
    private boolean downloadFirebase(File savePath, String fontFileName) throws InterruptedException {

        boolean result;
        CountDownLatch latch = new CountDownLatch(1);
        StorageTask<FileDownloadTask.TaskSnapshot> storageTask = FirebaseUtil.getFontStorageRef().child(fontFileName).getFile(savePath);
        storageTask.addOnCompleteListener(task -> {
            latch.countDown();
        });
        latch.await();

        LogUtils.d("Firebase Download : " + fontFileName);
        // False when the storage task failed or was cancelled.
        result = storageTask.isSuccessful();

        return result;
    }

    /**
     * Removing the task first lets getStatus treat an existing file as finished, and lets a later
     * download call start a new task for the same key.
     */
    private void sendListener(boolean success) {
        FontDownLoadTaskCache.getInstance().removeTask(this.mTaskKey);

        FontProvider fontProvider = FontProvider.getInstance();
        fontProvider.updateFontInfoCache(this.mFontInfo);
        // Only a completed download marks the index as downloaded.
        if (success) fontProvider.updateDownloadedFontIndexCache(this.mFontInfo.getFontIndex());

        for (OnFontDownloadListener listener : mListenerList) {
            listener.OnComplete(mTaskKey, success);
        }
    }

    /**
     * Uses the variant's position in the variant array as the index into the URL array; e.g.
     * variants [0, 3, 5] and variant 3 give urls[1]. An unknown variant yields null.
     */
    private String getUrl(FontInfo fontInfo, byte variant) {
        String[] array = fontInfo.getUrlArray();
        int index = getIndex(fontInfo.getVariantArray(), variant);
        return index < array.length && index >= 0 ? array[index] : null;
    }

    /**
     * Returns -1 for a null array and the array length when the value is absent.
     */
    private int getIndex(byte[] array, byte value) {
        int index = -1;
        if (array == null) {
            return index;
        }

        index = 0;
        int length = array.length;
        for (int i = 0; i < length && value != array[i]; i++) {
            index++;
        }

        return index;
    }

    public interface OnFontDownloadListener {

        /**
         * Called on the thread that ran the task, once per run.
         */
        void OnComplete(String taskKey, boolean success);
    }
}
