/*
 * A top-level post record: a PostModelDetail with the post's content plus a creation time. It
 * converts to a nested map for storage and to a Parcel. The static helpers accept a model that may
 * be null and walk into its detail, so callers can read the user id, post id, first image,
 * description and time without null checks. isAvailable combines these helpers to tell whether a
 * post has a user id, a post id and at least one image.
 */
package com.dravaro.gulgram.ui.today.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PostModel implements Parcelable {

    public static final String KEY_DETAIL = "detail";
    public static final String KEY_CREATE_AT = "create_at";

    PostModelDetail detail = null;
    Timestamp createAt = null;

    private PostModel() { }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // A null detail is stored as null, and fromMap maps it back to a null detail.
        map.put(KEY_DETAIL, detail != null ? detail.toMap() : null);
        map.put(KEY_CREATE_AT, createAt);
        return map;
    }

    /**
     * Stamps only the wrapper's time; the given detail keeps whatever createAt it already has.
     */
    public static PostModel create(@NonNull PostModelDetail postModelDetail) {
        PostModel model = new PostModel();
        model.setDetail(postModelDetail);
        model.setCreateAt(new Timestamp(new Date()));

        return model;
    }

    public static PostModel create(String userId, int age,
                                   String postId, List<PostImage> images, String description) {

        // The same Timestamp goes to both the wrapper and its detail, so both records carry the
        // same creation time.
        Timestamp createAt = new Timestamp(new Date());

        PostModel model = new PostModel();
        model.setCreateAt(createAt);
        model.setDetail(PostModelDetail.create(userId, age, postId, images, createAt, description));

        return model;
    }

    public static PostModel fromMap(Map<String, Object> map) {
        PostModel model = new PostModel();

        // If the value under the detail key is not a map, this cast throws ClassCastException.
        Map<String, Object> detailMap = (Map<String, Object>) map.get(KEY_DETAIL);
        model.setDetail(detailMap != null ? PostModelDetail.fromMap(detailMap) : null);
        model.setCreateAt(FireStoreDataTypeCast.getTimestamp(map.get(KEY_CREATE_AT), null));

        return model;
    }

    /**
     * True only when the model, its user id, its post id and its first image are all present; a
     * detail with an empty image list fails.
     */
    public static boolean isAvailable(@Nullable PostModel model) {

        return model != null &&
                getUserId(model) != null &&
                getPostId(model) != null &&
                getPostImage(model) != null;
    }

    @Nullable
    public static String getUserId(@Nullable PostModel model) {
        return (model != null && model.getDetail() != null) ? model.getDetail().getUserId() : null;
    }

    @Nullable
    public static String getPostId(@Nullable PostModel model) {
        return (model != null && model.getDetail() != null) ? model.getDetail().getPostId() : null;
    }

    /**
     * Returns only the first image in the list. A null model, null detail, null list or empty list
     * each give null.
     */
    @Nullable
    public static PostImage getPostImage(@Nullable PostModel model) {

        if (model != null && model.getDetail() != null &&
                model.getDetail().getImages() != null &&
                !model.getDetail().getImages().isEmpty()) {
            return model.getDetail().getImages().get(0);
        } else {
            return null;
        }
    }

    /**
     * Falls back to 1 when there is no image, the same fallback PostImage uses for bad dimensions.
     */
    public static float getImageAspectRatio(@Nullable PostModel model) {

        PostImage image = getPostImage(model);
        return (image == null) ? 1f : image.getAspectRatio();
    }

    @Nullable
    public static String getImageName(@Nullable PostModel model) {

        PostImage image = getPostImage(model);
        return (image == null) ? null : image.getFileName();
    }

    @Nullable
    public static String getDescription(@Nullable PostModel model) {
        return (model != null && model.getDetail() != null) ? model.getDetail().getDescription() : null;
    }

    @Nullable
    public static Timestamp getCreateAt(@Nullable PostModel model) {
        // Reads the wrapper's timestamp, not the detail's; the two can differ when the model was
        // built from an existing detail.
        return (model != null) ? model.getCreateAt() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof PostModel))
            return false;
        PostModel postModel = (PostModel) o;
        return Objects.equals(detail, postModel.detail) && Objects.equals(createAt, postModel.createAt);
    }

    @Override
    public int hashCode() {
        return Objects.hash(detail, createAt);
    }

    /**
     * Reads detail and then createAt, the order writeToParcel uses; the class loaders let the
     * nested Parcelables be resolved.
     */
    protected PostModel(Parcel in) {
        detail = in.readParcelable(PostModelDetail.class.getClassLoader());
        createAt = in.readParcelable(Timestamp.class.getClassLoader());
    }

    public static final Creator<PostModel> CREATOR = new Creator<PostModel>() {
        @Override
        public PostModel createFromParcel(Parcel in) {
            return new PostModel(in);
        }

        @Override
        public PostModel[] newArray(int size) {
            return new PostModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(detail, flags);
        dest.writeParcelable(createAt, flags);
    }

    public Timestamp getCreateAt() {
        return createAt;
    }

    public PostModelDetail getDetail() {
        return detail;
    }

    public void setCreateAt(Timestamp createAt) {
        this.createAt = createAt;
    }

    public void setDetail(PostModelDetail detail) {
        this.detail = detail;
    }
}
