/*
 * Keeps each user's UserTopPostInfo in memory, keyed by user id, in a single shared instance.
 * requestTopPostInfo answers from the cache when it can, and otherwise reads the user's top-info
 * document from Firestore and caches what it gets. A missing document or a failed read is cached
 * as an empty info, so that user is not fetched again until clear(). The listener receives no
 * data, so callers read the result afterwards with getData or isContain. isContain only looks in
 * the cache, so it returns false for a user whose info has not been requested yet.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dravaro.gulgram.ui.today.data.UserTopPostInfo;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class TodayUserTopPostInfoCache {

    private final HashMap<String, UserTopPostInfo> mHashMap;
    private static TodayUserTopPostInfoCache instance;

    /**
     * The instance is created lazily on the first call and then reused for the rest of the
     * process.
     */
    public static TodayUserTopPostInfoCache getInstance() {
        if (instance == null) {
            instance = new TodayUserTopPostInfoCache();
        }
        return instance;
    }

    private TodayUserTopPostInfoCache() {
        mHashMap = new HashMap<>();
    }

    public void clear() {
        mHashMap.clear();
    }

    public void putData(String userId, UserTopPostInfo userTopPostInfo) {
        mHashMap.put(userId, userTopPostInfo);
    }

    /**
     * Returns null both for a null id and for a user that has not been cached.
     */
    public UserTopPostInfo getData(String userId) {
        if (userId == null) {
            return null;
        }

        UserTopPostInfo info = mHashMap.get(userId);
        return info;
    }

    public static boolean isContain(String userId, String postId) {
        if (postId == null || userId == null) {
            return false;
        }

        UserTopPostInfo topPostInfo = TodayUserTopPostInfoCache.getInstance().getData(userId);
        if (topPostInfo != null) {
            return topPostInfo.getTopPostList().contains(postId);
        }

        return false;
    }

    /**
     * On a cache hit the listener is called synchronously before returning. On a miss it is called
     * later from the Firestore callback, after the cache has been filled.
     */
    public static void requestTopPostInfo(String userId, OnCompleteListener completeListener) {
        UserTopPostInfo topPostInfo = TodayUserTopPostInfoCache.getInstance().getData(userId);
        if (topPostInfo != null) {
            LogUtils.d("User Top Post Info in Cache : " + topPostInfo.getTopPostList());
            if (completeListener != null) {
                completeListener.onComplete();
            }
            return;
        }

        FirebaseFirestore store = TodayFireStoreUtil.getDataBase();
        DocumentReference docRef = TodayFireStoreUtil.getUserTodayTopInfoDocument(store, userId);
        docRef.get().addOnCompleteListener(task -> {
            UserTopPostInfo info = null;
            if (task.isSuccessful()) {
                DocumentSnapshot snapshot = task.getResult();
                if (snapshot != null && snapshot.exists()) {
                    Map<String, Object> dataMap = snapshot.getData();
                    if (dataMap != null) {
                        info = UserTopPostInfo.fromMap(dataMap);
                    }
                }
            }

            // Falling back to an empty info means a failed or missing read is still cached, and
            // the listener is still called.
            if (info == null) {
                info = UserTopPostInfo.create(userId, null);
            }
            LogUtils.d("User Top Post Info in Server : " + info.getTopPostList());
            TodayUserTopPostInfoCache.getInstance().putData(userId, info);
            if (completeListener != null) {
                completeListener.onComplete();
            }
        });
    }
}
