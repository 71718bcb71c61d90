/*
 * Saves an image file into the shared Pictures/<app name> media folder and reports the result in a
 * dialog. It also removes images from the media store by display name. saveLocal picks a file
 * name, calls InsertJPG, and turns its nullable Uri into a failure or success DialogBase.
 * InsertJPG branches on API level: from Android 10 it writes through a pending MediaStore entry,
 * and before that it copies the file to the public Pictures directory and registers the copy.
 * Exceptions caught inside are logged through LogUtils, so callers mostly see just a null Uri.
 */
package com.dravaro.gulgram.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.view.DialogBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StorageUtils {

    /**
     * A null fileName is replaced by a timestamp name. A failure dialog is shown when InsertJPG
     * returns null; otherwise a success dialog shows the relative path.
     */
    public static void saveLocal(Context context, String filePath, String fileName) {

        if (fileName == null) {
            fileName = createRandomJPGName();
        }
        // Any failure InsertJPG catches arrives here as null, which selects the failure dialog.
        Uri uri = InsertJPG(context, filePath, fileName);

        if (uri == null) {
            new DialogBase(context).setBaseTitle(R.string.dlg_fail_save_title)
                    .setNormalBtn(R.string.common_ok, null).show();
            return;
        }
        // Built from the same Pictures and app-name pieces that InsertJPG uses for the target
        // folder, so the dialog names the place the file landed.
        String completeMsg = Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name) +
                "/" + fileName;
        new DialogBase(context).setBaseTitle(R.string.dlg_success_save_title)
                .setSub1(completeMsg).setNormalBtn(R.string.common_ok, null).show();
    }

    /**
     * Returns the content Uri of the new media entry, or null when the insert, the copy or the
     * publish step fails on either branch.
     */
    @Nullable
    public static Uri InsertJPG(Context context, String filePath, String fileName) {
        ContentResolver contentResolver = context.getContentResolver();

        Uri uri = null;
        String mimeType = "image/jpeg";
        // Lower-casing lets "shot.PNG" match too; every other extension, or none, is stored as
        // image/jpeg.
        if (fileName.toLowerCase().endsWith(".png")){
            mimeType = "image/png";
        }

        // API Level 29
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri imageCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            ContentValues newImageDetails = new ContentValues();
            newImageDetails.put("_display_name", fileName);
            newImageDetails.put("relative_path", Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name));
            newImageDetails.put("mime_type", mimeType);
            // The entry starts pending so that other apps don't see it while its bytes are still
            // being written.
            newImageDetails.put("is_pending", 1);

            Uri newUri = contentResolver.insert(imageCollection, newImageDetails);
            if (newUri != null){
                // Opened for writing only; try-with-resources closes the descriptor after the copy
                // or on an exception.
                try(ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(newUri, "w", null)){
                    if(pfd != null){
                        try (FileInputStream fileInputStream = new FileInputStream(filePath);
                             FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
                            StreamUtils.copy(fileInputStream, fileOutputStream);
                        }

                        // Clearing first makes the update change only is_pending, which publishes
                        // the finished entry without rewriting its name, folder or type.
                        newImageDetails.clear();
                        newImageDetails.put("is_pending", 0);
                        contentResolver.update(newUri, newImageDetails, null, null);
                        uri = newUri;
                    }
                }catch(Exception e) {
                    LogUtils.e(e);
                }
                // uri is still null if the descriptor was null or any step threw, and removing the
                // half-written pending row keeps an empty image out of the collection.
                if (uri == null) {
                    try {
                        contentResolver.delete(newUri, null, null);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
            }

        }else{
            File srcPath = new File(filePath);
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File dstPath = new File(path, context.getString(R.string.app_name));
            // Creates Pictures/<app name> when it is absent; an existing folder is reused.
            dstPath.mkdirs();
            File dstFile = new File(dstPath, fileName);

            try {
                IOUtils.copyFile(srcPath, dstFile);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                // Pointing DATA at the copied file registers that exact path, so the media entry
                // refers to the copy rather than the source file.
                values.put(MediaStore.Images.Media.DATA, dstFile.getPath());
                uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return uri;
    }

    /**
     * Deletes every image in the external image collection whose display name equals fileName,
     * whatever folder it sits in, and logs how many rows went; errors are logged, not thrown.
     */
    public static void Delete(Context context, String fileName) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String selection = MediaStore.Images.Media.DISPLAY_NAME + "=?";
            String[] selectionArgs = { fileName };
            int deleteCount = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri imageCollection =
                        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                deleteCount = contentResolver.delete(imageCollection, selection, selectionArgs);
            }else {
                Uri imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                deleteCount = contentResolver.delete(imageCollection, selection, selectionArgs);
            }
            LogUtils.d("Delete media image - " + deleteCount);
        }catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Formats the current time down to the second as 14 digits plus ".jpg", so two calls within
     * the same second return the same name.
     */
    public static String createRandomJPGName() {
        long nowSeconds = System.currentTimeMillis();
        Date date = new Date(nowSeconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String randomName = sdf.format(date);
        return  (randomName + ".jpg");
    }


}
