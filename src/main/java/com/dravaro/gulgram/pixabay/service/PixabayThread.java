/*
 * Looks up one page of results for a single query kind on a background thread and hands the parsed
 * hits to the listener. The constructor used decides which query field is set, and both the cache
 * file name and the API overload are chosen from whichever field is non-null. run tries the local
 * cache file, then Firebase, then the Pixabay API, and writes fresh results back to the earlier
 * layers. Each path ends in a listener call, with null on failure, but on a different thread
 * depending on which layer answered.
 */
package com.dravaro.gulgram.pixabay.service;

import com.dravaro.gulgram.pixabay.params.PixabayCategory;
import com.dravaro.gulgram.pixabay.params.PixabayColor;
import com.dravaro.gulgram.pixabay.params.PixabayImageType;
import com.dravaro.gulgram.pixabay.params.PixabaySearch;
import com.dravaro.gulgram.pixabay.params.PixabaySearchRecommend;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.File;

public class PixabayThread extends Thread {
    private final int mPage;
    private final OnPixabayServiceListener mListener;
    /**
     * Each constructor sets only its own query field and leaves the other three null, which is why
     * these fields are not final.
     */
    private PixabaySearch mPixabaySearch;
    private final PixabayImageType mPixabayImageType;
    private PixabayCategory mPixabayCategory;
    private PixabayColor mPixabayColor;
    private PixabaySearchRecommend mPixabaySearchRecommend;

    public PixabayThread(int page,
                         PixabayImageType pixabayImageType,
                         PixabaySearchRecommend pixabaySearch,
                         OnPixabayServiceListener listener) {
        mPage = page;
        mListener = listener;
        mPixabaySearchRecommend = pixabaySearch;
        mPixabayImageType = pixabayImageType;
    }

    public PixabayThread(int page,
                         PixabayImageType pixabayImageType,
                         PixabaySearch pixabaySearch,
                         OnPixabayServiceListener listener) {
        mPage = page;
        mListener = listener;
        mPixabaySearch = pixabaySearch;
        mPixabayImageType = pixabayImageType;
    }

    public PixabayThread(int page,
                         PixabayImageType pixabayImageType,
                         PixabayColor pixabayColor,
                         OnPixabayServiceListener listener) {
        mPage = page;
        mListener = listener;
        mPixabayColor = pixabayColor;
        mPixabayImageType = pixabayImageType;
    }

    public PixabayThread(int page,
                         PixabayImageType pixabayImageType,
                         PixabayCategory pixabayCategory,
                         OnPixabayServiceListener listener) {
        mPage = page;
        mListener = listener;
        mPixabayCategory = pixabayCategory;
        mPixabayImageType = pixabayImageType;
    }

    /**
     * The same name is used for the local file and the Firebase object, and it is built from the
     * page, REQUEST_ITEM_COUNT and the image type. It is null when no query field is set, for
     * example when a constructor was given a null query.
     */
    public String getPixabayFileName() {

        if (mPixabaySearch != null) {
            return mPixabaySearch.getJsonFileName(mPage, PixabayService.REQUEST_ITEM_COUNT, mPixabayImageType.getImageType());
        } else if (mPixabayCategory != null) {
            return mPixabayCategory.getJsonFileName(mPage, PixabayService.REQUEST_ITEM_COUNT, mPixabayImageType.getImageType());
        } else if (mPixabayColor != null) {
            return mPixabayColor.getJsonFileName(mPage, PixabayService.REQUEST_ITEM_COUNT, mPixabayImageType.getImageType());
        } else if (mPixabaySearchRecommend != null) {
            return mPixabaySearchRecommend.getJsonFileName(mPage, PixabayService.REQUEST_ITEM_COUNT, mPixabayImageType.getImageType());
        }
        return null;
    }


    /**
     * Removes only the local copy. The next run therefore asks Firebase, which may still hold an
     * unexpired copy.
     */
    public void deleteLocalFile() {
        String pixabayFileName = getPixabayFileName();
        if (pixabayFileName != null) {
            LogUtils.d("delete local pixabay file");
            PixabayService.deletePhotosFromLocalFile(FolderProvider.getInstance().getCacheDir(), pixabayFileName);
        }
    }



    @Override
    public void run() {
        super.run();
        try {
            File parent = FolderProvider.getInstance().getCacheDir();
            // Pages below 1 are rejected before any I/O and reported as null.
            if (mPage <= 0) {
                postData(null);
                return;
            }

            String pixabayFileName = getPixabayFileName();
            if (pixabayFileName == null) {
                postData(null);
                return;
            }

            LogUtils.d("Request Pixabay File : " + pixabayFileName);

            // Lookup order: local cache file, then Firebase storage, then the Pixabay API.
            String content = PixabayService.getPhotosFromLocalFile(parent, pixabayFileName);
            if (content == null || content.isBlank()) {
                // This callback comes from Firebase Task listeners on the main thread, so a
                // Firebase hit is delivered to the listener there.
                PixabayService.getPhotosDataFromFirebase(pixabayFileName, (firebaseContent, timemillis) -> {
                    if (firebaseContent != null && !firebaseContent.isBlank()) {
                        postData(firebaseContent);
                        // Caches the data locally after delivering it, passing Firebase's update
                        // time so the local copy expires at the same moment.
                        new Thread(() -> {
                            PixabayService.updatePhotosDataToLocalFile(parent, pixabayFileName, firebaseContent, timemillis);
                        }).start();
                    } else {
                        // Network calls are not allowed on the Android main thread, where this
                        // callback runs, so the API request moves to a new thread.
                        new Thread(() -> {
                            String pixabayContent = null;
                            // The order differs from getPixabayFileName, which is harmless because
                            // each constructor sets at most one query field.
                            if (mPixabaySearch != null) {
                                pixabayContent = PixabayService.getPhotosFromPixabay(mPage, mPixabaySearch, mPixabayImageType);
                            } else if (mPixabayColor != null) {
                                pixabayContent = PixabayService.getPhotosFromPixabay(mPage, mPixabayColor, mPixabayImageType);
                            } else if (mPixabayCategory != null) {
                                pixabayContent = PixabayService.getPhotosFromPixabay(mPage, mPixabayCategory, mPixabayImageType);
                            } else if (mPixabaySearchRecommend != null) {
                                pixabayContent = PixabayService.getPhotosFromPixabay(mPage, mPixabaySearchRecommend, mPixabayImageType);
                            }
                            if (pixabayContent != null && !pixabayContent.isBlank()) {
                                // Passing -1 keeps the write time as last-modified, so the data
                                // lasts 24 hours locally. The upload lets later lookups that miss
                                // the local file be served from Firebase.
                                File file = PixabayService.updatePhotosDataToLocalFile(parent, pixabayFileName, pixabayContent, -1L);
                                if (file != null) {
                                    PixabayService.updatePhotosDataToFirebase(file, pixabayFileName);
                                }
                            }
                            // Posts even when the request produced nothing, so the listener still
                            // hears back, with null in that case.
                            postData(pixabayContent);
                        }).start();
                    }
                });
            } else {
                postData(content);
            }


        } catch (Exception e) {
            // Anything thrown on this thread is logged and reported as null, including an
            // exception from the listener in the local-hit path.
            LogUtils.e(e);
            postData(null);
        }
    }

    /**
     * getData turns null or unparseable content into null, so failures reach the listener as null
     * rather than as an empty list.
     */
    private void postData(String content) {
        mListener.onComplete(PixabayService.getData(content));
    }
}
