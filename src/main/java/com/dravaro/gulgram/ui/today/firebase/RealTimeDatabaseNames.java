/*
 * Builds Realtime Database paths under the /today root, with per-user comment, post and block data
 * nested beneath /today/users/<uid>.
 */
package com.dravaro.gulgram.ui.today.firebase;

public class RealTimeDatabaseNames {

    public static final String DATABASE_NAME = "https://today-database.example/";
    private static final String PATH_TODAY = "/today";
    /**
     * Base of every per-user path; for example uid "a" gives "/today/users/a".
     */
    private static String getUserPath(String uid) {
        return PATH_TODAY + "/users/" + uid;
    }

    public static String getBlackPath(String uid) {
        return PATH_TODAY + "/black/" + uid;
    }

    /**
     * With me_uid "a" and post_uid "p" this yields "/today/users/a/comment/p"; the three-argument
     * form appends one more segment for a single comment.
     */
    public static String getCommentPath(String me_uid, String post_uid) {
        return getUserPath(me_uid) + "/comment/" + post_uid;
    }

    public static String getCommentPath(String me_uid, String post_uid, String comment_uid) {
        return getUserPath(me_uid) + "/comment/" + post_uid + "/" + comment_uid;
    }

    public static String getPostStatusPath(String uid, String post_uid) {
        return getUserPath(uid) + "/posts/" + post_uid;
    }

    /**
     * Ids are joined by plain concatenation, so a null id becomes the text "null" inside the path.
     */
    public static String getBlockPath(String me_uid) { return getUserPath(me_uid) + "/block"; }
    public static String getBlockPath(String me_uid, String you_uid) { return getBlockPath(me_uid) + "/" + you_uid; }

}
