/*
 * Runs one Pixabay search on a background thread and hands the parsed hits to a handler-based
 * callback. It tries the fresh local cache file, then the Firebase copy, then the API. Firebase
 * data is written to the local cache; API data is written locally and then uploaded. Every path
 * ends in postData, which delivers a list of hits or null.
 */
package com.dravaro.gulgram.pixabay;

import android.os.Message;

import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.File;

/**
 * Each thread carries one DataParams. The constructor never sets order or count, so requests ask
 * for 200 items with no ordering.
 */
public class PixabayThread extends Thread {
    PixabayService.DataParams mParams = new PixabayService.DataParams();
    PixabayCallback mCallback;
    FolderProvider mFolderProvider;

    public PixabayThread(String category, String search, String color, int page, final FolderProvider folderProvider, PixabayCallback callback) {
        mCallback = callback;
        mFolderProvider = folderProvider;

        mParams.category = category;
        mParams.search = search;
        mParams.page = String.valueOf(page);
        mParams.color = color;
    }

    @Override
    public void run() {
        super.run();

        try {
            // A page below 1, or a page that is not a number (its NumberFormatException reaches
            // the catch below), ends with a null result.
            if (mParams == null || Integer.parseInt(mParams.page) <= 0) {
                postData(null);
                return;
            }

            String response = PixabayService.getPhotosFromLocalFile(mFolderProvider.getCacheDir(), mParams);
            if (response != null) {
                postData(response);
                return;
            }

            PixabayService.getPhotosDataFromFirebase(mParams, (response1, fireUpdateTime) -> {
                // Task listeners without an executor run on the main thread, so the file write and
                // the blocking API call are moved onto new threads.
                if (response1 != null) {
                    postData(response1);

                    new Thread(() -> PixabayService.updatePhotosDataToLocalFile(mFolderProvider.getCacheDir(), mParams, response1, fireUpdateTime)).start();
                } else {
                    new Thread(() -> {
                        String httpResponse = PixabayService.getPhotosFromPixabay(mParams);
                        if (httpResponse != null) {
                            // Posted before caching so the UI does not wait for the file write or
                            // the upload. If the local write fails, the upload is skipped.
                            postData(httpResponse);

                            File destination = PixabayService.updatePhotosDataToLocalFile(mFolderProvider.getCacheDir(), mParams, httpResponse, -1);
                            if (destination != null) {
                                PixabayService.updatePhotosDataToFirebase(destination, mParams);
                            }
                        } else {
                            postData(null);
                        }
                    }).start();
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
            postData(null);
        }
    }

    /**
     * Wraps getData's result, a list or null, in a MSG_PIXABAY message for the callback.
     */
    private void postData(String response) {
        mCallback.obtainMessage(PixabayCallback.MSG_PIXABAY, PixabayService.getData(response)).sendToTarget();
    }

    /**
     * Sends MSG_PIXABAY to onLoadPixabay and any other what value to onLoadFirebase, passing
     * msg.obj unchanged.
     */
    public abstract static class PixabayCallback extends BaseCallBackHandler {
        static final int MSG_PIXABAY = 0;
        static final int MSG_FIREBASE = 1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_PIXABAY) {
                onLoadPixabay(msg.obj);
            } else {
                onLoadFirebase(msg.obj);
            }
        }

        protected abstract void onLoadPixabay(Object result);

        protected abstract void onLoadFirebase(Object result);
    }
}
