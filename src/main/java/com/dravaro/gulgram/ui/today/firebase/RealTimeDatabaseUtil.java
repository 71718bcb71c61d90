/*
 * Turns the path builders into Realtime Database references. Every getter starts from the root of
 * the instance at the configured URL and descends with child(path). Callers read or write through
 * the returned reference; setBlack is the only method here that writes.
 */
package com.dravaro.gulgram.ui.today.firebase;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class RealTimeDatabaseUtil {

    /**
     * Each call asks FirebaseDatabase for the instance bound to that URL and returns its root
     * reference.
     */
    public static DatabaseReference getDatabase() {
        return FirebaseDatabase.getInstance(RealTimeDatabaseNames.DATABASE_NAME).getReference();
    }

    /**
     * child accepts a slash-separated path, so the whole "/today/..." string resolves to nested
     * nodes in one step.
     */
    public static DatabaseReference getCommentsRef(String me_uid, String post_uid) {
        return getDatabase().child(RealTimeDatabaseNames.getCommentPath(me_uid, post_uid));
    }

    public static DatabaseReference getCommentsRef(String me_uid, String post_uid, String comment_uid) {
        return getDatabase().child(RealTimeDatabaseNames.getCommentPath(me_uid, post_uid, comment_uid));
    }

    public static DatabaseReference getPostStatusRef(String uid, String post_uid) {
        return getDatabase().child(RealTimeDatabaseNames.getPostStatusPath(uid, post_uid));
    }

    public static DatabaseReference getBlackRef(String uid) {
        return getDatabase().child(RealTimeDatabaseNames.getBlackPath(uid));
    }

    public static DatabaseReference getBlockRef(String me_uid) {
        return getDatabase().child(RealTimeDatabaseNames.getBlockPath(me_uid));
    }

    public static DatabaseReference getBlockRef(String me_uid, String you_uid) {
        return getDatabase().child(RealTimeDatabaseNames.getBlockPath(me_uid, you_uid));
    }

    // post status collection
    public static DatabaseReference getPostStatusComment(String uid, String post_uid) {
        return getPostStatusRef(uid,post_uid).child("comment");
    }

    /**
     * Writes the flag to /today/black/<uid> without waiting for or checking the result.
     */
    public static void setBlack(String uid, boolean isBlack) {
        getBlackRef(uid).setValue(isBlack);
    }

}
