/*
 * Prepares the editor's data on a worker thread, either from a saved project file or for a new
 * project. For an existing project it copies the stored date, sign, text, style and stickers into
 * the text folder and loads the project's background into BackGroundBitmapProvider. For a new
 * project it loads the chosen background and resets the data set with the given color and aspect
 * ratio. onSuccess gets the saved key, or null for a new project; onFail is called when the file
 * cannot be loaded or anything throws.
 */
package com.dravaro.gulgram.ui.edit.task;

import android.graphics.Bitmap;

import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.ProjectData;
import com.dravaro.gulgram.ui.edit.util.BackGroundBitmapProvider;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.File;

public class StartThread extends Thread {
    public interface OnCompleteListener {
        void onSuccess(String projectKey);

        void onFail();
    }

    final String mProjectFilePath;
    final String mBitmapFilePath;
    final int mColor;
    /**
     * Fallback width / height ratio, used for a new project only when no background bitmap was
     * loaded.
     */
    final float mRatio;
    final int mScreenWidth;
    final int mScreenHeight;

    final OnCompleteListener mListener;

    public StartThread(String projectPath, String bitmapPath, int color, float ratio, int screenWidth, int screenHeight, OnCompleteListener listener) {
        mProjectFilePath = projectPath;
        mBitmapFilePath = bitmapPath;
        mColor = color;
        mRatio = ratio;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mListener = listener;
    }

    @Override
    public void run() {
        super.run();

        FolderProvider folder = FolderProvider.getInstance();
        File textFolder = folder.getTextDir();

        try {
            String projectKey = null;
            if (mProjectFilePath != null) {
                // 기존 프로젝트 불러오기...
                ProjectData data = DataInstance.LoadProjectData(new File(mProjectFilePath));
                if (data == null) {
                    mListener.onFail();
                    return;
                }

                DataInstance.SaveDateData(data.getDate(), textFolder);
                DataInstance.SaveSignData(data.getSign(), textFolder);
                DataInstance.SaveTextData(data.getText(), textFolder);
                DataInstance.SaveStyleData(data.getStyle(), textFolder);
                DataInstance.AddStickerDatas(data.getStickers(), textFolder);
                // A null source path leaves the provider cleared, so the project opens without a
                // background image.
                BackGroundBitmapProvider.getInstance().create(data.getSrcpath(), mScreenWidth, mScreenHeight);
                projectKey = data.getKey();
            } else {
                // 신규 프로젝트 생성.
                float ratio = mRatio;
                BackGroundBitmapProvider.getInstance().create(mBitmapFilePath, mScreenWidth, mScreenHeight);
                Bitmap bit = BackGroundBitmapProvider.getInstance().getBitmap();
                if (bit != null) {
                    // The loaded image's ratio wins over the passed one. For example, a 1080 x
                    // 1920 background gives 1080 / 1920 = 0.5625.
                    ratio = (float) bit.getWidth() / (float) bit.getHeight();
                }

                DataInstance.RefreshDataSet(textFolder, mColor, ratio);
            }

            // For a new project projectKey stays null, and SaveThread then creates the key from
            // its save time.
            mListener.onSuccess(projectKey);
        } catch (Exception e) {
            LogUtils.e(e);
            mListener.onFail();
        }
    }
}
