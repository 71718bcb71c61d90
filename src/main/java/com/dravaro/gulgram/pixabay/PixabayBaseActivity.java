/*
 * Base for the Pixabay screens; opens PixabayPreViewActivity for either a web result or a local
 * file. Both cases become a PreviewInfo passed in the "previewInfo" extra. When a source view is
 * given, it animates into the preview as the shared element "pixabay_transition_image"; with a
 * null view the preview opens without the transition.
 */
package com.dravaro.gulgram.pixabay;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.dravaro.gulgram.ad.NativeAdsActivity;
import com.dravaro.gulgram.pixabay.data.PixabayData;
import com.dravaro.gulgram.pixabay.preview.PreviewInfo;

import java.io.File;

public class PixabayBaseActivity extends NativeAdsActivity {

    private void showPreview(PreviewInfo previewInfo, View imageView) {
        Intent intent = new Intent(this, PixabayPreViewActivity.class);
        intent.putExtra("previewInfo", previewInfo);
        if (imageView != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this, imageView, "pixabay_transition_image");
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * The webformat URL and size are used for display, and the large URL is the second source. The
     * name is "used_" plus the id plus the large URL's extension, so id 42 with a URL ending
     * ".png" gives used_42.png.
     */
    protected void showPreview(PixabayData pixabayData, View imageView) {
        String extension = getExtension(pixabayData.getLargeImageURL());
        PreviewInfo previewInfo = new PreviewInfo(PreviewInfo.DataType.WEB,
                pixabayData.getWebformatURL(),
                pixabayData.getLargeImageURL(),
                "used_" + pixabayData.getId() + extension,
                pixabayData.getWebformatWidth(),
                pixabayData.getWebformatHeight());
        showPreview(previewInfo, imageView);
    }

    /**
     * A local file uses its absolute path for both sources and its own name, with a placeholder
     * size of 1 by 1.
     */
    protected void showPreview(File file, View imageView) {
        PreviewInfo previewInfo = new PreviewInfo(PreviewInfo.DataType.FILE,
                file.getAbsolutePath(),
                file.getAbsolutePath(),
                file.getName(),
                1,
                1);
        showPreview(previewInfo, imageView);
    }

    /**
     * Returns everything from the last dot to the end, dot included. A null or blank URL, or one
     * with no dot, falls back to ".jpg".
     */
    private String getExtension(String url) {
        if (url == null || url.trim().isEmpty()) {
            return ".jpg";
        }
        int lastIndexOfDot = url.lastIndexOf(".");
        if (lastIndexOfDot == -1) {
            return ".jpg";
        }
        return url.substring(lastIndexOfDot);
    }
}
