/*
 * Writes the runtime's max, free, total and used heap sizes to the debug log through LogUtils.
 * Each byte count is divided by MEGASISE and cast to int.
 */
package com.dravaro.gulgram.utils;

import android.content.Context;

public class MemoryCheckUtil {
    public final static int MEGASISE = 1024;

    public static void logMemory(Context context) {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / MEGASISE);
        int freeMemory = (int) (Runtime.getRuntime().freeMemory() / MEGASISE);
        int totalMemory = (int) (Runtime.getRuntime().totalMemory() / MEGASISE);
        // Used memory is total minus free. For example, a total of 20480 and a free of 4096 give
        // 16384.
        int useMemory = totalMemory - freeMemory;

        LogUtils.d("*********************************************");
        LogUtils.d("maxMemory = " + maxMemory + " mb");
        LogUtils.d("freeMemory = " + freeMemory + " mb");
        LogUtils.d("totalMemory = " + totalMemory + " mb");
        LogUtils.d("useMemory = " + useMemory + " mb");
    }
}
