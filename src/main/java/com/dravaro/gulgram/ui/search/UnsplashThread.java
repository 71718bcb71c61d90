/*
 * Runs a photo search for one word on its own thread, storing the results in the local database
 * through MyDao and reporting through UnsplashCallback messages. run turns the word into an
 * English category: for words containing Hangul it tries the cached Category rows first and then
 * translation. It then records the category and serves it from stored photos if any are mapped to
 * it. Otherwise it queries the Unsplash search endpoint, getData parses the JSON with fastjson,
 * and patchDB writes filtered Photo rows together with Mapping rows linking them to the category.
 * Success sends message 0 with the category, and failure sends the empty message 1.
 */
package com.dravaro.gulgram.ui.search;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.room.dao.MyDao;
import com.dravaro.gulgram.room.entity.Category;
import com.dravaro.gulgram.room.entity.Mapping;
import com.dravaro.gulgram.room.entity.Photo;
import com.dravaro.gulgram.unslpash.UnsplashData;
import com.dravaro.gulgram.utils.HttpRequestor;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.NaverPapago;
import com.dravaro.gulgram.utils.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class UnsplashThread extends Thread {
    String mWord;
    MyDao mRoomDao;
    UnsplashCallback mCallback;

    /**
     * The word may be null or empty; run reports that case as a failure.
     */
    public UnsplashThread(MyDao roomDao, String word, UnsplashCallback callback) {
        mWord = word;
        mRoomDao = roomDao;
        mCallback = callback;
    }

    @Override
    public void run() {
        super.run();

        try {
            if (mWord == null || mWord.isEmpty()) {
                mCallback.sendEmptyMessage(1);
                LogUtils.d("-- Fail Search Word Empty ");
                return;
            }

            LogUtils.d("-- Search Category = " + mWord);

            String ko;
            String category;
            // Hangul input is looked up in the cached Category rows first and translated only if
            // none is found. Any other word, such as "forest", is used unchanged as its own
            // category, and ko keeps the original word in both cases.
            if (isHangeul(mWord)) {
                ko = mWord;
                List<Category> list = mRoomDao.findCategory(mWord);
                if (list != null && list.size() > 0) {
                    category = list.get(0).getCategory();
                    LogUtils.d("-- Find DB Ko -> EN " + category);
                } else {
                    category = convertEn(mWord);
                    LogUtils.d("-- Find Web Ko -> EN " + category);
                }
            } else {
                ko = mWord;
                category = mWord;
            }

            // A translation that failed or came back empty ends the search with message 1 before
            // anything is stored.
            if (category == null || category.isEmpty()) {
                mCallback.sendEmptyMessage(1);
                LogUtils.d("-- Fail Serch Category");
                return;
            }

            LogUtils.d("-- Category name( " + category + ") , ko (" + ko + ")");

            Category cate = new Category();
            cate.setCategory(category);
            cate.setKo(ko);
            // The category is recorded before the photo count is checked, so it is saved even when
            // its photos are then served from the database or the fetch fails.
            mRoomDao.insertCategory(cate);

            int cnt = mRoomDao.getCategoryPhotoCount(category);
            // If photos are already mapped to this category, no network call is made and the
            // callback receives the category name to load them by.
            if (cnt > 0) {
                LogUtils.d("-- Load From DB count = " + cnt);
                mCallback.obtainMessage(0, category).sendToTarget();
                return;
            } else {
                String json = getSearchPhotos(category, "1");
                if (json != null) {
                    // cnt is the number of results the page returned, not the number stored after
                    // filtering.
                    cnt = patchDB(json, category);
                    LogUtils.d("-- Load From Web Page 1 count = " + cnt);
                    if (cnt > 0) {
                        // Success is reported before page 2 is requested, so page 2 photos may
                        // reach the database after onSuccess has run. Page 2's count does not
                        // change the outcome.
                        mCallback.obtainMessage(0, category).sendToTarget();
                        // a full first page means more results may follow
                        if (cnt == 30) {
                            json = getSearchPhotos(category, "2");
                            if (json != null) {
                                cnt = patchDB(json, category);
                                LogUtils.d("-- Load From Web Page 2 count = " + cnt);
                            }
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        // Reached when page 1 is null or holds no results, or when an exception escaped the steps
        // above.
        LogUtils.d("-- Load Fail ");
        mCallback.sendEmptyMessage(1);
    }


    /**
     * Returns the translated text, or null when the call, the parse or any nested getter fails;
     * every exception is logged and swallowed. All "@" characters are stripped from the response
     * before parsing.
     */
    private String convertEn(String word) {
        String result = null;
        try {
            String json = NaverPapago.translate(word);
            String fixJson = json.replaceAll("@", "");
            NaverPapago.PapagoData data = JSON.parseObject(fixJson, NaverPapago.PapagoData.class);
            if (data != null) {
                result = data.getMessage().getResult().getTranslatedText();
                if (result != null && !result.isEmpty()) {
                    LogUtils.d("Find Papago word / " + word + " -> " + result);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return result;
    }

    /**
     * True when a Hangul compatibility jamo or precomposed syllable appears anywhere in the
     * string: "cat고양이" gives true and "cat" gives false, so mixed words go through translation.
     */
    private boolean isHangeul(String str) {
        if (str.matches(".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*")) {
            return true;
        }
        return false;
    }


    /**
     * Converts one page of search JSON into Photo and Mapping rows. It returns the size of the
     * parsed result list, or 0 when parsing fails or the list is empty.
     */
    private int patchDB(String json, String category) {
        int cnt = 0;
        try {
            List<UnsplashData.Photos> photosList = getData(json);
            if (photosList != null && photosList.size() > 0) {
                ArrayList<Photo> list = new ArrayList<>();
                ArrayList<Mapping> mapList = new ArrayList<>();
                for (UnsplashData.Photos photo : photosList) {
                    // Photos under 512 pixels on either side, or lacking any of the thumb, small
                    // and regular URLs, are skipped. For example, 30 results with 4 skipped store
                    // 26 rows but still return 30.
                    if (photo.getWidth() < 512 || photo.getHeight() < 512) {
                        continue;
                    }

                    if (photo.getUrls() == null || photo.getUrls().getThumb() == null || photo.getUrls().getSmall() == null || photo.getUrls().getRegular() == null)
                        continue;

                    try {
                        Photo p = new Photo();
                        p.setPhotoId(photo.getId());
                        if (photo.getUser() != null) {
                            p.setAuthorName(photo.getUser().getName());
                            if (photo.getUser().getLinks() != null) {
                                p.setAuthorUrl(photo.getUser().getLinks().getHtml());
                            }
                        }
                        if (photo.getLinks() != null) {
                            p.setTirggerUrl(photo.getLinks().getDownload_location());
                        }
                        p.setThumnailUrl(photo.getUrls().getThumb());
                        p.setSmallUrl(photo.getUrls().getSmall());
                        p.setDownloadUrl(photo.getUrls().getRegular());
                        p.setLikes(photo.getLikes());
                        p.setWidth(photo.getWidth());
                        p.setHeight(photo.getHeight());
                        // The creation time falls back to the update time when created_at is null
                        // or empty.
                        String ym = photo.getCreated_at();
                        if (ym == null || ym.isEmpty())
                            ym = photo.getUpdated_at();
                        p.setCreateTime(ym);

                        Mapping m = new Mapping();
                        m.setCategory(category);
                        m.setPhotoId(photo.getId());

                        // A photo and its mapping are added together only after every field is
                        // set, so a failure partway through drops both and the two lists stay in
                        // step.
                        list.add(p);
                        mapList.add(m);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
                // Photos are inserted before the mappings that refer to them by photo id.
                mRoomDao.insertPhotos(list);
                mRoomDao.insertMappings(mapList);
                cnt = photosList.size();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return cnt;
    }

    /**
     * Null JSON, a parse error or an absent results list all yield null.
     */
    private List<UnsplashData.Photos> getData(String json) {
        List<UnsplashData.Photos> photosList = null;
        if (json != null) {
            try {
                UnsplashData.Search search = JSON.parseObject(json, UnsplashData.Search.class);
                if (search != null) {
                    photosList = search.getResults();
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return photosList;
    }


    /**
     * Fetches one page of the general photo listing in the given order, 30 per page. The body is
     * returned only on HTTP 200, otherwise null.
     */
    private String getAllPhotos(String order, String page) {
        String result = null;
        try {
            HttpRequestor requestor = new HttpRequestor(new URL("https://api.unsplash.com/photos"));
            requestor.addParameter("client_id", "YOUR_UNSPLASH_CLIENT_ID");
            requestor.addParameter("page", page);
            requestor.addParameter("per_page", "30");
            requestor.addParameter("order_by", order);

            HttpRequestor.Result getResult;
            getResult = requestor.sendGet();
            if (getResult != null) {
                if (getResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = getResult.getInputStream();
                    result = StreamUtils.convertStreamToString(inputStream);
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return result;
    }

    /**
     * Requests one page of up to 30 search results ordered by popularity. The body is returned
     * only on HTTP 200, and any error or other status yields null. This per_page value is the 30
     * that run compares the page count against.
     */
    private String getSearchPhotos(String word, String page) {
        String result = null;
        try {
            HttpRequestor requestor = new HttpRequestor(new URL("https://api.unsplash.com/search/photos"));
            requestor.addParameter("client_id", "YOUR_UNSPLASH_CLIENT_ID");
            requestor.addParameter("query", word);
            requestor.addParameter("page", page);
            requestor.addParameter("per_page", "30");
            requestor.addParameter("order_by", "popular");

            HttpRequestor.Result getResult;
            getResult = requestor.sendGet();
            if (getResult != null) {
                if (getResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = getResult.getInputStream();
                    // The finally block closes the stream even if reading it throws.
                    try {
                        result = StreamUtils.convertStreamToString(inputStream);
                    } finally {
                        inputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return result;
    }


    /**
     * Subclasses implement onSuccess and onFail, and handleMessage maps the codes that run sends
     * onto them.
     */
    public static abstract class UnsplashCallback extends BaseCallBackHandler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 with a String payload calls onSuccess with the category. Code 0 with any
            // other payload, and code 1, call onFail. Any other code is ignored.
            switch (msg.what) {
                case 0:
                    if (msg.obj instanceof String) {
                        String target = (String) msg.obj;
                        onSuccess(target);
                    } else {
                        onFail();
                    }
                    break;
                case 1:
                    onFail();
                    break;
            }
        }

        protected abstract void onSuccess(String result);

        protected abstract void onFail();
    }
}
