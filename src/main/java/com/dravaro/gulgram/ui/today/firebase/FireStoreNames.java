/*
 * Names the Firestore database and its collections, which the Firestore helper joins into
 * collection and document references.
 */
package com.dravaro.gulgram.ui.today.firebase;

public class FireStoreNames {

    /**
     * Passed to FirebaseFirestore.getInstance to select this named database instead of the default
     * one.
     */
    public static final String DATA_BASE = "today-geulgram";

    public static final String COLLECTION_USER_MODEL = "today_user_model";
    public static final String COLLECTION_FCM = "today_fcm";
    public static final String COLLECTION_TOP_INFO = "today_user_top_info";
    public static final String COLLECTION_POST_MODEL = "today_post_model";
    public static final String COLLECTION_POST_SEARCH = "today_post_search";
    /**
     * Subcollection nested under a user document of the post model collection, giving
     * today_post_model/<userId>/posts.
     */
    public static final String COLLECTION_POSTS = "posts";

    /**
     * Four age-band collections holding one document per user id; the helper picks among them by
     * age, alongside the matching four top-post collections below.
     */
    public static final String COLLECTION_20UNDER_POSTS = "today_20under_posts";
    public static final String COLLECTION_2040_POSTS = "today_2040_posts";
    public static final String COLLECTION_3060_POSTS = "today_3060_posts";
    public static final String COLLECTION_50OVER_POSTS = "today_50over_posts";

    public static final String COLLECTION_20UNDER_TOP_POSTS = "today_20under_top_posts";
    public static final String COLLECTION_2040_TOP_POSTS = "today_2040_top_posts";
    public static final String COLLECTION_3060_TOP_POSTS = "today_3060_top_posts";
    public static final String COLLECTION_50OVER_TOP_POSTS = "today_50over_top_posts";

    public static final String COLLECTION_BOOKMARK = "today_bookmark";
    /**
     * Subcollection under each user's document in the bookmark collection.
     */
    public static final String COLLECTION_BOOKMARK_POSTS = "bookmark_posts";

}
