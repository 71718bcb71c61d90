/*
 * Describes one image to preview (source kind, thumbnail and origin paths, file name and pixel
 * size) and carries it through a Parcel. For a content Uri, ContentUriToPreviewInfo merges EXIF
 * tags read from the stream with the MediaStore row for the Uri, taking the larger of each value.
 * When a dimension is still 1 it decodes only the image bounds, and for a 90 or 270 degree
 * rotation it swaps width and height. Each helper opens its own stream or cursor and returns its
 * defaults when reading fails, so a failed source only leaves values at their defaults.
 */
package com.dravaro.gulgram.pixabay.preview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.dravaro.gulgram.utils.LogUtils;

import java.io.InputStream;
import java.util.Objects;

public class PreviewInfo implements Parcelable {

    /**
     * Holds what the EXIF tags give; width and height start at 1, which the merge treats as
     * unknown, and rotation starts at 0.
     */
    static class ExifResult {
        public int rotation = 0;
        public int width = 1;
        public int height = 1;

        @Override
        public String toString() {
            return "ExifResult{" +
                    "rotation=" + rotation +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * Holds values from the first MediaStore row; any column the provider does not supply keeps
     * its default, and displayName stays null.
     */
    static class MediaStoreResult {
        public String displayName = null;
        public int rotation = 0;
        public int width = 1;
        public int height = 1;

        @Override
        public String toString() {
            return "MediaStoreResult{" +
                    "displayName='" + displayName + '\'' +
                    ", rotation=" + rotation +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }


    /**
     * Written to a Parcel by name(), so on the read side valueOf throws IllegalArgumentException
     * for a name it does not know.
     */
    public enum DataType {
        FILE, FIREBASE, WEB, CONTENT;
    }
    DataType mDataType;
    String mThumbnailPath, mOriginPath, mUsedFileName;

    int mWidth, mHeight;

    public PreviewInfo(DataType p_DataType, String p_ThumbnailPath, String p_OriginPath, String p_UsedFileName, int p_Width, int p_Height){
        this.mDataType = p_DataType;
        this.mThumbnailPath = p_ThumbnailPath;
        this.mOriginPath = p_OriginPath;
        this.mUsedFileName = p_UsedFileName;
        this.mWidth = p_Width;
        this.mHeight = p_Height;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the three strings must have
     * been non-null when written, because requireNonNull throws on a null read back.
     */
    protected PreviewInfo(Parcel in) {
        this.mDataType = DataType.valueOf(in.readString());

        this.mThumbnailPath = Objects.requireNonNull(in.readString());
        this.mOriginPath = Objects.requireNonNull(in.readString());
        this.mUsedFileName = Objects.requireNonNull(in.readString());

        this.mWidth = in.readInt();
        this.mHeight = in.readInt();
    }

    public static final Creator<PreviewInfo> CREATOR = new Creator<PreviewInfo>() {
        @Override
        public PreviewInfo createFromParcel(Parcel in) {
            return new PreviewInfo(in);
        }

        @Override
        public PreviewInfo[] newArray(int size) {
            return new PreviewInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDataType.name());

        dest.writeString(this.mThumbnailPath);
        dest.writeString(this.mOriginPath);
        dest.writeString(this.mUsedFileName);

        dest.writeInt(this.mWidth);
        dest.writeInt(this.mHeight);
    }

    @NonNull
    @Override
    public String toString() {
        return "PreviewInfo{" +
                "mDataType=" + mDataType +
                ", mThumbnailPath='" + mThumbnailPath + '\'' +
                ", mOriginPath='" + mOriginPath + '\'' +
                ", mUsedFileName='" + mUsedFileName + '\'' +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                '}';
    }

    /**
     * Builds a CONTENT preview whose thumbnail and origin paths are both the Uri string. Each
     * dimension and the rotation are the larger of the EXIF and MediaStore values: for example,
     * EXIF 4000x3000 with MediaStore 1x1 gives 4000x3000, and rotations of 0 and 90 give 90.
     */
    public static PreviewInfo ContentUriToPreviewInfo(Context p_Cxt, Uri p_Uri){
        ExifResult exifResult = getImageExifInfo(p_Cxt, p_Uri);
        MediaStoreResult mediaStoreResult = getImageMediaInfo(p_Cxt, p_Uri);

        int rotation = Math.max(exifResult.rotation, mediaStoreResult.rotation);
        int width = Math.max(exifResult.width, mediaStoreResult.width);
        int height = Math.max(exifResult.height, mediaStoreResult.height);
        String fileName;

        if(mediaStoreResult.displayName != null && !mediaStoreResult.displayName.isBlank()){
            fileName = mediaStoreResult.displayName;
        }
        else {
            // A missing or blank display name falls back to a name of the form content_<current
            // millis>.dat.
            fileName = "content_" + System.currentTimeMillis() + ".dat";
        }

        // A 1 here means neither source knew the size, so the header is decoded instead; if that
        // also fails, the 1 stays.
        if(width == 1 || height == 1){
            Size bSize = getImageSize(p_Cxt, p_Uri);
            if(bSize != null){
                width = bSize.getWidth();
                height = bSize.getHeight();
            }
        }

        // 1. 계산된 width/height에 90/270도를 고려해야 한다. (exif 회전정보 고려)
        if (rotation == 90 || rotation == 270) {
            // Example: 4000x3000 with rotation 90 becomes width 3000 and height 4000, the
            // displayed size; 180 leaves it unchanged.
            int swap = width; width = height; height = swap;
        }

        PreviewInfo info = new PreviewInfo(DataType.CONTENT, p_Uri.toString(), p_Uri.toString(), fileName, width, height);

        LogUtils.d("Preview Info : " + info);

        return info;
    }


    /**
     * Reads the orientation, width and length tags, with each dimension defaulting to 1 when its
     * tag is absent. Only the three plain rotations map to degrees; any other orientation,
     * mirrored ones included, counts as 0. A null stream returns the defaults, and an exception
     * returns whatever was set before it.
     */
    private static ExifResult getImageExifInfo(Context p_Cxt, Uri p_Uri){
		ExifResult result = new ExifResult();

        try (InputStream in = p_Cxt.getContentResolver().openInputStream(p_Uri)) {
            if (in != null) {
                ExifInterface exif = new ExifInterface(in);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                result.width  = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
                result.height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);

				switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:  result.rotation = 90; break;
                    case ExifInterface.ORIENTATION_ROTATE_180: result.rotation = 180; break;
                    case ExifInterface.ORIENTATION_ROTATE_270: result.rotation = 270; break;
                    default:                                   result.rotation = 0; break;
                }
            }
        }
		catch (Exception e){
            // 사용안함
        }

		LogUtils.d("Uri Exif Info : " + result);

		return result;
	}

	// 2) ContentProvider(MediaStore)에서 크기/회전/파일명 추출
	private static MediaStoreResult getImageMediaInfo(Context p_Cxt, Uri p_Uri) {
		MediaStoreResult out = new MediaStoreResult();
		// Only the first row of this query is used.
		String[] proj = {
				MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.WIDTH,
				MediaStore.Images.ImageColumns.HEIGHT,
				MediaStore.Images.ImageColumns.DISPLAY_NAME,
				MediaStore.Images.ImageColumns.ORIENTATION
		};

        try (Cursor c = p_Cxt.getContentResolver().query(p_Uri, proj, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int i;
                // getColumnIndex returns -1 for a column the provider lacks, and that field keeps
                // its default.
                i = c.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                if (i >= 0) out.width = c.getInt(i);

                i = c.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                if (i >= 0) out.height = c.getInt(i);

                i = c.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                if (i >= 0) out.displayName = c.getString(i);

                i = c.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                if (i >= 0) out.rotation = c.getInt(i);
            }
        }
		catch (Exception e){
            // 사용안함
        }

		LogUtils.d("Uri Media Info : " + out);

		return out;
	}

	// 3) 최후의 fallback: inJustDecodeBounds=true 로 디코딩(원본 기준 크기)
	private static Size getImageSize(Context p_Cxt, Uri p_Uri) {
		// Stays null if the stream cannot be opened or decoding fails.
		Size result = null;

        try (InputStream in = p_Cxt.getContentResolver().openInputStream(p_Uri)) {
            if (in != null) {
                // inJustDecodeBounds fills only outWidth and outHeight from the header without
                // allocating pixels; a Size is kept only when both are positive.
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, opt);
                if (opt.outWidth > 0 && opt.outHeight > 0) {
                    result = new Size(opt.outWidth, opt.outHeight);
                }
            }
        }
		catch (Exception e){
			// 사용안함
		}

		LogUtils.d("Uri Bitmap Info : " + result);

		return result;
	}

	public DataType getDataType() {
		return mDataType;
	}

	public int getHeight() {
		return mHeight;
	}

	public String getOriginPath() {
		return mOriginPath;
	}

	public String getThumbnailPath() {
		return mThumbnailPath;
	}

	public String getUsedFileName() {
		return mUsedFileName;
	}

	public int getWidth() {
		return mWidth;
	}
}
