/*
 * Fetches Unsplash search results page by page for one search word and feeds them to the inherited
 * photo list. onLoadData starts a SearchThread unless one is running or the page limit is passed.
 * The thread converts a Korean word to English, then uses a cached JSON file for that word and
 * page if it is under six days old, or else queries the search API and rewrites the cache. The
 * results are converted to BGPhoto and posted with postUpdateData. updateData clears mSearchThread
 * so the next page can start, and marks the data complete once mPage exceeds MAX_PAGE.
 */
package com.dravaro.gulgram.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.dravaro.gulgram.Configure;
import com.dravaro.gulgram.ui.model.BGPhoto;
import com.dravaro.gulgram.unslpash.EnglishDic;
import com.dravaro.gulgram.unslpash.JsonData;
import com.dravaro.gulgram.utils.HttpRequestor;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.NaverPapago;
import com.dravaro.gulgram.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnsplashFragment extends SearchPhotoFragment {

    private static final String ARG_PARAMS1 = "arg_params1";
    /**
     * With mPage starting at 0 and incremented before each load, pages 1 through 21 are fetched.
     * At mPage 21 the check in onLoadData returns early, and updateData calls setDataCompleted
     * after page 21 arrives.
     */
    private final int MAX_PAGE = 20;
    private String mSearchWord;
    /**
     * Non-null means a page is loading. It blocks further loads until updateData clears it.
     */
    private SearchThread mSearchThread;
    /**
     * Number of the page currently or last requested. The search thread reads this outer field
     * when building the cache name and request. onLoadData leaves it unchanged while the thread is
     * set.
     */
    private int mPage;

    /**
     * The word travels in the arguments bundle rather than a field, so it is still there when the
     * fragment is recreated.
     */
    public static UnsplashFragment newInstance(String word) {
        UnsplashFragment fragment = new UnsplashFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAMS1, word);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSearchWord = getArguments().getString(ARG_PARAMS1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Reset before calling super, so any load started during the superclass call requests page
        // 1.
        mPage = 0;

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        // Only a thread still running is interrupted when the view is destroyed.
        if (mSearchThread != null && mSearchThread.isAlive()) {
            mSearchThread.interrupt();
        }
        super.onDestroyView();
    }

    @Override
    protected void onLoadData() {

        if (mSearchThread != null) {
            LogUtils.d("already Loading!!!!!!! ");
            return;
        }
        if (mPage > MAX_PAGE) {
            return;
        }

        LogUtils.d("page = " + mPage);
        // The first page shows the full progress indicator; later pages show the load-more
        // indicator.
        if (mPage > 0) {
            showProgressMore();
        } else {
            showProgress();
        }
        mPage++;

        // The file directory is resolved here on the calling thread, so the worker never needs the
        // fragment's context.
        mSearchThread = new SearchThread(Configure.GetFileDir(getContext()), mSearchWord);
        mSearchThread.start();
    }

    @Override
    protected void updateData(Object obj) {

        super.updateData(obj);

        if (mPage > MAX_PAGE) {
            setDataCompleted();
        }
        // Cleared only after the result is handled, so a scroll during the handling cannot start
        // an overlapping load.
        mSearchThread = null;
    }

    class SearchThread extends Thread {

        private String mWord;
        private final File mDir;

        SearchThread(File dir, String word) {
            mDir = dir;
            mWord = word;
        }

        @Override
        public void run() {
            super.run();

            // With no search word no request is made, and null is posted as the result.
            if (mWord == null) {
                postUpdateData(null);
                return;
            }

            File dir = Configure.GetUnsplashJsonDir(mDir);

            String en_word = convertEn(mWord);
            // The word "cat" on page 2 gives "cat_2.json". A word containing the path separator,
            // such as "a/b", becomes "a_b_2.json" instead of naming a subdirectory.
            String fname = en_word.replace(File.separatorChar, '_') + "_" + mPage + ".json";
            String json = null;
            List<JsonData.Photos> datalist = null;

            try {
                File cache = new File(dir, fname);

                if (cache.exists()) {
                    long pastTIme = System.currentTimeMillis() - cache.lastModified();
                    int pastSec = (int) (pastTIme / 1000);
                    int pastMin = pastSec / 60;
                    int pastHour = pastMin / 60;

                    LogUtils.d("pastTIme = " + pastTIme + " / pastSec = " + pastSec + " / pastMin = " + pastMin + " / pastHour = " + pastHour + " / ");
                    // 144 hours is six days. Integer division truncates, so a file 143 hours 59
                    // minutes old still counts as fresh, while one 144 hours old is refetched.
                    if (pastHour < (24 * 6)) {
                        FileInputStream fis = new FileInputStream(cache);
                        json = StreamUtils.readStream(fis);
                        fis.close();

                        if (json != null) {
                            datalist = getData(json);
                        }

                        // 캐시가 깨졌다
                        if (datalist == null || datalist.size() == 0) {
                            // Deleting the file makes the code below fetch from the network. A
                            // parse failure and a search with zero results are treated the same
                            // way.
                            cache.delete();
                        } else {
                            postUpdateData(convertUnsplash2FireDB(datalist));

                            LogUtils.d("Unsplash Loaded SD + " + cache.getPath());
                            return;
                        }
                    }
                }

                // getSearch returns null on any non-200 response or exception.
                json = getSearch(en_word, Integer.toString(mPage));
                if (json != null) {
                    // Rewriting the file also resets its modified time, which restarts the six-day
                    // freshness window.
                    FileWriter fw = new FileWriter(cache);
                    try {
                        fw.write(json);
                    } finally {
                        fw.close();
                    }

                    LogUtils.d("Unsplash Loaded Web + " + cache.getPath());
                } else if (cache.exists()) {
                    FileInputStream fis = new FileInputStream(cache);
                    json = StreamUtils.readStream(fis);
                    fis.close();

                    LogUtils.d("Unsplash Loaded SD2 + " + cache.getPath());
                }

                if (json != null) {
                    datalist = getData(json);
                }

                // A failed fetch with no usable cache posts an empty list; only an exception posts
                // null.
                postUpdateData(convertUnsplash2FireDB(datalist));
            } catch (Exception e) {
                LogUtils.e(e);
                postUpdateData(null);
            }
        }

        /**
         * Keeps only photos at least 512 pixels in both dimensions that have thumb, small and
         * regular URLs. A 400×900 photo, or one without a regular URL, is dropped. Author and
         * trigger fields stay unset when their source objects are missing.
         */
        private ArrayList<BGPhoto> convertUnsplash2FireDB(List<JsonData.Photos> photos) {

            ArrayList<BGPhoto> datalist = new ArrayList<>();

            if (photos == null)
                return datalist;

            for (JsonData.Photos photo : photos) {

                BGPhoto p = new BGPhoto();

                if (photo.getWidth() >= 512 &&
                        photo.getHeight() >= 512 &&
                        photo.getUrls() != null &&
                        photo.getUrls().getThumb() != null &&
                        photo.getUrls().getSmall() != null &&
                        photo.getUrls().getRegular() != null) {

                    p.setSource("Unsplash");
                    if (photo.getUser() != null) {
                        p.setAuthor_name(photo.getUser().getName());

                        if (photo.getUser().getLinks() != null) {
                            p.setAuthor_url(photo.getUser().getLinks().getHtml());
                        }
                    }

                    p.setLikes(photo.getLikes());
                    p.setWidth(photo.getWidth());
                    p.setHeight(photo.getHeight());

                    if (photo.getLinks() != null) {
                        p.setTrigger_url(photo.getLinks().getDownload_location());
                    }

                    p.setThumnail_url(photo.getUrls().getThumb());
                    p.setSmall_url(photo.getUrls().getSmall());
                    p.setDownload_url(photo.getUrls().getRegular());

                    // Creation time falls back from created_at to updated_at, and then to the
                    // current time as text.
                    if (photo.getCreated_at() != null)
                        p.setCreate_time(photo.getCreated_at());
                    else if (photo.getUpdated_at() != null)
                        p.setCreate_time(photo.getUpdated_at());
                    else
                        p.setCreate_time(new Date().toString());

                    datalist.add(p);
                }
            }

            return datalist;
        }

        /**
         * Only words containing Hangul are translated. The local dictionary is tried first, then
         * the Papago service, and a successful Papago result is written back to the dictionary so
         * later searches skip the network. Any failure, including a null response, is caught and
         * leaves the original word.
         */
        private String convertEn(String word) {

            if (word != null && !word.isEmpty() && isHangeul(word)) {
                String t2 = EnglishDic.getInstance().FindWord(word);

                if (t2 != null) {
                    LogUtils.d("Find English Dic word / " + word + " -> " + t2);
                    return t2;
                }

                String source = word;
                try {
                    String resp = NaverPapago.translate(word);

                    NaverPapago.PapagoData papagoData = JSON.parseObject(resp.replaceAll("@", ""), NaverPapago.PapagoData.class);

                    if (papagoData != null) {
                        String translated = papagoData.getMessage().getResult().getTranslatedText();
                        if (translated != null && !translated.isEmpty()) {
                            word = translated;
                            EnglishDic.getInstance().WriteWord(source, word);
                            LogUtils.d("Find Papago word / " + source + " -> " + word);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            return word;
        }

        private boolean isHangeul(String intro) {

            // True if any character is a Hangul consonant, vowel or syllable. "cat 고양이" matches
            // and "cat" does not, and a mixed string is translated as a whole.
            if (intro.matches(".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*")) {
                return true;
            }
            return false;
        }

        /**
         * Returns null for null JSON, a parse failure or a null parse result. Otherwise it returns
         * the results list, which may be empty.
         */
        private List<JsonData.Photos> getData(String json) {

            List<JsonData.Photos> datalist = null;
            if (json != null) {
                try {
                    JsonData.Search search = JSON.parseObject(json, JsonData.Search.class);
                    if (search != null)
                        datalist = search.getResults();
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            return datalist;
        }

        /**
         * Requests one page of the general photo list, 30 per page and sorted by order_by. It
         * returns the body only on HTTP 200 and null otherwise.
         */
        private String getPhotos(String page_str, String order_by) {
            String json = null;

            try {
                HttpRequestor request = new HttpRequestor(new URL("https://api.unsplash.com/photos"));
                request.addParameter("client_id", "YOUR_UNSPLASH_ACCESS_KEY");
                request.addParameter("page", page_str);
                request.addParameter("per_page", "30");
                request.addParameter("order_by", order_by);

                HttpRequestor.Result res = request.sendGet();

                if (res != null && res.getResponseCode() == 200) {
                    InputStream is = res.getInputStream();
                    json = StreamUtils.convertStreamToString(is);
                    is.close();
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }

            return json;
        }

        /**
         * Requests one page of search results, 15 per page, and returns the body only on HTTP 200.
         * Any other status or an exception yields null, which run treats as a network failure.
         */
        private String getSearch(String query, String page) {

            String json = null;

            try {
                HttpRequestor request = new HttpRequestor(new URL("https://api.unsplash.com/search/photos"));
                request.addParameter("client_id", "YOUR_UNSPLASH_ACCESS_KEY");
                request.addParameter("query", query);
                request.addParameter("page", page);
                request.addParameter("per_page", String.valueOf(15));

                HttpRequestor.Result res = request.sendGet();

                if (res != null && res.getResponseCode() == 200) {
                    InputStream is = res.getInputStream();
                    json = StreamUtils.convertStreamToString(is);
                    is.close();
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }

            return json;
        }
    }
}
