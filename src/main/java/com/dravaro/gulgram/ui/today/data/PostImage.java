/*
 * Describes one image of a post: its pixel width, its pixel height and its file name. Instances
 * come from create, from a stored map via fromMap, or from a Parcel. getAspectRatio derives width
 * over height. Width and height default to 1, so an absent dimension gives a square ratio instead
 * of a division by zero.
 */
package com.dravaro.gulgram.ui.today.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PostImage implements Parcelable {

    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_FILE_NAME = "filename";

    /**
     * The default of 1 is also the value fromMap uses when a dimension is absent.
     */
    int width = 1;
    int height = 1;
    String fileName = null;

    private PostImage() { }

    public Map<String, Object> toMap() {

        Map<String, Object> map = new HashMap<>();
        // Written as Integer boxes. Values read back from Firestore arrive as Long, which is the
        // type getInt expects.
        map.put(KEY_WIDTH, width);
        map.put(KEY_HEIGHT, height);
        map.put(KEY_FILE_NAME, fileName);

        return map;
    }

    public static PostImage create(int width, int height, String fileName) {
        PostImage postImage = new PostImage();
        postImage.setWidth(width);
        postImage.setHeight(height);
        postImage.setFileName(fileName);
        return postImage;
    }

    public static PostImage fromMap(Map<String, Object> map) {
        PostImage postImage = new PostImage();
        postImage.setWidth(FireStoreDataTypeCast.getInt(map.get(KEY_WIDTH), 1));
        postImage.setHeight(FireStoreDataTypeCast.getInt(map.get(KEY_HEIGHT), 1));
        postImage.setFileName(FireStoreDataTypeCast.getString(map.get(KEY_FILE_NAME), null));
        return postImage;
    }

    /**
     * Divides width by height in floating point, so 1080 by 1350 gives 0.8. If either side is zero
     * or negative, the ratio is 1.
     */
    public float getAspectRatio() {
        float w = getWidth();
        float h = getHeight();

        return (w > 0 && h > 0) ? (w / h) : 1f;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a PostImage.
        if (o == null || getClass() != o.getClass()) return false;
        PostImage postImage = (PostImage) o;
        return width == postImage.width &&
                height == postImage.height &&
                Objects.equals(fileName, postImage.fileName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height, fileName);
    }

    /**
     * Reads width, height and fileName in the same order writeToParcel writes them.
     */
    protected PostImage(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        fileName = in.readString();
    }

    public static final Creator<PostImage> CREATOR = new Creator<PostImage>() {
        @Override
        public PostImage createFromParcel(Parcel in) {
            return new PostImage(in);
        }

        @Override
        public PostImage[] newArray(int size) {
            return new PostImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(fileName);
    }

    public String getFileName() {
        return fileName;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
