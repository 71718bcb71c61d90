/*
 * Holds a post's content: author id, post id, creation time, description, image list, an age value
 * and a boolean flag. toMap flattens each PostImage into a list of maps, and fromMap rebuilds
 * them. fromMap reads every scalar through FireStoreDataTypeCast, so absent or mistyped fields
 * fall back to null, 0 or false. The Parcel form writes a presence byte before the image list, so
 * a null list and an empty list stay distinct after unparceling.
 */
package com.dravaro.gulgram.ui.today.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PostModelDetail implements Parcelable {

    public static final String KEY_USER_ID = "uid";
    public static final String KEY_POST_ID = "post_id";
    public static final String KEY_CREATE_AT = "create_at";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_IMAGES = "images";
    public static final String KEY_AGE = "age";
    public static final String KEY_TODAY = "is_today_geulgram";

    String userId = null;
    String postId = null;
    Timestamp createAt = null;
    String description = null;
    List<PostImage> images = null;
    int age = 0;
    boolean today = false;

    private PostModelDetail() { }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_USER_ID, userId);
        map.put(KEY_POST_ID, postId);
        map.put(KEY_CREATE_AT, createAt);
        map.put(KEY_DESCRIPTION, description);

        // A null images list is stored as an empty list, so after a toMap and fromMap round trip
        // the list comes back empty rather than null.
        List<Map<String, Object>> mapList = new ArrayList<>();
        if (images != null) {
            for (PostImage postImage: images) {
                mapList.add(postImage.toMap());
            }
        }
        map.put(KEY_IMAGES, mapList);
        map.put(KEY_AGE, age);
        map.put(KEY_TODAY, today);
        return map;
    }

    /**
     * Leaves the today flag at its default of false; only fromMap and setToday change it. The
     * images list is kept by reference, so later changes to the caller's list show up here.
     */
    public static PostModelDetail create(String userId, int age, String postId, List<PostImage> images,
                                         Timestamp createAt, String description) {
        PostModelDetail model = new PostModelDetail();

        model.setUserId(userId);
        model.setPostId(postId);
        model.setImages(images);
        model.setCreateAt(createAt);
        model.setAge(age);
        model.setDescription(description);

        return model;
    }

    public static PostModelDetail fromMap(Map<String, Object> map) {
        PostModelDetail model = new PostModelDetail();

        model.setUserId(FireStoreDataTypeCast.getString(map.get(KEY_USER_ID), null));
        model.setPostId(FireStoreDataTypeCast.getString(map.get(KEY_POST_ID), null));
        model.setCreateAt(FireStoreDataTypeCast.getTimestamp(map.get(KEY_CREATE_AT), null));
        model.setDescription(FireStoreDataTypeCast.getString(map.get(KEY_DESCRIPTION), null));

        // A value that is not a list throws ClassCastException here. Each element goes to
        // PostImage.fromMap, so an element that is not a map throws when the loop reaches it.
        List<Map<String, Object>> mapList = (List<Map<String, Object>>) map.get(KEY_IMAGES);
        // When the key is absent, images stays null instead of becoming an empty list.
        if (mapList != null) {
            List<PostImage> imageList = new ArrayList<>();
            for (Map<String, Object> imageMap: mapList) {
                imageList.add(PostImage.fromMap(imageMap));
            }
            model.setImages(imageList);
        }

        // An absent age gives 0; a present age must be a Long, as getInt requires.
        model.setAge(FireStoreDataTypeCast.getInt(map.get(KEY_AGE), 0));
        model.setToday(FireStoreDataTypeCast.getBoolean(map.get(KEY_TODAY), false));
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof PostModelDetail))
            return false;
        PostModelDetail that = (PostModelDetail) o;
        // Compares every field, including age and the flag; the image lists compare element by
        // element through PostImage.equals.
        return today == that.today && age == that.age && Objects.equals(userId, that.userId) && Objects.equals(postId, that.postId) && Objects.equals(createAt, that.createAt) && Objects.equals(images, that.images) && Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, postId, createAt, images, description, age, today);
    }

    /**
     * Reads the fields in the order writeToParcel writes them: userId, postId, createAt, the
     * presence byte and the list, description, age, then the flag.
     */
    protected PostModelDetail(Parcel in) {
        userId = in.readString();
        postId = in.readString();
        createAt = in.readParcelable(Timestamp.class.getClassLoader());
        // The byte 0x01 means a list follows; any other byte leaves images null.
        if (in.readByte() == 0x01) {
            images = new ArrayList<PostImage>();
            in.readList(images, PostImage.class.getClassLoader());
        } else {
            images = null;
        }
        description = in.readString();
        age = in.readInt();
        // The flag travels as an int, 1 for true and 0 for false, and any value other than 1 reads
        // as false.
        today = in.readInt() == 1;
    }

    public static final Creator<PostModelDetail> CREATOR = new Creator<PostModelDetail>() {
        @Override
        public PostModelDetail createFromParcel(Parcel in) {
            return new PostModelDetail(in);
        }

        @Override
        public PostModelDetail[] newArray(int size) {
            return new PostModelDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(postId);
        dest.writeParcelable(createAt, flags);
        if (images == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes each PostImage as a Parcelable, which is why the reader passes
            // PostImage's class loader.
            dest.writeList(images);
        }
        dest.writeString(description);
        dest.writeInt(age);
        dest.writeInt(today ? 1 : 0);
    }

    public int getAge() {
        return age;
    }

    public Timestamp getCreateAt() {
        return createAt;
    }

    public String getDescription() {
        return description;
    }

    public List<PostImage> getImages() {
        return images;
    }

    public String getPostId() {
        return postId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isToday() {
        return today;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCreateAt(Timestamp createAt) {
        this.createAt = createAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImages(List<PostImage> images) {
        this.images = images;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
