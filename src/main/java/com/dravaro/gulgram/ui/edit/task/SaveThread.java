/*
 * Saves the current edit session as a project in the project folder, on a worker thread. run first
 * writes the font state and the sign, text, style, date and sticker data to the text folder. It
 * then writes the rendered out image and the optional background image, using one shared
 * millisecond timestamp in their names. Last, it builds a ProjectData that points at those files
 * and writes it as p_<key>.json, replacing any earlier file with the same key and the images that
 * file referenced. The listener is called on this thread with the out image path on success, or
 * with null when an exception is caught.
 */
package com.dravaro.gulgram.ui.edit.task;

import android.graphics.Bitmap;

import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.data.ProjectData;
import com.dravaro.gulgram.data.SignData;
import com.dravaro.gulgram.data.StickerData;
import com.dravaro.gulgram.data.StyleData;
import com.dravaro.gulgram.data.TextData;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SaveThread extends Thread {
    public interface OnCompleteListener {
        void onComplete(String projectKey);
    }

    final OnCompleteListener mListener;
    /**
     * Null for a new project. run then sets it to the save timestamp, so the key matches the
     * timestamp in this save's file names.
     */
    String mProjectKey;

    final TextData mDataText;
    final SignData mDataSign;
    final DateData mDataDate;
    final StyleData mDataStyle;
    /**
     * The whole list goes to the text folder, but only entries with visible == 1 go into the
     * project file.
     */
    final List<StickerData> mDataStickers;

    final Bitmap mBackBitmap;
    /**
     * Chooses the background file type: JPEG when this is null or JPEG, PNG for any other format.
     */
    final Bitmap.CompressFormat mBackBitmapExtension;
    /**
     * run recycles this after writing it, so the caller must not use it once it is handed over.
     */
    final Bitmap mOutBitmap;

    public SaveThread(String projectKey, TextData textData, SignData signData, DateData dateData, StyleData styleData, List<StickerData> stickerDataList, Bitmap backBitmap, Bitmap.CompressFormat format, Bitmap outBitmap, OnCompleteListener listener) {
        mProjectKey = projectKey;
        mDataText = textData;
        mDataSign = signData;
        mDataDate = dateData;
        mDataStyle = styleData;
        mDataStickers = stickerDataList;
        mBackBitmap = backBitmap;
        mBackBitmapExtension = format;
        mOutBitmap = outBitmap;
        mListener = listener;
    }

    @Override
    public void run() {
        super.run();

        try {
            // One timestamp names every file of this save. For a value T the out image is
            // out_T.jpg, the background is back_T.png or back_T.jpg, and for a new project the
            // data file is p_T.json.
            long systemtime = System.currentTimeMillis();

            // 폰트 정보 저장
            FontProvider.getInstance().save();

            FolderProvider folder = FolderProvider.getInstance();

            File projectFolder = folder.getProjectDir();
            File textFolder = folder.getTextDir();

            // 텍스트 정보 저장
            DataInstance.SaveSignData(mDataSign, textFolder);
            DataInstance.SaveTextData(mDataText, textFolder);
            DataInstance.SaveStyleData(mDataStyle, textFolder);
            DataInstance.SaveDateData(mDataDate, textFolder);

            DataInstance.SaveStickerDatas(mDataStickers, textFolder);

            // 비트맵 생성 및 저장
            String backPath = null;

            File imageFile = new File(projectFolder, "out_" + systemtime + ".jpg");
            FileOutputStream fileOut = new FileOutputStream(imageFile);
            // Written at full JPEG quality and recycled right after, unlike the background bitmap,
            // which is not recycled here.
            mOutBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
            fileOut.close();
            mOutBitmap.recycle();
            LogUtils.d("Save Out Result Image : " + imageFile.getPath());

            if (mBackBitmap != null) {
                if (mBackBitmapExtension != null && mBackBitmapExtension != Bitmap.CompressFormat.JPEG) {
                    File png = new File(projectFolder, "back_" + systemtime + ".png");
                    fileOut = new FileOutputStream(png);
                    mBackBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
                    fileOut.close();
                    backPath = png.getPath();
                } else {
                    File jpg = new File(projectFolder, "back_" + systemtime + ".jpg");
                    fileOut = new FileOutputStream(jpg);
                    mBackBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
                    fileOut.close();
                    backPath = jpg.getPath();
                }
                LogUtils.d("Save Background Image : " + backPath);
            }

            // 프로젝트 데이터 저장.
            ProjectData data = new ProjectData();
            data.setSrcpath(backPath);
            data.setDestpath(imageFile.getPath());
            data.setDate(mDataDate);
            data.setText(mDataText);
            data.setSign(mDataSign);
            data.setStyle(mDataStyle);

            // 저장시엔 visible:1 만 저장한다.
            List<StickerData> datas = new ArrayList<>();
            // Stickers whose visible value is anything other than 1 are left out of the project
            // file.
            if (mDataStickers != null) {
                for (StickerData data1 : mDataStickers) {
                    if (data1.getVisible() == 1) {
                        datas.add(data1);
                    }
                }
            }
            data.setStickers(datas);

            // 신규생성시 이 곳에서 프로젝트 키를 만든다.
            if (mProjectKey == null) {
                mProjectKey = String.valueOf(systemtime);
            }
            data.setKey(mProjectKey);

            File dataFile = new File(projectFolder, "p_" + data.getKey() + ".json");
            // The new images were already written under new names before the old ones are deleted.
            // So a failure while writing images leaves the previous project's files in place.
            if (dataFile.exists()) {
                //기존 파일 삭제
                ProjectData oldData = DataInstance.LoadProjectData(dataFile);
                if (oldData.getSrcpath() != null) {
                    File oldBack = new File(oldData.getSrcpath());
                    if (oldBack.exists()) {
                        oldBack.delete();
                        LogUtils.d("Delete Old Background Image : " + oldBack.getPath());
                    }
                }

                if (oldData.getDestpath() != null) {
                    File oldOut = new File(oldData.getDestpath());
                    if (oldOut.exists()) {
                        oldOut.delete();
                        LogUtils.d("Delete Old Out Image : " + oldOut.getPath());
                    }
                }

                dataFile.delete();
            }

            DataInstance.SaveProject(data, dataFile);

            // The argument is the saved out image path, not the project key.
            mListener.onComplete(imageFile.getPath());
        } catch (Exception e) {
            LogUtils.e(e);
            mListener.onComplete(null);
        }
    }
}
