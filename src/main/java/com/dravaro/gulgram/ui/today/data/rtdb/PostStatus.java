/*
 * Holds a post's comment, like and visit counters and moves them to and from a string-keyed
 * database map.
 */
package com.dravaro.gulgram.ui.today.data.rtdb;

import java.util.HashMap;
import java.util.Map;

public class PostStatus {
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_LIKE = "like";
    public static final String KEY_VISIT = "visit";
    public static final String KEY_TODAY = "today";

    /**
     * comment starts at 1 while like and visit start at 0; fromMap uses the same defaults for
     * missing or non-numeric values.
     */
    private int comment = 1;
    private int like = 0;
    private int visit = 0;

    private PostStatus() {

    }

    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put(KEY_COMMENT, comment);
        result.put(KEY_LIKE, like);
        result.put(KEY_VISIT, visit);
        return result;
    }

    public static PostStatus create(int comment) {
        PostStatus status = new PostStatus();
        status.comment = comment;
        return status;
    }

    /**
     * Returns null for a null map, so callers must check. A comment count stored as 2.0 reads back
     * as 2 through getInt.
     */
    static public PostStatus fromMap(Map<String, Object> map) {
        if (map == null) return null;

        PostStatus status = new PostStatus();
        status.comment = RTDBTypeCast.getInt(map.get(KEY_COMMENT), 1);
        status.like = RTDBTypeCast.getInt(map.get(KEY_LIKE), 0);
        status.visit = RTDBTypeCast.getInt(map.get(KEY_VISIT), 0);
        return status;
    }

    public int getComment() {
        return comment;
    }

    public int getLike() {
        return like;
    }

    public int getVisit() {
        return visit;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }
}
