package com.dravaro.gulgram.utils;

import android.content.Context;

import com.dravaro.gulgram.GulgramApplication;

import java.io.File;

/**
 * The app's folders, created on first use. Under the files dir: text (the open work's json
 * files), project (saved works), font (downloaded fonts, thumbnails) and used (recently used
 * images). Under the cache dir: downloads and temporary files, and today (Today images per user).
 */
public class FolderProvider {

    private static FolderProvider sInstance;

    private final Context mAppContext;
    private final File mCacheDir;
    private final File mTextDir;
    private final File mProjectDir;
    private final File mFontDir;
    private final File mUsedImageDir;
    private final File mTodayCacheDir;

    private FolderProvider(Context context) {
        mAppContext = context;
        File filesDir = context.getFilesDir();
        mCacheDir = makeDir(context.getCacheDir());
        mTextDir = makeDir(new File(filesDir, "text"));
        mProjectDir = makeDir(new File(filesDir, "project"));
        mFontDir = makeDir(new File(filesDir, "font"));
        mUsedImageDir = makeDir(new File(filesDir, "used"));
        mTodayCacheDir = makeDir(new File(mCacheDir, "today"));
    }

    /**
     * The folders of the given context's application, made on the first call and made again
     * when a call passes another application's context.
     */
    public static synchronized FolderProvider getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new FolderProvider(appContext);
        }
        return sInstance;
    }

    public static FolderProvider getInstance() {
        return getInstance(GulgramApplication.getAppContext());
    }

    private static File makeDir(File dir) {
        dir.mkdirs();
        return dir;
    }

    public File getCacheDir() {
        return mCacheDir;
    }

    public File getTextDir() {
        return mTextDir;
    }

    public File getProjectDir() {
        return mProjectDir;
    }

    public File getFontDir() {
        return mFontDir;
    }

    public File getUsedImageDir() {
        return mUsedImageDir;
    }

    public File getTodayCacheDir() {
        return mTodayCacheDir;
    }
}
