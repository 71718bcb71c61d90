/*
 * Copies an image chosen through a content Uri into a cache file on a background thread, rotating
 * it upright and re-encoding it. run first resolves a MIME type through four fallbacks (the
 * resolver's type, the display name extension, a bounds-only decode and the first bytes),
 * defaulting to PNG. It then reads the EXIF rotation, picks PNG or JPEG and writes the file. The
 * listener gets the path, or null on failure, and is called on this worker thread. If the Context
 * has been collected before run starts, the listener is never called.
 */
package com.dravaro.gulgram.pixabay.preview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.exifinterface.media.ExifInterface;

import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 사용자 사진 - 선택된 사진을 임시 파일로 저장
 */
public class ContentImageToPreviewInfoThread extends Thread {

    /**
     * Held weakly so a pending thread does not keep an Activity alive; run checks it once, at the
     * start.
     */
    final WeakReference<Context> mContextRef;
    final OnCompleteListener mListener;
    final Uri mUri;

    public ContentImageToPreviewInfoThread(Context context, Uri uri, ContentImageToPreviewInfoThread.OnCompleteListener listener) {
        this.mContextRef = new WeakReference<>(context);
        this.mUri = uri;
        this.mListener = listener;
    }

    @Override
    public void run() {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }

        // Each fallback opens the Uri afresh, so a stream consumed by one probe does not affect
        // the next.
        String mimeType = this.getMimeTypeFromContent(context, mUri);
        if (mimeType == null) {
            mimeType = this.getMimeTypeFromDisplayName(context, mUri);
        }
        if (mimeType == null) {
            mimeType = this.getMimeTypeFromBitmapOption(context, mUri);
        }
        if (mimeType == null) {
            mimeType = this.getMimeTypeFromInputStreamHeader(context, mUri);
        }
        if (mimeType == null) {
            mimeType = "image/png";
        }

        int orientation = getImageRotation(context, mUri);

        Bitmap.CompressFormat compressFormat = this.getCompressFormat(mimeType);

        // The fixed base name means each run overwrites the previous temp image of the same
        // format.
        String tempFilePath = this.saveTempImage(context, mUri, compressFormat, "temp_content_image", orientation);
        mListener.onComplete(tempFilePath);
    }

    /**
     * Maps the detected MIME type to an encoder: JPEG and BMP sources become JPEG, while PNG and
     * any other type, such as image/webp or image/gif, become PNG.
     */
    private Bitmap.CompressFormat getCompressFormat(String mimeType) {
        switch (mimeType) {
            case "image/png":
                return Bitmap.CompressFormat.PNG;
            case "image/jpeg":
            case "image/bmp":
            case "image/x-ms-bmp":
                return Bitmap.CompressFormat.JPEG;
        }

        return Bitmap.CompressFormat.PNG;
    }

    /**
     * Converts the EXIF orientation tag into degrees for postRotate; mirrored orientations, a
     * missing tag, a null stream or a read error all give 0.
     */
    private int getImageRotation(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                ExifInterface ei = new ExifInterface(in);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return 0;
    }

    /**
     * Returns whatever type the resolver declares; only a null result moves run on to the next
     * fallback.
     */
    private String getMimeTypeFromContent(Context context, Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);
        LogUtils.d("Mime Type From Content Type : " + mimeType);

        return mimeType;
    }

    /**
     * Queries only the display name column and recognises just .jpg, .jpeg and .png, ignoring
     * case; any other extension, a missing column or a query failure yields null.
     */
    private String getMimeTypeFromDisplayName(Context context, Uri uri) {
        String mimeType = null;
        String[] projection = {OpenableColumns.DISPLAY_NAME};

        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (columnIndex >= 0) {
                    String displayName = cursor.getString(columnIndex);
                    if (displayName != null) {
                        if (displayName.toLowerCase().endsWith(".jpg") || displayName.toLowerCase().endsWith(".jpeg")) {
                            mimeType = "image/jpeg";
                        } else if (displayName.toLowerCase().endsWith(".png")) {
                            mimeType = "image/png";
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }

        LogUtils.d("Mime Type From DisplayName : " + mimeType);
        return mimeType;
    }

    /**
     * With inJustDecodeBounds set, decodeStream reads only the header and fills outMimeType
     * without allocating pixels; outMimeType stays null if the format is not recognised.
     */
    private String getMimeTypeFromBitmapOption(Context context, Uri uri) {
        String mimeType = null;

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                mimeType = options.outMimeType;
            }
        } catch (Exception ignore) {
        }

        LogUtils.d("Mime Type From BitmapOption : " + mimeType);
        return mimeType;
    }

    private String getMimeTypeFromInputStreamHeader(Context context, Uri uri) {
        String mimeType = null;
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream != null) {
                // Only the first bytes are compared, against the JPEG and PNG signatures; a short
                // read leaves the rest of the buffer zero, so a match cannot happen by accident.
                byte[] buffer = new byte[8];
                inputStream.read(buffer);

                if ((buffer[0] & 0xFF) == 0xFF && (buffer[1] & 0xFF) == 0xD8) {
                    mimeType = "image/jpeg";
                }

                if ((buffer[0] & 0xFF) == 0x89 && (buffer[1] & 0xFF) == 0x50 && (buffer[2] & 0xFF) == 0x4E && (buffer[3] & 0xFF) == 0x47) {
                    mimeType = "image/png";
                }
            }
        } catch (IOException ignore) {
        }

        LogUtils.d("Mime Type From InputStream Header : " + mimeType);
        return mimeType;
    }

    /**
     * Decodes the full image, rotates it if needed and writes it at quality 100 into the app cache
     * folder as <name>.jpg or <name>.png; returns the path, or null when decoding, compressing or
     * any I/O step fails.
     */
    private String saveTempImage(Context context, Uri uri, Bitmap.CompressFormat format, String filenameWithoutExt, int rotation) {
        File folder = FolderProvider.getInstance(context).getCacheDir();
        File destination = new File(folder, filenameWithoutExt + (format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".png"));
        LogUtils.d("Photo temp save name: " + destination.getPath());

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             FileOutputStream fos = new FileOutputStream(destination)) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                LogUtils.e("Failed to decode bitmap from URI: " + uri);
                return null;
            }

            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // With a 90 or 270 degree matrix, createBitmap returns a new bitmap with width and
                // height swapped; the source is then recycled to free its pixels.
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = rotated;
            }

            // Quality 100 matters only for JPEG, since PNG ignores it; both branches recycle the
            // bitmap before returning.
            if (bitmap.compress(format, 100, fos)) {
                bitmap.recycle();
                return destination.getPath();
            } else {
                bitmap.recycle();
                LogUtils.e("Failed to compress and save rotated bitmap to file: " + destination.getAbsolutePath());
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Receives the cache file path, or null when the image could not be saved.
     */
    public interface OnCompleteListener {
        void onComplete(String filePath);
    }
}
