/*
 * Holds the single, lazily created registry of download tasks keyed by task key, in a
 * ConcurrentHashMap shared across threads.
 */
package com.dravaro.gulgram.font.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FontDownLoadTaskCache {

    private static FontDownLoadTaskCache INSTANCE;

    private final Map<String, FontDownLoadTask> mTaskMap = new ConcurrentHashMap<>();

    public static synchronized FontDownLoadTaskCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FontDownLoadTaskCache();
        }
        return INSTANCE;
    }

    private FontDownLoadTaskCache() {
    }

    /**
     * A key already present keeps its existing task.
     */
    public void addTask(String taskKey, FontDownLoadTask task) {
        if (!this.mTaskMap.containsKey(taskKey)) {
            this.mTaskMap.put(taskKey, task);
        }
    }

    public void removeTask(String taskKey) {
        this.mTaskMap.remove(taskKey);
    }

    public FontDownLoadTask getTask(String taskKey) {
        return this.mTaskMap.get(taskKey);
    }

    /**
     * Detaches every listener first, so a task still running notifies no one when it ends, then
     * empties the map.
     */
    public void clear() {
        for (FontDownLoadTask task : this.mTaskMap.values()) {
            task.removeListener(null);
        }
        this.mTaskMap.clear();
    }
}
