package com.dravaro.gulgram.utils;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Quiet close helpers: null is ignored and close failures are only logged.
 */
public class CloseableUtil {

    public static void Close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public static void CursorClose(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
