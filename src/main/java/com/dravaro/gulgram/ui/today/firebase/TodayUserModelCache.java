/*
 * Keeps an in-memory map from user id to UserModel behind one lazily created instance. Entries
 * stay until they are removed or the map is cleared.
 */
package com.dravaro.gulgram.ui.today.firebase;

import com.dravaro.gulgram.ui.today.data.UserModel;

import java.util.HashMap;

public class TodayUserModelCache {
    private static TodayUserModelCache instance;
    private final HashMap<String, UserModel> mHashMap;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static TodayUserModelCache getInstance() {
        if (instance == null) {
            instance = new TodayUserModelCache();
        }
        return instance;
    }

    private TodayUserModelCache() {
        mHashMap = new HashMap<>();
    }

    public void clear() {
        mHashMap.clear();
    }

    /**
     * Models that fail isAvailableData are ignored, and a later model with the same id replaces
     * the earlier one.
     */
    public void addModel(UserModel userModel) {
        if (UserModel.isAvailableData(userModel)) {
            this.mHashMap.put(UserModel.getUserId(userModel), userModel);
        }
    }

    public void removeModel(UserModel userModel) {
        if (UserModel.getUserId(userModel) != null) {
            this.mHashMap.remove(UserModel.getUserId(userModel));
        }
    }

    /**
     * Returns null both for a null uid and for an id that is not in the map.
     */
    public UserModel getModel(String uid) {
        if (uid == null)
            return null;

        return (mHashMap.containsKey(uid)) ? mHashMap.get(uid) : null;
    }


}
