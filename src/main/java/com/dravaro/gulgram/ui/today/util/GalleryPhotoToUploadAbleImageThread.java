/*
 * Copies a gallery image from a content Uri into a fixed-name cache file on a worker thread, then
 * decodes it downsampled toward 1920x1080, rotates it by its EXIF orientation and writes it as a
 * JPEG to a second fixed-name cache file. That file's path goes to the listener, or null if any
 * step fails. Both files keep the same names on every run, so each run overwrites the files of the
 * previous one. The listener is called on this worker thread, not on the main thread.
 */
package com.dravaro.gulgram.ui.today.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.dravaro.gulgram.GulgramApplication;
import com.dravaro.gulgram.utils.BitmapUtils;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GalleryPhotoToUploadAbleImageThread extends Thread {
    /**
     * Receives the absolute path of the re-encoded JPEG, or null when copying, decoding or writing
     * failed.
     */
    public interface OnCompleteListener {
        void onComplete(String filePath);
    }

    OnCompleteListener mListener;

    Uri mUri;

    public GalleryPhotoToUploadAbleImageThread(Uri uri, OnCompleteListener listener) {
        mUri = uri;
        mListener = listener;
    }

    @Override
    public void run() {
        super.run();

        String path = uriToFile(mUri);
        // A failed copy skips decoding entirely, so the listener sees null.
        String thumbnailFilePath = path != null ? saveImageToCache(path) : null;

        mListener.onComplete(thumbnailFilePath);
    }

    /**
     * Streams the Uri's content through the content resolver into the temp file in 1 KB chunks and
     * returns its absolute path. It returns null when the resolver gives no stream or when any
     * exception is thrown.
     */
    private String uriToFile(Uri uri) {
        String tempPath = null;

        try {
            Context context = GulgramApplication.getAppContext();
            File cacheRoot = context.getCacheDir();

            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                if (inputStream != null) {
                    File tempFile = new File(cacheRoot, "today_gallery_upload_temp.jpg");
                    try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {

                        byte[] buffer = new byte[1024];
                        int len;
                        // read returns -1 at end of stream, which ends the loop.
                        while ((len = inputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, len);
                        }
                        fileOutputStream.flush();
                    }

                    tempPath = tempFile.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            tempPath = null;
        }
        return tempPath;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes pixels with a
     * sample size. It returns null when the bounds are not positive, when decoding yields no
     * bitmap, or when an exception is thrown; exceptions are logged.
     */
    private String saveImageToCache(String filePath) {
        String path = null;

        try {
            Context context = GulgramApplication.getAppContext();
            File cacheRoot = context.getCacheDir();

            File thumbnailFile = new File(cacheRoot, "today_gallery_upload_image.jpg");

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight
            // are filled, and they stay non-positive for data that is not a decodable image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            if (options.outWidth > 0 && options.outHeight > 0) {
                // The decoder divides each side by the sample size, so a 4000x3000 photo decoded
                // with a size of 2 becomes 2000x1500.
                options.inSampleSize = BitmapUtils.CalculateInSampleSize(options, 1920, 1080);
                options.inJustDecodeBounds = false;

                LogUtils.d("inSampleSize = " + options.inSampleSize);

                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

                if (bitmap == null) {
                    return null;
                }

                // Orientation is read from the copied file because the decoded bitmap carries no
                // EXIF data.
                int orientation = getExifOrientation(filePath);

                OutputStream fileOutputStream =  new FileOutputStream(thumbnailFile.getAbsolutePath());
                // rotateBitmap may recycle its input and return a new bitmap, so only the
                // reassigned reference is usable afterward.
                bitmap = rotateBitmap(bitmap, orientation);

                // Quality is 100, so any size reduction comes only from downsampling.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                bitmap.recycle();
                fileOutputStream.close();

                path = thumbnailFile.getAbsolutePath();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return path;
    }

    /**
     * Returns ORIENTATION_UNDEFINED when the tag is absent; a read failure throws into the
     * caller's catch, which makes the result null.
     */
    private int getExifOrientation(String src) throws Exception {
        ExifInterface exif = new ExifInterface(src);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        return orientation;
    }

    /**
     * Only the three pure rotation values change the image; undefined, normal and the mirrored or
     * transposed values return the input untouched. A 90-degree turn swaps the sides, so 2000x1500
     * becomes 1500x2000, and the filter flag smooths the resampled pixels.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                LogUtils.d("Image Rotation : ORIENTATION_ROTATE_180");
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                LogUtils.d("Image Rotation : ORIENTATION_ROTATE_90");
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                LogUtils.d("Image Rotation : ORIENTATION_ROTATE_270");
                break;
            default:
                LogUtils.d("Image Rotation : ORIENTATION_ROTATE_0");
                return bitmap;
        }

        Bitmap ret = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return ret;
    }
}
