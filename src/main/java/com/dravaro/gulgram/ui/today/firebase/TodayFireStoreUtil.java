/*
 * Resolves Firestore collections and documents for users, posts, bookmarks and age-banded post
 * lists in the named database, and runs two batched writes over the age bands. Most methods take
 * the FirebaseFirestore instance from the caller; the two batch methods fall back to getDataBase
 * when handed null. Age decides which of four band collections a user's document lives in, with
 * one set for users' posts and a parallel set for top posts. Batches are committed without
 * waiting, so callers are not told when or whether the writes landed.
 */
package com.dravaro.gulgram.ui.today.firebase;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;

import java.util.ArrayList;
import java.util.List;

public class TodayFireStoreUtil {

    public static FirebaseFirestore getDataBase() {
        return FirebaseFirestore.getInstance(FireStoreNames.DATA_BASE);
    }

    public static CollectionReference getUserModelCollection(FirebaseFirestore dataBase) {
        return dataBase.collection(FireStoreNames.COLLECTION_USER_MODEL);
    }

    public static CollectionReference getFcmCollection(FirebaseFirestore dataBase) {
        return dataBase.collection(FireStoreNames.COLLECTION_FCM);
    }

    public static CollectionReference getTodayTopInfoCollection(FirebaseFirestore dataBase) {
        return dataBase.collection(FireStoreNames.COLLECTION_TOP_INFO);
    }

    public static CollectionReference getPostSearchCollection(FirebaseFirestore dataBase) {
        return dataBase.collection(FireStoreNames.COLLECTION_POST_SEARCH);
    }

    /**
     * Posts live in a per-user subcollection: today_post_model/<userId>/posts.
     */
    public static CollectionReference getPostModelCollection(FirebaseFirestore dataBase, String userId) {
        return dataBase.collection(FireStoreNames.COLLECTION_POST_MODEL).document(userId).collection(FireStoreNames.COLLECTION_POSTS);
    }

    /**
     * Picks exactly one top-post band: 0 returns null, below 20 the under-20 band, 20 to 39 the
     * 2040 band, 40 to 59 the 3060 band, 60 and up the over-50 band. For example, age 40 maps to
     * the 3060 band. Negative ages fall into the under-20 branch.
     */
    public static CollectionReference getPostModelTodayCollection(FirebaseFirestore dataBase, int age) {
        CollectionReference collectionReference = null;
        if (age == 0) {
            return collectionReference;
        } else if (age < 20) {
            collectionReference = dataBase.collection(FireStoreNames.COLLECTION_20UNDER_TOP_POSTS);
        } else if (age < 40) {
            collectionReference = dataBase.collection(FireStoreNames.COLLECTION_2040_TOP_POSTS);
        } else if (age < 60) {
            collectionReference = dataBase.collection(FireStoreNames.COLLECTION_3060_TOP_POSTS);
        } else {
            collectionReference = dataBase.collection(FireStoreNames.COLLECTION_50OVER_TOP_POSTS);
        }

        return collectionReference;
    }

    /**
     * Returns null for a null user id instead of building a reference; otherwise the path is
     * today_bookmark/<userId>/bookmark_posts.
     */
    public static CollectionReference getBookMarkCollection(FirebaseFirestore dataBase, String userId) {
        CollectionReference collectionReference = null;
        if (userId == null) {
            return collectionReference;
        }

        return dataBase.collection(FireStoreNames.COLLECTION_BOOKMARK).document(userId).collection(FireStoreNames.COLLECTION_BOOKMARK_POSTS);
    }

    /**
     * Uses the same single-band split as getPostModelTodayCollection but over the users' post
     * collections; for example, 19 goes to under-20 and 20 to the 2040 band.
     */
    public static CollectionReference getPostModelUsersCollection(FirebaseFirestore dataBase, int age) {
        CollectionReference collectionReference = null;
        if (age == 0) {
            return collectionReference;
        } else if (age < 20) {
            collectionReference = dataBase.collection(FireStoreNames.COLLECTION_20UNDER_POSTS);
        } else if (age < 40) {
            collectionReference = dataBase.collection(FireStoreNames.COLLECTION_2040_POSTS);
        } else if (age < 60) {
            collectionReference = dataBase.collection(FireStoreNames.COLLECTION_3060_POSTS);
        } else {
            collectionReference = dataBase.collection(FireStoreNames.COLLECTION_50OVER_POSTS);
        }

        return collectionReference;
    }

    /**
     * Unlike the single-band pickers, these ranges overlap, so one age can yield several
     * documents. Age 35 gives the 2040 and 3060 documents, age 55 the 3060 and over-50 ones, and
     * age 20 only the 2040 one. Age 0 or below returns an empty list, not null.
     */
    public static List<DocumentReference> getPostModelUsersDocument(FirebaseFirestore dataBase, String userId, int age) {
        List<DocumentReference> documentReferences = new ArrayList<>();

        if (age <= 0) {
            return documentReferences;
        }

        if (age < 20) {
            documentReferences.add(dataBase.collection(FireStoreNames.COLLECTION_20UNDER_POSTS).document(userId));
        }

        if (20 <= age && age <= 40) {
            documentReferences.add(dataBase.collection(FireStoreNames.COLLECTION_2040_POSTS).document(userId));
        }

        if (30 <= age && age <= 60) {
            documentReferences.add(dataBase.collection(FireStoreNames.COLLECTION_3060_POSTS).document(userId));
        }

        if (age >= 50) {
            documentReferences.add(dataBase.collection(FireStoreNames.COLLECTION_50OVER_POSTS).document(userId));
        }

        return documentReferences;
    }

    public static DocumentReference getUserTodayTopInfoDocument(FirebaseFirestore dataBase, String userId) {
        return getTodayTopInfoCollection(dataBase).document(userId);
    }

    public static DocumentReference getUserModelDocument(FirebaseFirestore dataBase, String userId) {
        return getUserModelCollection(dataBase).document(userId);
    }

    public static DocumentReference getPostModelDocument(FirebaseFirestore dataBase, String userId, String postId) {
        return getPostModelCollection(dataBase, userId).document(postId);
    }

    public static DocumentReference getPostSearchDocument(FirebaseFirestore dataBase, String postId) {
        return getPostSearchCollection(dataBase).document(postId);
    }

    /**
     * Returns the user's document in all four post bands in the fixed order under-20, 2040, 3060,
     * over-50; getAllTodayDocument does the same for the top-post bands.
     */
    public static List<DocumentReference> getAllUsersDocument(FirebaseFirestore dataBase, String userId) {
        List<DocumentReference> documentReferences = new ArrayList<>(4);

        documentReferences.add(dataBase.collection(FireStoreNames.COLLECTION_20UNDER_POSTS).document(userId));
        documentReferences.add(dataBase.collection(FireStoreNames.COLLECTION_2040_POSTS).document(userId));
        documentReferences.add(dataBase.collection(FireStoreNames.COLLECTION_3060_POSTS).document(userId));
        documentReferences.add(dataBase.collection(FireStoreNames.COLLECTION_50OVER_POSTS).document(userId));

        return documentReferences;
    }

    public static List<DocumentReference> getAllTodayDocument(FirebaseFirestore dataBase, String userId) {
        List<DocumentReference> documentReferences = new ArrayList<>(4);

        documentReferences.add(dataBase.collection(FireStoreNames.COLLECTION_20UNDER_TOP_POSTS).document(userId));
        documentReferences.add(dataBase.collection(FireStoreNames.COLLECTION_2040_TOP_POSTS).document(userId));
        documentReferences.add(dataBase.collection(FireStoreNames.COLLECTION_3060_TOP_POSTS).document(userId));
        documentReferences.add(dataBase.collection(FireStoreNames.COLLECTION_50OVER_TOP_POSTS).document(userId));

        return documentReferences;
    }

    /**
     * Leaves the user's post only in the over-50 band and stores the user with age 70, all in one
     * batch, so either every write applies or none does.
     */
    public static void moveUserTo70sDocument(FirebaseFirestore dataBase, String userId, PostModel postModel, UserModel userModel) {
        // A null instance falls back to the named database, so callers may pass null.
        dataBase =  (dataBase != null) ? dataBase : TodayFireStoreUtil.getDataBase();

        WriteBatch batch = dataBase.batch();

        // The lower bands are deleted whether or not the user has a document there, since deleting
        // a missing Firestore document is not an error.
        batch.delete(dataBase.collection(FireStoreNames.COLLECTION_20UNDER_POSTS).document(userId));
        batch.delete(dataBase.collection(FireStoreNames.COLLECTION_2040_POSTS).document(userId));
        batch.delete(dataBase.collection(FireStoreNames.COLLECTION_3060_POSTS).document(userId));
        batch.set(dataBase.collection(FireStoreNames.COLLECTION_50OVER_POSTS).document(userId), postModel.toMap());

        // Runs before toMap on the next line so the age is set to 70 before the map for the user
        // document is built.
        userModel.getDetail().setAge(70);
        batch.set(getUserModelDocument(dataBase, userId), userModel.toMap());

        batch.commit();
    }

    /**
     * Removes the user from all four post bands in one batch and leaves the top-post bands
     * untouched.
     */
    public static void deleteAllUsersDocument(FirebaseFirestore dataBase, String userId) {
        dataBase =  (dataBase != null) ? dataBase : TodayFireStoreUtil.getDataBase();

        WriteBatch batch = dataBase.batch();

        batch.delete(dataBase.collection(FireStoreNames.COLLECTION_20UNDER_POSTS).document(userId));
        batch.delete(dataBase.collection(FireStoreNames.COLLECTION_2040_POSTS).document(userId));
        batch.delete(dataBase.collection(FireStoreNames.COLLECTION_3060_POSTS).document(userId));
        batch.delete(dataBase.collection(FireStoreNames.COLLECTION_50OVER_POSTS).document(userId));

        batch.commit();
    }

}
