/*
 * Builds Cloud Storage references for post images and for the shared top folder in the configured
 * bucket.
 */
package com.dravaro.gulgram.ui.today.firebase;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.ui.today.data.PostModel;

public class TodayFireStorageUtil {

    public static FirebaseStorage getStorage() {
        return FirebaseStorage.getInstance(FireStorageNames.BUCKET);
    }

    /**
     * Returns null when either part is null; otherwise the path is today/<userId>/<imageName>.
     */
    public static StorageReference getTodayPostImageRef(String userId, String imageName) {
        return (userId != null && imageName != null) ?
                getStorage().getReference().child(FireStorageNames.TODAY).child(userId).child(imageName) : null;
    }

    /**
     * Reads both parts through PostModel's static getters and then applies the same null rule.
     */
    public static StorageReference getTodayPostImageRef(PostModel postModel) {
        return getTodayPostImageRef(PostModel.getUserId(postModel), PostModel.getImageName(postModel));
    }

    public static StorageReference getTodayPublicTopRef() {
        return getStorage().getReference().child(FireStorageNames.PUBLIC_TOP);
    }

}
