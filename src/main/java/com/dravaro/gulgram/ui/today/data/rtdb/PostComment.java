/*
 * Holds one comment on a post as a plain value that moves three ways: toMap and fromMap turn it
 * into and out of a string-keyed map for the Realtime Database, the Parcel constructor and
 * writeToParcel carry it between Android components, and create builds a new one from a user and
 * the current time. The KEY_ constants are the shared field names, so toMap and fromMap agree only
 * while both use them.
 */
package com.dravaro.gulgram.ui.today.data.rtdb;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravaro.gulgram.ui.today.data.UserModelDetail;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

public class PostComment implements Parcelable {
    public static final String KEY_COMMENT_ID = "comment_id";
    public static final String KEY_USER_ID = "uid";
    public static final String KEY_NAME = "name";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_CREATE_TIME = "create_at";
    public static final String KEY_COMMENT_CONTENT = "content";

    /**
     * These defaults match the ones fromMap falls back to, so a comment read from an empty map
     * equals a bare new instance.
     */
    String commentId = null;
    String userId = null;
    String name = null;
    String avatar = null;
    long createAt = 0;
    String content = null;

    /**
     * Private, so outside callers go through create, fromMap or the Parcel CREATOR.
     */
    private PostComment() {

    }

    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put(KEY_COMMENT_ID, commentId);
        result.put(KEY_USER_ID, userId);
        result.put(KEY_NAME, name);
        result.put(KEY_AVATAR, avatar);
        // createAt goes in as a boxed Long, and fromMap reads it back through getLong, which
        // accepts any Number.
        result.put(KEY_CREATE_TIME, createAt);
        result.put(KEY_COMMENT_CONTENT, content);
        return result;
    }

    /**
     * Copies the author's id, name and avatar as they are now and stamps createAt with the device
     * clock in milliseconds. user must be non-null.
     */
    public static PostComment create(UserModelDetail user, @Nonnull String commentId, String content) {
        PostComment model = new PostComment();
        model.commentId = commentId;
        model.userId = user.getUserId();
        model.name = user.getName();
        model.avatar = user.getAvatar();
        model.createAt = System.currentTimeMillis();
        model.content = content;
        return model;
    }

    /**
     * map must be non-null. A missing key or a value of the wrong type falls back to null, or to 0
     * for createAt; for example, content stored as a number reads back as null.
     */
    public static PostComment fromMap(Map<String, Object> map) {
        PostComment model = new PostComment();
        model.commentId = RTDBTypeCast.getString(map.get(KEY_COMMENT_ID), null);
        model.userId = RTDBTypeCast.getString(map.get(KEY_USER_ID), null);
        model.name = RTDBTypeCast.getString(map.get(KEY_NAME), null);
        model.avatar = RTDBTypeCast.getString(map.get(KEY_AVATAR), null);
        model.createAt = RTDBTypeCast.getLong(map.get(KEY_CREATE_TIME), 0);
        model.content = RTDBTypeCast.getString(map.get(KEY_COMMENT_CONTENT), null);
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostComment)) return false;
        PostComment that = (PostComment) o;
        // All six fields take part, so two comments with the same id but different content or time
        // are unequal; hashCode uses the same set.
        return createAt == that.createAt && Objects.equals(commentId, that.commentId) && Objects.equals(userId, that.userId) && Objects.equals(name, that.name) && Objects.equals(avatar, that.avatar) && Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(commentId, userId, name, avatar, createAt, content);
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, a long, then a string. A new
     * field must go at the same position in both.
     */
    protected PostComment(Parcel in) {
        commentId = in.readString();
        userId = in.readString();
        name = in.readString();
        avatar = in.readString();
        createAt = in.readLong();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentId);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeLong(createAt);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PostComment> CREATOR = new Creator<PostComment>() {
        @Override
        public PostComment createFromParcel(Parcel in) {
            return new PostComment(in);
        }

        @Override
        public PostComment[] newArray(int size) {
            return new PostComment[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
