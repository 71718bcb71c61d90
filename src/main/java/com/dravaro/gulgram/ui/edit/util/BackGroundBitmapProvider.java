/*
 * Holds the current editor background image in four forms, shared through one lazily created
 * instance: the decoded full-size bitmap, a blurred copy that fits twice the mini size, a mini
 * copy, and a blurred mini copy. create rebuilds all four from a file path after clear recycles
 * the previous ones. Bitmaps taken from the getters therefore become unusable after the next
 * create or clear. When no path is set or decoding returns null, every bitmap is null and
 * getStyleType reports COLOR instead of IMAGE.
 */
package com.dravaro.gulgram.ui.edit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dravaro.gulgram.ui.edit.style.StyleType;
import com.dravaro.gulgram.utils.BitmapUtils;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.ScreenUtils;

public class BackGroundBitmapProvider {
    private static BackGroundBitmapProvider instance;

    // 팔레트에 지정된 비트맵의 경로
    // USER_FILE 이며 사용자가 섹하지 않았을 땐 null
    String mPath = null;

    // 편집 풀 사이즈 비트맵
    Bitmap mBitmap = null;

    // 편집 풀 사이즈 블러 비트맵
    Bitmap mBitmapBlur = null;

    // 미니맵 사이즈 비트맵
    Bitmap mBitmapMini = null;

    // 미니맵 사이즈 블러 비트맵
    Bitmap mBitmapMiniBlur = null;


    public static BackGroundBitmapProvider getInstance() {
        if (instance == null) {
            instance = new BackGroundBitmapProvider();
        }
        return instance;
    }

    private BackGroundBitmapProvider() {
    }

    /**
     * Clears first, so a null path or a failed decode leaves the provider empty rather than
     * holding the previous image.
     */
    public void create(String path, int screenWidth, int screenHeight) {
        clear();

        if (path == null) {
            return;
        }

        mPath = path;

        // Mini size in pixels for the current density, for example 300 px at 3x density. The
        // blurred copy's box is twice that.
        int minSize = ScreenUtils.dpToPx(100);
        LogUtils.d("BackgroundBitmap MiniSize = " + minSize);

        mBitmap = loadBackGroundBitmap(mPath, screenWidth, screenHeight);
        if (mBitmap == null) {
            mPath = null;
            return;
        }
        mBitmapBlur = createBlurBitmap(mBitmap, minSize * 2, minSize * 2);
        mBitmapMini = createResizeBitmap(mBitmap, minSize, minSize);
        mBitmapMiniBlur = createBlurBitmap(mBitmapMini);
    }

    /**
     * Returns IMAGE exactly when create kept a path, which happens only when the file decoded to a
     * non-null bitmap.
     */
    public StyleType getStyleType() {
        if (mPath == null) {
            return StyleType.COLOR;
        } else {
            return StyleType.IMAGE;
        }
    }

    public void clear() {
        recycleBitmap(mBitmap);
        recycleBitmap(mBitmapBlur);
        recycleBitmap(mBitmapMini);
        recycleBitmap(mBitmapMiniBlur);

        mPath = null;
        mBitmap = null;
        mBitmapBlur = null;
        mBitmapMini = null;
        mBitmapMiniBlur = null;
    }

    private void recycleBitmap(Bitmap bit) {
        if (bit != null && !bit.isRecycled()) {
            bit.recycle();
        }
    }

    /**
     * Decodes in two passes. The first pass reads only the dimensions. The second decodes with an
     * inSampleSize from BitmapUtils, chosen against a limit derived from the screen size. The
     * result is then rotated by the EXIF orientation, which is passed to postRotate as degrees.
     */
    private Bitmap loadBackGroundBitmap(String path, int screenWidth, int screenHeight) {
        if (path == null) {
            return null;
        }

        Bitmap result = null;

        int orientation = BitmapUtils.GetExifOrientation(path);
        LogUtils.d("Bitmap Original Orientation = " + orientation);

        int maxSize = BitmapUtils.CalculateMaxBitmapSize(screenWidth, screenHeight);
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        LogUtils.d("Bitmap Original Size = " + options.outWidth + ", " + options.outHeight);

        // Calculate inSampleSize
        options.inSampleSize = BitmapUtils.CalculateInSampleSize(options, maxSize, maxSize);
        options.inJustDecodeBounds = false;

        Bitmap temp = BitmapFactory.decodeFile(path, options);
        // Only a rotation that is not a whole turn makes a rotated copy; the unrotated decode is
        // recycled once it has been copied.
        if (orientation % 360 != 0) {
            Matrix mat = new Matrix();
            mat.postRotate(orientation);
            result = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), mat, false);
            temp.recycle();
        } else {
            result = temp;
        }

        if (result != null) {
            LogUtils.d("Load Back bitmap w = " + result.getWidth() + " / h = " + result.getHeight());
        }

        return result;
    }

    /**
     * Fits the source inside width x height, keeping its aspect ratio, and never scales up. For
     * example, a 3000 x 2000 source in a 600 x 600 box becomes 600 x 400 and is scaled before
     * blurring. A 400 x 300 source gives 600 x 450, which is not smaller, so the source itself is
     * blurred.
     */
    private Bitmap createBlurBitmap(Bitmap src, int width, int height) {
        if (src == null) {
            return null;
        }

        if (src.getWidth() > src.getHeight()) {
            height = src.getHeight() * width / src.getWidth();
        } else if (src.getWidth() < src.getHeight()) {
            width = src.getWidth() * height / src.getHeight();
        }

        if (width == src.getWidth() && height == src.getHeight()) {
            src = BitmapUtils.blur2(src, 5, false);
        } else if (width >= src.getWidth() && height >= src.getHeight()) {
            src = BitmapUtils.blur2(src, 5, false);
        } else {
            src = BitmapUtils.blur2(Bitmap.createScaledBitmap(src, width, height, false), 5, true);
        }

        if (src != null) {
            LogUtils.d("Load Blur bitmap w = " + src.getWidth() + " / h = " + src.getHeight());
        }

        return src;
    }

    private Bitmap createBlurBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }

        return BitmapUtils.blur2(src, 5, false);
    }

    /**
     * Uses the same aspect-preserving fit with integer division but scales both up and down. For
     * example, a 400 x 300 source in a 300 x 300 box gives 300 x 225.
     */
    private Bitmap createResizeBitmap(Bitmap src, int width, int height) {
        if (src == null) {
            return null;
        }

        if (src.getWidth() > src.getHeight()) {
            height = src.getHeight() * width / src.getWidth();
        } else if (src.getWidth() < src.getHeight()) {
            width = src.getWidth() * height / src.getHeight();
        }

        return Bitmap.createScaledBitmap(src, width, height, false);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Bitmap getBitmapBlur() {
        return mBitmapBlur;
    }

    public Bitmap getBitmapMini() {
        return mBitmapMini;
    }

    public Bitmap getBitmapMiniBlur() {
        return mBitmapMiniBlur;
    }

    public String getBitmapPath() {
        return mPath;
    }
}
