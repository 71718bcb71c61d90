package com.dravaro.gulgram.utils;

import android.content.res.Resources;

/**
 * dp to pixels with the display density of the system resources (no Context needed).
 */
public class ScreenUtils {

    public static float dpToFloatPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        return Math.round(dpToFloatPx(dp));
    }
}
