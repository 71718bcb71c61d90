/*
 * Resolves a post's image to a local file on a worker thread. It first reuses a cached copy in a
 * per-user subfolder of the today cache directory when BitmapUtils.isVailImage accepts it.
 * Otherwise it downloads the image from Firebase Storage into that same path and blocks until the
 * download succeeds or fails. The listener gets the path only if the file then passes the same
 * check, or null when the post is unavailable, its name or user id is missing, no storage
 * reference exists, or the file is rejected.
 */
package com.dravaro.gulgram.ui.today.util;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.GulgramApplication;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStorageUtil;
import com.dravaro.gulgram.utils.BitmapUtils;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class ImageDownloadThread extends Thread {
    public interface OnCompleteListener {
        void onComplete(String imagePath);
    }

    /**
     * Both fields are final and set once in the constructor.
     */
    final OnCompleteListener mListener;
    final PostModel mPostModel;

    public ImageDownloadThread(PostModel model, OnCompleteListener listener) {
        super();

        mListener = listener;
        mPostModel = model;
    }

    public void run() {
        super.run();

        String filePath = null;

        if (PostModel.isAvailable(mPostModel)) {
            String imageName = PostModel.getImageName(mPostModel);
            String uid = PostModel.getUserId(mPostModel);
            if (imageName != null && uid != null) {
                File cacheDir = FolderProvider.getInstance(GulgramApplication.getAppContext()).getTodayCacheDir();
                // The subfolder per user id keeps equal image names from different users apart.
                File cacheSubLocation = new File(cacheDir, uid);

                if (!cacheSubLocation.exists()) {
                    cacheSubLocation.mkdirs();
                }

                File localImageFile = new File(cacheSubLocation, imageName);

                if (localImageFile.exists() && localImageFile.isFile() && BitmapUtils.isVailImage(localImageFile.getPath())) {
                    filePath = localImageFile.getPath();
                    LogUtils.d("Cache Image Reuse");
                }
                else {
                    /* Firebase ImageLoad*/
                    final CountDownLatch downloadLatch = new CountDownLatch(1);
                    // When no reference is returned, nothing is downloaded, and the final check
                    // below decides the result from whatever file is already there.
                    StorageReference todayPostImageRef = TodayFireStorageUtil.getTodayPostImageRef(uid, imageName);
                    if (todayPostImageRef != null) {
                        LogUtils.d("Firebase Image download start");
                        // Both success and failure count the latch down, so await always returns
                        // once the task ends. Task listeners added without an executor run on the
                        // main thread, so run() must not execute there or await would never
                        // return.
                        todayPostImageRef.getFile(localImageFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                LogUtils.d("Firebase Image download success");
                                downloadLatch.countDown();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                LogUtils.d("Firebase Image download fail");
                                downloadLatch.countDown();
                            }
                        });
                        try {
                            // An interrupt restores the flag, which then suppresses the callback
                            // below.
                            downloadLatch.await();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }

                // Rechecking after the download means a failed or partial download yields null.
                if (localImageFile.exists() && localImageFile.isFile() && BitmapUtils.isVailImage(localImageFile.getPath())) {
                    filePath = localImageFile.getPath();
                    LogUtils.d("Downloaded Image is aVailImage Good!!!");
                }
            }
        }

        // An interrupted thread finishes without notifying the listener.
        if (!isInterrupted()) {
            mListener.onComplete(filePath);
        }
    }
}
