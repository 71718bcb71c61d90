// Stand-in for uCrop's crop screen (not served here): with no interactive crop UI, it decodes the
// source Uri through the ContentResolver, cuts the largest centred region of the asked aspect ratio
// (the whole image when none is asked), writes it to the output Uri in the asked format/quality
// (JPEG 90 by default) and finishes with RESULT_OK and the output Uri, or RESULT_ERROR on failure.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(UCrop.EXTRA_TITLE)) setTitle(intent.getStringExtra(UCrop.EXTRA_TITLE));
        if (intent.hasExtra(UCrop.EXTRA_STATUS_BAR_COLOR))
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.EXTRA_STATUS_BAR_COLOR, 0));
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) throw new IOException("Cannot decode " + source);
            float x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
            int w = bitmap.getWidth(), h = bitmap.getHeight(), cw = w, ch = h;
            if (x > 0 && y > 0) {
                if (w * y > h * x) cw = Math.max(1, Math.round(h * x / y));
                else ch = Math.max(1, Math.round(w * y / x));
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            String format = intent.getStringExtra(UCrop.EXTRA_FORMAT);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                if (out == null) throw new IOException("Cannot write " + output);
                cropped.compress(format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG,
                        intent.getIntExtra(UCrop.EXTRA_QUALITY, 90), out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            Log.e("UCropActivity", "crop failed", e);
            setResult(UCrop.RESULT_ERROR);
        }
        finish();
    }
}
