/*
 * Launches the uCrop screen for a picked image and writes the crop into a fixed cache file.
 * Content URIs are first copied into a cache file, so the cropper gets file URIs on both ends.
 * File URIs are passed through, and any other scheme is silently ignored. x and y set the aspect
 * ratio, with both zero meaning no fixed ratio. Failures are logged and reported with a toast.
 */
package com.dravaro.gulgram.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dravaro.gulgram.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UcropUtils {

    public static void Send(Activity activity, Uri uri, float x, float y) {
        final File folder = FolderProvider.getInstance(activity).getCacheDir();
        // Each call overwrites the same output file, so a caller must take the result before
        // starting another crop.
        File outCache = new File(folder,"output_ucrop.jpg"); // temp image
        Uri inUri = null;
        try {
            // Thrown so that a null URI ends in the same log-and-toast path as an I/O failure.
            if (uri == null) {
                throw new NullPointerException("input uri is null");
            }
            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                File inCache = new File(folder,"input_ucrop.jpg"); // temp image
                InputStream inputStream = activity.getContentResolver().openInputStream(uri);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(inCache);
                    try {
                        // Transfer bytes from in to out
                        StreamUtils.copy(inputStream, fileOutputStream);
                    } finally {
                        CloseableUtil.Close(fileOutputStream);
                    }
                } finally {
                    CloseableUtil.Close(inputStream);
                }
                inUri = Uri.fromFile(inCache);
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                inUri = uri;
            }
            // Still null here for schemes other than content and file, so the call ends with no
            // crop screen and no toast.
            if (inUri != null) {
                UCrop.Options options = new UCrop.Options();
                options.setToolbarTitle(activity.getString(R.string.crop_title));
                options.setToolbarWidgetColor(Color.WHITE);
                options.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                options.setStatusBarColor(ContextCompat.getColor(activity,R.color.colorPrimaryDark));
                options.setCompressionQuality(100); // no compression
                UCrop ucrop =  UCrop.of(inUri, Uri.fromFile(outCache)).withOptions(options);
                if(x == 0 && y == 0) {
                    ucrop.start(activity);
                } else {
                    ucrop.withAspectRatio(x, y).start(activity);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
            Toast.makeText(activity, "Image cannot be loaded.", Toast.LENGTH_SHORT).show();
        }
    }
}
