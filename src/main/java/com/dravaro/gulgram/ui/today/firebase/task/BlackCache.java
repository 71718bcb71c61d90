/*
 * Keeps an in-memory set of user IDs marked black, shared through one lazily created instance;
 * checks and additions are logged, and nothing is ever removed or persisted here.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

import com.dravaro.gulgram.utils.LogUtils;

import java.util.HashSet;

public class BlackCache {
    private final HashSet<String> mCache;
    private static BlackCache instance = null;

    public static BlackCache getInstance(){
        if(instance == null){
            instance = new BlackCache();
        }
        return instance;
    }

    private BlackCache(){
        mCache = new HashSet<>();
    }

    public boolean isBlack(String userId){
        LogUtils.d("check black :" + userId);
        return mCache.contains(userId);
    }

    public void addBlack(String userId){
        LogUtils.d("add black :" + userId);
        mCache.add(userId);
    }
}
