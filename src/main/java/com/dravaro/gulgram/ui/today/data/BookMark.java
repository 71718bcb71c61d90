/*
 * Wraps a post together with the moment it was saved and converts it to and from a string-keyed
 * map. create stamps the current time, toMap nests the post's own map under the post key, and
 * fromMap rebuilds the post through PostModel.fromMap.
 */
package com.dravaro.gulgram.ui.today.data;

import androidx.annotation.NonNull;

import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BookMark {
    public static final String KEY_POST_MODEL = "post_model";
    public static final String KEY_CREATE_AT = "create_at";

    PostModel postModel = null;
    Timestamp createAt = null;

    /**
     * Private, so instances come only from create or fromMap.
     */
    private BookMark() {
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // A null post is stored as null rather than as an empty map, and fromMap turns it back
        // into null.
        map.put(KEY_POST_MODEL, postModel != null ? postModel.toMap() : null);
        map.put(KEY_CREATE_AT, createAt);
        return map;
    }

    public static BookMark create(@NonNull PostModel model) {
        BookMark bookMark = new BookMark();
        bookMark.setPostModel(model);
        bookMark.setCreateAt(new Timestamp(new Date()));
        return bookMark;
    }

    public static BookMark fromMap(Map<String, Object> map) {
        BookMark bookMark = new BookMark();
        // If the value under this key is not a map, this cast throws ClassCastException.
        Map<String, Object> postModelMap = (Map<String, Object>) map.get(KEY_POST_MODEL);
        bookMark.setPostModel(postModelMap != null ? PostModel.fromMap(postModelMap) : null);
        // A missing key or a value that is not a Timestamp leaves createAt null.
        bookMark.setCreateAt(FireStoreDataTypeCast.getTimestamp(map.get(KEY_CREATE_AT), null));
        return bookMark;
    }

    public Timestamp getCreateAt() {
        return createAt;
    }

    public PostModel getPostModel() {
        return postModel;
    }

    public void setCreateAt(Timestamp createAt) {
        this.createAt = createAt;
    }

    public void setPostModel(PostModel postModel) {
        this.postModel = postModel;
    }
}
