/*
 * Fetches Pixabay image search results as raw JSON and keeps them in two cache layers, a local
 * file and Firebase Storage, each treated as valid for 24 hours. Four public getPhotosFromPixabay
 * overloads turn one kind of query into request parameters, three of them through
 * createPixabayRequester, and all of them end in the private overload that sends the GET and reads
 * the body. The local-file and Firebase methods read, write and delete the cached JSON under a
 * file name the caller chooses. getData parses any of these JSON strings into the hits list. Most
 * failures are logged and come back as null rather than as exceptions.
 */
package com.dravaro.gulgram.pixabay.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dravaro.gulgram.pixabay.data.PixabayData;
import com.dravaro.gulgram.pixabay.data.PixabayResult;
import com.dravaro.gulgram.pixabay.params.PixabayCategory;
import com.dravaro.gulgram.pixabay.params.PixabayColor;
import com.dravaro.gulgram.pixabay.params.PixabayImageType;
import com.dravaro.gulgram.pixabay.params.PixabaySearch;
import com.dravaro.gulgram.pixabay.params.PixabaySearchRecommend;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.HttpRequestor;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.List;

public class PixabayService {
    public static final String URL = "https://pixabay.com";
    /**
     * Page size sent as per_page. PixabayThread also builds it into the cache file name, so
     * changing it changes which cache files are found.
     */
    public static final int REQUEST_ITEM_COUNT = 200;

    static final String API = "https://pixabay.com/api";
    static final String KEY = "YOUR_PIXABAY_API_KEY";
    /**
     * Cache lifetime in milliseconds: 86,400,000 ms is 24 hours. It is checked against both the
     * local file's last-modified time and the Firebase object's update time.
     */
    static final long EXPIRE_DATA_TIME = 86400_000L;

    /**
     * Builds its own request instead of using createPixabayRequester, so recommendation queries
     * ask for images at least 640 px on each side rather than 1080. The category is sent only when
     * it is non-empty, while q is always sent. Returns null when the request throws or the status
     * is not 200.
     */
    public static String getPhotosFromPixabay(int page, PixabaySearchRecommend pixabaySearchRecommend, PixabayImageType pixabayImageType) {
        String res = null;
        try {
            HttpRequestor hr = new HttpRequestor(new URL(API));
            hr.addParameter("key", KEY);
            hr.addParameter("image_type", pixabayImageType.getImageType());
            hr.addParameter("lang", "ko");
            hr.addParameter("min_width", "640");
            hr.addParameter("min_height", "640");
            hr.addParameter("safesearch", "true");
            hr.addParameter("order", "popular");
            hr.addParameter("page", String.valueOf(page));
            hr.addParameter("per_page", String.valueOf(REQUEST_ITEM_COUNT));
            if (!pixabaySearchRecommend.getCategory().isEmpty()) {
                hr.addParameter("category", pixabaySearchRecommend.getCategory());
            }
            hr.addParameter("q", pixabaySearchRecommend.getKeywords());
            res = getPhotosFromPixabay(hr);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return res;
    }

    /**
     * PixabayCategory.ALL leaves out the category parameter, so the search spans every category;
     * any other value sends its category name.
     */
    public static String getPhotosFromPixabay(int page, PixabayCategory pixabayCategory, PixabayImageType pixabayImageType) {
        String res = null;
        try {
            HttpRequestor hr = createPixabayRequester(page, pixabayImageType);
            if (pixabayCategory != PixabayCategory.ALL) {
                hr.addParameter("category", pixabayCategory.getCategoryName());
            }
            res = getPhotosFromPixabay(hr);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return res;
    }

    /**
     * Adds the color's alias as a filter on top of the shared 1080 px, popular-order parameters.
     */
    public static String getPhotosFromPixabay(int page, PixabayColor pixabayColor, PixabayImageType pixabayImageType) {
        String res = null;
        try {
            HttpRequestor hr = createPixabayRequester(page, pixabayImageType);
            hr.addParameter("colors", pixabayColor.getAlias());
            res = getPhotosFromPixabay(hr);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return res;
    }

    /**
     * Unlike the category and recommend overloads, this one sends both category and q
     * unconditionally, whatever their values.
     */
    public static String getPhotosFromPixabay(int page, PixabaySearch pixabaySearch, PixabayImageType pixabayImageType) {
        String res = null;
        try {
            HttpRequestor hr = createPixabayRequester(page, pixabayImageType);
            hr.addParameter("category", pixabaySearch.getCategory());
            hr.addParameter("q", pixabaySearch.getKeywords());
            res = getPhotosFromPixabay(hr);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return res;
    }

    /**
     * Shared parameters for the category, color and search overloads: Korean language, safe
     * search, popular order, a minimum of 1080x1080, and REQUEST_ITEM_COUNT items for the given
     * page. Callers add their query-specific parameters afterwards.
     */
    private static HttpRequestor createPixabayRequester(int page, PixabayImageType pixabayImageType) throws Exception {
        HttpRequestor hr = new HttpRequestor(new URL(API));
        hr.addParameter("key", KEY);
        hr.addParameter("image_type", pixabayImageType.getImageType());
        hr.addParameter("lang", "ko");
        hr.addParameter("min_width", "1080");
        hr.addParameter("min_height", "1080");
        hr.addParameter("safesearch", "true");
        hr.addParameter("order", "popular");
        hr.addParameter("page", String.valueOf(page));
        hr.addParameter("per_page", String.valueOf(REQUEST_ITEM_COUNT));
        return hr;
    }


    /**
     * A null result or any status other than 200 yields null. The stream is closed in finally even
     * if conversion throws, and the exception then propagates to the public overload, which
     * catches it.
     */
    private static String getPhotosFromPixabay(HttpRequestor hr) throws Exception {
        String res = null;
        HttpRequestor.Result result = hr.sendGet();
        if (result != null && result.getResponseCode() == 200) {
            InputStream inputStream = result.getInputStream();
            try {
                res = StreamUtils.convertStreamToString(inputStream);
            } finally {
                inputStream.close();
            }
            LogUtils.d("Pixabay Data Loaded From Pixabay Server...(" + AndroidUtils.getDateFromTimemillis(System.currentTimeMillis()) + ")");
        }
        return res;
    }

    /**
     * Returns the cached JSON only when the file exists and was modified less than
     * EXPIRE_DATA_TIME ago. For example, a file written 23 hours ago is read, while one written 25
     * hours ago yields null and stays on disk. Read errors are logged and also yield null.
     */
    public static String getPhotosFromLocalFile(File parent, String filename) {
        try {
            File jsonFile = new File(parent, filename);
            if (jsonFile.exists()) {
                long lastModified = jsonFile.lastModified();

                if (System.currentTimeMillis() - lastModified < EXPIRE_DATA_TIME) {
                    String json;
                    try (FileInputStream fileInputStream = new FileInputStream(jsonFile)) {
                        json = StreamUtils.readStream(fileInputStream);
                    }
                    LogUtils.d("Pixabay Data Loaded From LocalFile...(" + AndroidUtils.getDateFromTimemillis(lastModified) + ")");
                    return json;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    public static void deletePhotosFromLocalFile(File parent, String filename) {
        try {
            File jsonFile = new File(parent, filename);
            if (jsonFile.exists()) {
                jsonFile.delete();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * onLoad gets null content and -1 as the time when no fresh data is available; otherwise it
     * gets the content and its Firebase update time.
     */
    interface FireBaseInterface {
        void onLoad(String content, long timemillis);
    }

    /**
     * Checks the metadata first, so an expired object is never downloaded. Every path (expired,
     * metadata failure, download failure, null bytes, success) calls listener.onLoad exactly once.
     * The Task listeners are added without an executor, so onLoad runs on the main thread.
     */
    public static void getPhotosDataFromFirebase(String filename, FireBaseInterface listener) {
        StorageReference pixabayStorageRef = FirebaseUtil.getPixabayStorageRef();
        StorageReference child = pixabayStorageRef.child(filename);
        child.getMetadata().addOnSuccessListener(metadata -> {
            long updatedTimeMillis = metadata.getUpdatedTimeMillis();
            if ((System.currentTimeMillis() - updatedTimeMillis) > EXPIRE_DATA_TIME) {
                listener.onLoad(null, -1L);
                return;
            }

            // The download is capped at 524288 bytes (512 KiB). A larger object fails the task and
            // is reported as null.
            child.getBytes(524288L).addOnSuccessListener(bytes -> {
                if (bytes != null) {
                    // The bytes are decoded with the platform default charset.
                    listener.onLoad(new String(bytes), updatedTimeMillis);
                    LogUtils.d("Pixabay Data Loaded From FireBase...(" + AndroidUtils.getDateFromTimemillis(updatedTimeMillis) + ")");
                } else {
                    listener.onLoad(null, -1L);
                }
            }).addOnFailureListener(e -> {
                listener.onLoad(null, -1L);
            });

        }).addOnFailureListener(e -> {
            listener.onLoad(null, -1L);
        });

    }

    /**
     * Uploads asynchronously and only logs the outcome. The caller gets no result, so a failed
     * upload simply leaves Firebase without the file on later lookups.
     */
    public static void updatePhotosDataToFirebase(File file, String filename) {
        StorageReference pixabayStorageRef = FirebaseUtil.getPixabayStorageRef();
        StorageReference child = pixabayStorageRef.child(filename);
        Uri fileUri = Uri.fromFile(file);
        UploadTask uploadTask = child.putFile(fileUri);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.d("FireBase Upload Fail = " + e.toString());
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot snapshot) {
                LogUtils.d("FireBase Upload Success");
            }
        });

    }

    /**
     * Replaces any existing file with the given JSON and returns it, or returns null on
     * IOException. A positive timemillis becomes the last-modified time, so data copied from
     * Firebase expires locally when the Firebase copy does. Passing -1 keeps the write time, which
     * gives fresh API data a full 24 hours.
     */
    public static File updatePhotosDataToLocalFile(File parent, String filename, String json, long timemillis) {
        try {
            File jsonFile = new File(parent, filename);
            if (jsonFile.exists()) {
                jsonFile.delete();
            }
            boolean newFile = jsonFile.createNewFile();
            if (newFile) {
                try (FileOutputStream fileOutputStream = new FileOutputStream(jsonFile);
                     OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream)) {
                    outputStreamWriter.append(json);
                    outputStreamWriter.flush();
                }

            }
            if (timemillis > 0L) {
                jsonFile.setLastModified(timemillis);
            }
            return jsonFile;
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * Maps the JSON onto PixabayResult with fastjson and returns its hits. Null content or a parse
     * error gives null.
     */
    public static List<PixabayData> getData(String content) {
        List<PixabayData> res = null;
        if (content != null) {
            try {
                PixabayResult pixabayResult = JSON.parseObject(content, PixabayResult.class);
                res = pixabayResult.getHits();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return res;
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. A null context or a null or blank URL
     * does nothing, and a missing handler is only logged.
     */
    public static void link(Context context, String url) {
        if (context != null && url != null && !url.isBlank()) {
            Uri uri = Uri.parse(url);
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                LogUtils.e(e);
            }
        }
    }

}
