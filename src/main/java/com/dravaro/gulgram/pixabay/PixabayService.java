/*
 * Fetches Pixabay photo search results as JSON from three tiers and keeps the tiers in step. Each
 * request's DataParams map, through getFilePath, to one file name. That name is used both in the
 * app cache directory and under FirebaseUtil's Pixabay storage reference, and each copy counts as
 * fresh for one day. Callers read the local file first, then the Firebase copy, then the API, and
 * write what they get back to the other tiers; getData turns the JSON into a list of hits. It also
 * loads a shared name-to-aspect table and opens links in an external viewer.
 */
package com.dravaro.gulgram.pixabay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.HttpRequestor;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class PixabayService {
    static final String API = "https://pixabay.com/api";
    static final String KEY = "YOUR_PIXABAY_API_KEY";
    public static final String URL = "https://pixabay.com";
    static final int REQUEST_ITEM_COUNT = 200;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in int before widening to long. The same
     * limit applies to the local file age and to the Firebase metadata age.
     */
    static final long EXPIRE_DATA_TIME = 1000 * 60 * 60 * 24; // 1 Day

    /**
     * Parallel to COLORS: the alias at index i, sent as the colors parameter, matches the hex
     * swatch at index i. Both arrays have twelve entries.
     */
    static final String[] COLORS_ALIAS = {"grayscale", "red", "orange", "yellow", "green", "turquoise", "blue", "white", "pink", "lilac", "black", "brown"};
    static final String[] COLORS = {"#b0b0b0", "#ff001b", "#ffb033", "#ffec37", "#00dd2c", "#00d2e2", "#0000f8", "#ffffff", "#fbb9fc", "#c834f0", "#000000", "#a44a17"};

    //English, en, ko
    static final String[][] SEARCHS = {
            {"romance love", "Love", "사랑"},
            {"happy", "Happy", "행복"},
            {"celebration", "Celebration", "축하"},
            {"cake birthday", "Birthday", "생일"},
            {"thanks", "Thanks", "감사"},
            {"sad", "Sad", "슬픔"},
            {"fantasy", "Fantasy", "판타지"},

            {"sunrise", "Sunrise", "해돋이"},
            {"sunset", "Sunset", "노을"},
            {"water sea", "Sea", "바다"},
            {"beach sand", "Beach", "해변"},
            {"mountain range", "Moutain", "산"},
            {"fields hill", "Fiels", "들"},
            {"forest nature", "Forest", "숲"},
            {"sky", "Sky", "하늘"},
            {"moon", "Moon", "달"},
            {"universe star", "Star", "별"},
            {"downtown building", "City", "도시"},
            {"highway", "Highway", "도로"},
            {"splashing", "Splashing", "스플래쉬"},
            {"skyline", "Skyline", "스카이라인"},
            {"vintage", "Vintage", "빈티지"},
            {"business", "Business", "비지니스"},
            {"music", "Music", "음악"},
            {"raindrop window", "Raindrop", "빗방울"},
            {"texture pattern", "Pattern", "패턴"},
            {"heart", "Heart", "하트"},
			{"balloon", "Balloon", "풍선"},
			{"book", "Book", "책"},
			{"paper texture", "Paper", "종이"},
            {"coffee cup", "Coffee", "커피"},
            {"pen", "Pen", "펜"},
            {"camera", "Camera", "카메라"},
            {"flowers", "Flowers", "꽃"},
            {"pet kitten", "Cat", "고양이"},
            {"pet dog", "Dog", "강아지"},
    };

    /**
     * Query settings for one request. Every field is a string, so it can go straight into a URL
     * parameter and into the cache file name. An empty string means the parameter is left out of
     * the API call; page and count default to "1" and "200".
     */
    static class DataParams {
        String category = "";
        String search = "";
        String color = "";
        String page = "1";
        String count = String.valueOf(REQUEST_ITEM_COUNT);
        String order = "";
    }

    /**
     * Filled by applyRecommendAspect from lines of the form name,value. While it holds any entry,
     * recommendAspectList skips the download.
     */
    public static HashMap<String, Float> RECOMMEND_ASPECT = new HashMap<>();

    /**
     * Calls fbi.onLoad(json, updateTime) only when the stored copy downloads and its metadata
     * update time is at most a day old. Every other outcome reports (null, -1): expiry, a metadata
     * or download failure, or null bytes. Both listeners are asynchronous, so the answer arrives
     * after this method returns.
     */
    public static void getPhotosDataFromFirebase(final DataParams params, final FireBaseInterface fbi) {
        final StorageReference storageRef = FirebaseUtil.getPixabayStorageRef().child(getFilePath(params));
        storageRef.getMetadata().addOnSuccessListener(storageMetadata -> {
            final long updateTimeL = storageMetadata.getUpdatedTimeMillis();
            // Example: a copy updated 25 hours ago gives 90,000,000 > 86,400,000, so it is treated
            // as missing and the caller falls through to the API.
            if (System.currentTimeMillis() - updateTimeL > EXPIRE_DATA_TIME) {
                fbi.onLoad(null, -1);
            } else {
                // The download is capped at 512 KB (524,288 bytes). A larger object makes the task
                // fail and ends in the failure listener.
                storageRef.getBytes(1024 * 512).addOnSuccessListener(bytes -> {
                    if (bytes != null) {
                        fbi.onLoad(new String(bytes), updateTimeL);

                        LogUtils.d("Pixabay Data Loaded From FireBase..." + "(" + AndroidUtils.getDateFromTimemillis(updateTimeL) + ")");
                    } else {
                        fbi.onLoad(null, -1);
                    }
                }).addOnFailureListener(e -> fbi.onLoad(null, -1));
            }
        }).addOnFailureListener(e -> fbi.onLoad(null, -1));
    }

    /**
     * Performs a blocking GET and returns the body only on HTTP 200. A null result, any other
     * status, or any exception (which is logged) yields null. It does network I/O synchronously,
     * so it must run off the main thread.
     */
    public static String getPhotosFromPixabay(final DataParams params) {
        String response = null;

        InputStream in;
        HttpRequestor request;
        HttpRequestor.Result result;

        try {
            request = new HttpRequestor(new URL(API));
            request.addParameter("key", KEY);
            // These filters are sent on every request: photos only, lang=ko, at least 640x640
            // pixels, and safe search on.
            request.addParameter("image_type", "photo");
            request.addParameter("lang", "ko");
            request.addParameter("min_width", "640");
            request.addParameter("min_height", "640");
            request.addParameter("safesearch", "true");
            request.addParameter("page", params.page);
            // Optional filters are added only when non-empty, so a default DataParams sends just
            // the fixed filters, page and per_page.
            if (!params.category.isEmpty()) {
                request.addParameter("category", params.category);
            }
            if (!params.color.isEmpty()) {
                request.addParameter("colors", params.color);
            }
            if (!params.search.isEmpty()) {
                request.addParameter("q", params.search);
            }
            if (!params.count.isEmpty()) {
                request.addParameter("per_page", params.count);
            }
            if (!params.order.isEmpty()) {
                request.addParameter("order", params.order);
            }

            result = request.sendGet();
            if (result != null && result.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = result.getInputStream();
                try {
                    response = StreamUtils.convertStreamToString(in);
                } finally {
                    // Closed in finally so the stream is released even if conversion throws; the
                    // outer catch then logs the error and null is returned.
                    in.close();
                }

                LogUtils.d("Pixabay Data Loaded From Pixabay Server..." + "(" + AndroidUtils.getDateFromTimemillis(System.currentTimeMillis()) + ")");
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return response;
    }

    /**
     * Returns the cached JSON only when the file for these params exists and was modified less
     * than a day ago; otherwise it returns null. The age comes from lastModified, which
     * updatePhotosDataToLocalFile may set to the Firebase update time.
     */
    public static String getPhotosFromLocalFile(final File dir, final PixabayService.DataParams params) {
        String response = null;

        try {
            final File destination = new File(dir, getFilePath(params));
            if (destination.exists()) {
                long updateTime = destination.lastModified();
                if (System.currentTimeMillis() - updateTime < EXPIRE_DATA_TIME) { // only if data is newer than one day
                    FileInputStream fis = new FileInputStream(destination);
                    response = StreamUtils.readStream(fis);
                    fis.close();

                    LogUtils.d("Pixabay Data Loaded From LocalFile..." + "(" + AndroidUtils.getDateFromTimemillis(updateTime) + ")");
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return response;
    }

    /**
     * Uploads the local cache file under the same name in Firebase Storage. The result is only
     * logged and nothing waits for it.
     */
    public static void updatePhotosDataToFirebase(final File file, final PixabayService.DataParams params) {
        final StorageReference storageRef = FirebaseUtil.getPixabayStorageRef().child(getFilePath(params));
        final Uri uploadUri = Uri.fromFile(file);
        storageRef.putFile(uploadUri).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                LogUtils.d("FireBase Upload Fail = " + exception.toString());
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                LogUtils.d("FireBase Upload Success");
            }
        });
    }

    /**
     * Replaces the cache file for these params with response and returns it, or returns null on
     * IOException. A positive fireUpdateTime is copied onto the file's modified time, so the local
     * copy expires at the same moment as the Firebase copy. Passing -1 keeps the write time, which
     * is what happens for fresh API data.
     */
    public static File updatePhotosDataToLocalFile(final File dir, final PixabayService.DataParams params, final String response, final long fireUpdateTime) {
        try {
            final File destination = new File(dir, getFilePath(params));
            // The old file is deleted first so createNewFile can succeed and the new content is
            // not mixed with old bytes.
            if (destination.exists()) {
                destination.delete();
            }

            if (destination.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(destination);

                OutputStreamWriter writer = new OutputStreamWriter(fos);
                try {
                    writer.append(response);
                } finally {
                    writer.close();
                }

                fos.flush();
                fos.close();
            }

            if (fireUpdateTime > 0) { //if Firebase Data is valid, sync Time
                destination.setLastModified(fireUpdateTime);
            }

            return destination;
        } catch (final IOException e) {
            LogUtils.e(e);
        }

        return null;
    }

    /**
     * Builds the name shared by the local file and the Firebase object, so requests that differ in
     * any field use different files. Example: search "water sea", page "1", count "200" and all
     * other fields empty give "pb__water_sea___1_200.json".
     */
    private static String getFilePath(final PixabayService.DataParams params) {
        final String search = params.search.replace(" ", "_");
        final String fieldName = "pb_" + params.category + "_" + search + "_" + params.order + "_" + params.color + "_" + params.page + "_" + params.count + ".json";

        return fieldName;
    }

    /**
     * Parses the API JSON with fastjson into PixabayResult and returns its hits. Null input or a
     * parse failure returns null, which callers pass on as no data.
     */
    public static List<PixabayData> getData(final String jsonResult) {
        if (jsonResult != null) {
            try {
                final PixabayResult result = JSON.parseObject(jsonResult, PixabayResult.class);

                return result.getHits();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        return null;
    }

    /**
     * Opens url in whatever app handles ACTION_VIEW. If no app can, the exception is logged and
     * nothing else happens.
     */
    public static void link(final Context context, final String url) {
        final Uri uriUrl = Uri.parse(url);

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uriUrl));
        } catch (final ActivityNotFoundException e) {
            LogUtils.e(e);
        }
    }

    /**
     * Returns at once once the table has any entry. Both download outcomes then parse the cache
     * file, so after a failed download a copy left from an earlier download is still applied.
     */
    public static void recommendAspectList(final FolderProvider provider) {
        if (RECOMMEND_ASPECT != null && RECOMMEND_ASPECT.size() > 0) {
            return;
        }

        final File destination = new File(provider.getCacheDir(), "pixabay_recommend_aspect.txt");
        FirebaseUtil.getPixabayRecommendAspectData().getFile(destination).addOnSuccessListener(taskSnapshot -> applyRecommendAspect(destination)).addOnFailureListener(e -> applyRecommendAspect(destination));
    }

    /**
     * Reads the file line by line and keeps only lines with exactly two comma-separated fields. A
     * non-numeric second field throws and stops the read, keeping the entries already added. A
     * missing file is logged and changes nothing.
     */
    private static void applyRecommendAspect(final File destination) {
        try {
            final BufferedReader reader = new BufferedReader(new FileReader(destination));
            String splitData;
            try {
                while ((splitData = reader.readLine()) != null) {
                    String[] parsedData = splitData.split(",");
                    if (parsedData.length == 2) {
                        RECOMMEND_ASPECT.put(parsedData[0], Float.parseFloat(parsedData[1]));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Result of getPhotosDataFromFirebase. response is null and fireUpdateTime is -1 when the
     * Firebase copy is unusable.
     */
    interface FireBaseInterface {
        void onLoad(String response, long fireUpdateTime);
    }
}
