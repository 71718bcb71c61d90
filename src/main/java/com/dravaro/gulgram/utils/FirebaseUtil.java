package com.dravaro.gulgram.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Locations of the feed in the default Realtime Database and of the shared files in the default
 * Storage bucket. The *Path methods return paths relative to getBaseRef(), for multi-path updates;
 * each *Ref is getBaseRef().child(*Path).
 */
public class FirebaseUtil {

    /** "ko" or "other"; InboxActivity sets it from the current language. */
    public static String LANGUAGE = "ko".equals(Locale.getDefault().getLanguage()) ? "ko" : "other";

    private static final String PREFERENCE_SHARE_KEY = "preference_key_gulgram";
    private static final String KEY_AUTHOR = "feed_author_uuid";

    public static DatabaseReference getBaseRef() { return FirebaseDatabase.getInstance().getReference(); }

    public static String getFeedPath() { return "feed"; }
    public static String getBestPath() { return "best"; }
    public static String getTagPath() { return "tag"; }
    public static String getUserLikePath() { return "userlike"; }
    public static String getPostCommentMePath() { return "postcomment"; }
    public static String getPostCommentCountPath() { return "postcommentcount"; }
    public static String getReportCommentPath() { return "report/comment"; }

    public static DatabaseReference getFeedRef() { return getBaseRef().child(getFeedPath()); }
    public static DatabaseReference getBestRef() { return getBaseRef().child(getBestPath()); }
    public static DatabaseReference getTagRef() { return getBaseRef().child(getTagPath()); }
    public static DatabaseReference getUserLikeRef() { return getBaseRef().child(getUserLikePath()); }
    /** Comments of each post: postcomment/<postKey>/<commentKey>. */
    public static DatabaseReference getPostCommentMeRef() { return getBaseRef().child(getPostCommentMePath()); }
    /** Comment count of each post: postcommentcount/<postKey>. */
    public static DatabaseReference getPostCommentCountRef() { return getBaseRef().child(getPostCommentCountPath()); }
    /** Every comment of every post, by comment key. */
    public static DatabaseReference getCommentRef() { return getBaseRef().child("comment"); }
    public static DatabaseReference getNoticeRef() { return getBaseRef().child("notice"); }
    public static DatabaseReference getReportPostRef() { return getBaseRef().child("report/post"); }
    public static DatabaseReference getReportUserRef() { return getBaseRef().child("report/user"); }

    private static StorageReference getStorageRef() { return FirebaseStorage.getInstance().getReference(); }

    public static StorageReference getUserPhotoStorageRef() { return getStorageRef().child("userphoto"); }
    public static StorageReference getFontStorageRef() { return getStorageRef().child("fonts"); }
    public static StorageReference getPixabayStorageRef() { return getStorageRef().child("pixabay"); }

    /**
     * Returns this installation's author id (created once and kept in preferences) and records the
     * device id under userinfo/<author id>, where the block feature looks it up.
     */
    public static String regAuthor(Context context, String deviceId) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_SHARE_KEY, Context.MODE_PRIVATE);
        String uuid = pref.getString(KEY_AUTHOR, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            pref.edit().putString(KEY_AUTHOR, uuid).apply();
        }
        Map<String, Object> info = new HashMap<>();
        info.put("uuid", uuid);
        info.put("deviceid", deviceId);
        getBaseRef().child("userinfo").child(uuid).updateChildren(info);
        return uuid;
    }

    public static String regAuthor(Context context) {
        return regAuthor(context, AndroidUtils.getDeviceUUID(context));
    }
}
