/*
 * Derives gray values from a color by averaging red, green and blue with integer division. For
 * example, channels 51, 102 and 153 give 102.
 */
package com.dravaro.gulgram.utils;

import android.graphics.Color;

public class CommonUtils {
    public static int ColorToGrayColor(int color) {
        int alpha = Color.alpha(color);
        int gray = (Color.red(color) + Color.blue(color) + Color.green(color)) / 3;
        return Color.argb(alpha, gray, gray, gray);
    }

    public static int GetShdowColor(int color) {
        // Inverts that average and forces full alpha, so the same color yields an opaque gray of
        // 255 − 102 = 153.
        int gray = 255 - (Color.red(color) + Color.blue(color) + Color.green(color)) / 3;
        return Color.argb(255, gray, gray, gray);
    }

    public static int ColorToGrayValue(int color) {
        int alpha = Color.alpha(color);
        int gray = (Color.red(color) + Color.blue(color) + Color.green(color)) / 3;
        return gray;
    }
}
