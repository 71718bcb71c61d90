package com.dravaro.gulgram.font.utils;

import com.dravaro.gulgram.font.FontInfo;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.utils.FolderProvider;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton. The pool has two threads, so at most two downloads run at once and the
 * rest wait in its queue.
 */
public class FontDownLoadManager {

    public enum DownloadStatus {
        DATA_ERROR,
        NOT_REQUIRED,
        PENDING,
        IN_PROGRESS
    }

    private static FontDownLoadManager INSTANCE;

    private final ExecutorService mExecutorService;

    public static synchronized FontDownLoadManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FontDownLoadManager();
        }
        return INSTANCE;
    }

    private FontDownLoadManager() {
        mExecutorService = Executors.newFixedThreadPool(2);
    }

    /**
     * After shutdown the executor rejects new work, so a later download() call would throw
     * RejectedExecutionException.
     */
    private void close() {
        FontDownLoadTaskCache.getInstance().clear();
        mExecutorService.shutdown();
    }

    /**
     * Codes 0 and 3 never need a download. Code 2 needs none when bundled as an asset and
     * otherwise shares code 1's on-disk check. IN_PROGRESS means a task with the same key is
     * cached, and unknown codes give DATA_ERROR.
     */
    public DownloadStatus getStatus(FontInfo fontInfo, byte variant) {
        String fontFileName = FontKey.createFileName(fontInfo.getFamily(), variant);

        DownloadStatus downloadStatus = DownloadStatus.DATA_ERROR;
        switch (fontInfo.getRepository()) {
            case 0:
            case 3:
                downloadStatus = DownloadStatus.NOT_REQUIRED;
                break;
            case 2:
                if (FontProvider.getInstance().isAssetFont(fontFileName)) {
                    downloadStatus = DownloadStatus.NOT_REQUIRED;
                    break;
                }
                // not an asset: fall through to the downloaded file check
            case 1:
                // A running task writes straight into this file, so the file alone is no proof.
                if (new File(FolderProvider.getInstance().getFontDir(), fontFileName).exists()
                        && getTask(fontInfo, variant) == null) {
                    downloadStatus = DownloadStatus.NOT_REQUIRED;
                    break;
                }
                FontDownLoadTask task = getTask(fontInfo, variant);
                if (task != null) {
                    downloadStatus = DownloadStatus.IN_PROGRESS;
                    break;
                }
                downloadStatus = DownloadStatus.PENDING;
                break;
        }

        return downloadStatus;
    }

    /**
     * synchronized so two callers cannot both see PENDING and submit two tasks for one key.
     * Returns the key to attach listeners to, or null when no download is needed or possible.
     */
    public synchronized String download(FontInfo fontInfo, byte variant) {
        DownloadStatus status = getStatus(fontInfo, variant);
        if (status == DownloadStatus.PENDING) {
            String taskKey = getTaskKey(fontInfo.getFamily(), variant);
            FontDownLoadTask task = new FontDownLoadTask(fontInfo, variant, taskKey);
            // The task is cached before submit, so getStatus reports IN_PROGRESS and listeners can
            // attach while it waits in the queue.
            FontDownLoadTaskCache.getInstance().addTask(taskKey, task);
            // ExecutorService에 작업을 제출하면 스레드 풀링을 통해 관리됩니다.
            // submit 메서드는 ExecutorService에 작업을 제출하고, 작업을 수행하기 위해 사용 가능한 스레드가 있는 경우에만 실행됩니다.
            // 작업이 제출되고 실행 준비가 되면 ExecutorService는 스레드 풀에서 사용 가능한 스레드를 할당하여 작업을 실행합니다.
            // FixedThreadPool로 관리되는 numThreads 스레드가 모두 사용 중인 경우,
            // 새로운 작업이 제출되면 이전 작업이 완료되고 스레드가 다시 사용 가능해질 때까지 대기 상태
            // 실행 중이던 작업이 완료되면 새로운 작업이 대기 중인 큐에서 스레드를 할당되어 실행됨.
            this.mExecutorService.submit(task);
            return taskKey;
        } else if (status == DownloadStatus.IN_PROGRESS) {
            return getTaskKey(fontInfo.getFamily(), variant);
        }
        return null;
    }

    public String addDownloadListener(FontInfo fontInfo, byte variant, FontDownLoadTask.OnFontDownloadListener listener) {
        return addDownloadListener(getTaskKey(fontInfo.getFamily(), variant), listener);
    }

    /**
     * Returns null when no task exists for the key, for example once it has finished; the listener
     * is then never called.
     */
    public String addDownloadListener(String taskKey, FontDownLoadTask.OnFontDownloadListener listener) {
        FontDownLoadTask task = getTask(taskKey);
        if (task != null) {
            task.addListener(listener);
            return taskKey;
        }
        return null;
    }

    public void removeDownloadListener(String taskKey, FontDownLoadTask.OnFontDownloadListener listener) {
        FontDownLoadTask task = getTask(taskKey);
        if (task != null) {
            task.removeListener(listener);
        }
    }

    public FontDownLoadTask getTask(FontInfo fontInfo, byte variant) {
        return getTask(getTaskKey(fontInfo.getFamily(), variant));
    }

    public FontDownLoadTask getTask(String taskKey) {
        return FontDownLoadTaskCache.getInstance().getTask(taskKey);
    }

    /**
     * The key is the file name, so one task serves a family and variant whatever the font index.
     */
    private String getTaskKey(String family, byte variant) {
        return FontKey.createFileName(family, variant);
    }
}
