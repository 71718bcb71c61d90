/*
 * Saves the font state, then writes a single bitmap as a full-quality JPEG to one fixed file name
 * in the app cache directory, on a worker thread. Each run overwrites the same file, and the
 * bitmap is recycled once it has been written. The listener is called on this thread with the
 * file's absolute path, or with null when the bitmap is null or writing throws.
 */
package com.dravaro.gulgram.ui.edit.task;

import android.graphics.Bitmap;

import com.dravaro.gulgram.GulgramApplication;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SaveTodayThread extends Thread {
    public interface OnCompleteListener {
        void onComplete(String srcPath);
    }

    final OnCompleteListener mListener;
    final Bitmap mBitmap;

    public SaveTodayThread(Bitmap bitmap, OnCompleteListener listener) {
        mListener = listener;
        mBitmap = bitmap;
    }

    public void run() {
        if (mBitmap == null) {
            mListener.onComplete(null);
            return;
        }

        String result = null;
        try {
            // 폰트 정보 저장
            FontProvider.getInstance().save();

            // 비트맵 생성 및 저장
            File path = GulgramApplication.getAppContext().getCacheDir();
            File tmp = new File(path, "today_write_temp_140822.jpg" );

            FileOutputStream fileOut = new FileOutputStream(tmp);
            mBitmap.compress( Bitmap.CompressFormat.JPEG, 100, fileOut);
            fileOut.close();
            mBitmap.recycle();
            result = tmp.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e(e);
        }

        mListener.onComplete(result);
    }
}
