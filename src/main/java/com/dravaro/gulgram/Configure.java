package com.dravaro.gulgram;

import android.content.Context;

import java.io.File;

/**
 * Folders of the older font and Unsplash code: all under the app's files dir.
 */
public class Configure {

    public static File GetFileDir(Context context) {
        return context.getFilesDir();
    }

    public static File GetFontDir(File fileDir) {
        return makeDir(new File(fileDir, "font"));
    }

    public static File GetUnsplashJsonDir(File fileDir) {
        return makeDir(new File(fileDir, "unsplash"));
    }

    private static File makeDir(File dir) {
        dir.mkdirs();
        return dir;
    }
}
