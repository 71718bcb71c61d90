/*
 * Publishes a new post for the signed-in user in two asynchronous stages. First it uploads one
 * image file to Firebase Storage. Files under 100 KiB are uploaded as they are, and larger ones
 * are decoded and re-encoded at quality 50. Once the upload succeeds, a single Firestore batch
 * writes the post, its copies in the age-bucket documents and the updated user document. After a
 * successful commit it stores the comment status in the Realtime Database and reports the
 * PostModel. Every failed check or failed task reports null instead.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.Size;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.ui.edit.util.SpannableToJsonConverter;
import com.dravaro.gulgram.ui.today.data.PostImage;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.rtdb.PostStatus;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStorageUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TodayPostUploadTask extends FirebaseTaskListenerBase<PostModel> {

    /**
     * Local path of the image to upload. mSize gives the dimensions written into the storage
     * metadata and the PostImage, taken as passed rather than read from the file.
     */
    String mPath;
    Size mSize;
    String mDescription;
    /**
     * Passed unchanged to PostStatus.create after the batch commits.
     */
    int mCommentStatus;


    public TodayPostUploadTask(String path, Size size, String description, int commentStatus, OnTaskCompleteListener<PostModel> listener) {
        super(listener);
        mPath = path;
        mSize = size;
        mCommentStatus = commentStatus;
        mDescription = description;
    }


    @Override
    public void doTask() {
        MyUserModelController controller = MyUserModelController.getInstance();

        UserModel userModel = controller.getUserModel();
        boolean isBlackSpec = controller.isBlack();
        String userId = UserModel.getUserId(userModel);
        // Both the model and its id are needed, because the id names the storage folder and the
        // Firestore documents. Without them the task finishes at once with null.
        if (userModel != null && userId != null) {
            uploadFile(userModel, userId, isBlackSpec);
            return;
        }

        postResult(null);
    }

    private void uploadFile(UserModel userModel, String userId, boolean isBlackSpec) {
        if (mPath != null && mSize != null) {
            File file = new File(mPath);
            long fileSize = -1;
            if (file.exists()) {
                fileSize = file.length();
                LogUtils.d("Upload Post File Size : " + fileSize);
            }
            // fileSize stays -1 when the file is missing, so both a missing file and a zero-byte
            // file end here with null.
            if (fileSize <= 0) {
                // 사진이 없다.!!
                postResult(null);
                return;
            }

            Uri uri = null;
            try {
                uri = Uri.fromFile(file);
            } catch (Exception e) {
                LogUtils.e(e);
            }

            if (uri == null) {
                // 사진이 없다.!!
                postResult(null);
                return;
            }

            String ext;
            Bitmap.CompressFormat format;

            // The extension is matched on the lowercased path, so ".PNG" also selects PNG. Any
            // other extension, such as ".jpeg" or ".webp", is stored as ".jpg" and re-encoded as
            // JPEG if it is large.
            String lowCasePath = mPath.toLowerCase();
            if (lowCasePath.endsWith(".png")) {
                ext = ".png";
                format = Bitmap.CompressFormat.PNG;
            } else {
                ext = ".jpg";
                format = Bitmap.CompressFormat.JPEG;
            }

            // The name is "img_" plus the current milliseconds and the chosen extension. The same
            // name goes into the PostImage, which lets the Firestore post point at the stored
            // object.
            String fileName = "img_" + System.currentTimeMillis() + ext;

            StorageMetadata metadata = new StorageMetadata.Builder()
                    .setCustomMetadata("width", String.valueOf(mSize.getWidth()))
                    .setCustomMetadata("height", String.valueOf(mSize.getHeight()))
                    .build();


            LogUtils.d("Upload Post File Name : " + fileName);
            StorageReference ref = TodayFireStorageUtil.getTodayPostImageRef(userId, fileName);

            if (ref == null) {
                postResult(null);
                return;
            }

            PostImage image = PostImage.create(mSize.getWidth(), mSize.getHeight(), fileName);
            List<PostImage> list = new ArrayList<>();
            list.add(image);


            // The threshold is 100 * 1024 = 102400 bytes. An 80,000-byte file is sent unchanged
            // with putFile, while a 500,000-byte file is decoded and compressed to a byte array
            // first.
            if (fileSize < 100 * 1024) {
                ref.putFile(uri, metadata).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        updateStore(userModel, userId, list, isBlackSpec);
                    } else {
                        // Failed !!!
                        postResult(null);
                    }
                });
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(mPath);
                if (bitmap == null) {
                    // 사진이 없다.!!
                    postResult(null);
                    return;
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 50 only shrinks JPEG output, because the PNG encoder is lossless and
                // ignores the quality value.
                bitmap.compress(format, 50, baos);
                byte[] data = baos.toByteArray();
                // The encoded bytes are already in data, so the bitmap's pixel memory can be freed
                // before the upload starts.
                bitmap.recycle();

                ref.putBytes(data, metadata).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        updateStore(userModel, userId, list, isBlackSpec);
                    } else {
                        // Failed !!!
                        postResult(null);
                    }
                });
            }


            // The upload is still running here, and the result is posted later from its completion
            // listener.
            return;
        }

        // 사진이 없다.!!
        postResult(null);
    }

    /**
     * Runs only after the image upload has succeeded, so the post never refers to an image that
     * failed to upload.
     */
    private void updateStore(UserModel userModel, String userId, List<PostImage> list, boolean isBlackSpec) {
        FirebaseFirestore store = TodayFireStoreUtil.getDataBase();
        String description = "";
        // When the description parses as span JSON, only its plain text is stored. When parsing
        // returns null the raw string is kept, and a null or blank description becomes "".
        if (mDescription != null && !mDescription.isBlank()) {
            SpannableStringBuilder ssb = SpannableToJsonConverter.createSpannableFromJsonString(mDescription);
            if (ssb != null) {
                description = ssb.toString();
            } else {
                description = mDescription;
            }
        }

        int age = UserModel.getAge(userModel);
        // document().getId() creates a new id on the client without writing anything. That lets
        // the post document, the user's post id and the Realtime Database status all share one id
        // before the batch runs.
        String postId = TodayFireStoreUtil.getPostModelCollection(store, userId).document().getId();

        PostModel post = PostModel.create(
                userId,
                age,
                postId,
                list,
                description);

        // The post, its age-bucket copies and the user update go in one batch, so either all of
        // them are written or none are.
        WriteBatch batch = store.batch();

        //writing post
        batch.set(TodayFireStoreUtil.getPostModelDocument(store, userId, postId), post.toMap());

        // When the controller's isBlack flag is set, only the user's own post document is written,
        // with no copies in the age-bucket documents.
        if (!isBlackSpec) {
            //writing users/age/post
            for (DocumentReference ref : TodayFireStoreUtil.getPostModelUsersDocument(store, userId, age)) {
                batch.set(ref, post.toMap());
            }
        }

        //writing user
        UserModel.setUsersPostId(userModel, postId);
        UserModel.setLoginAtNow(userModel);
        batch.set(TodayFireStoreUtil.getUserModelDocument(store, userId), userModel.toMap());

        //commit
        batch.commit().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                MyUserModelController.getInstance().updateModelLocal(userModel);

                // The Realtime Database write is not awaited, so postResult(post) runs whatever
                // the outcome of that write.
                PostStatus status = PostStatus.create(mCommentStatus);
                RealTimeDatabaseUtil.getPostStatusRef(userId, postId).setValue(status.toMap());

                postResult(post);
            } else {
                //The task failed with an exception
                postResult(null);
            }
        });
    }

    /**
     * Replaces every character that is not an ASCII letter, a digit or a Hangul syllable with a
     * space, then splits on runs of whitespace and keeps at most the first 10 words. For example,
     * "hi, 세상!" gives ["hi", "세상"]. Null or punctuation-only input returns null.
     */
    private List<String> stringToList(String str) {
        if (str == null) {
            return null;
        }

        String filterStr = str.replaceAll("[^a-zA-Z가-힣0-9]", " ");
        if (filterStr.isBlank()) {
            return null;
        }

        List<String> list = Arrays.asList(filterStr.trim().split("\\s+"));
        if (list.size() > 10) {
            list = list.subList(0, 10);
        }

        return list;
    }

    /**
     * Builds 11 random characters from the 52 letters in alphaNumerics, then appends a 17-digit
     * timestamp in yyyyMMddHHmmssSSS form, giving a 28-character string.
     */
    private String createRandomUserId() {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(11);
        String alphaNumerics = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < 11; i++) {
            char randomChar = alphaNumerics.charAt(random.nextInt(alphaNumerics.length()));
            builder.append(randomChar);
        }

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String dateText = dateFormat.format(date);
        builder.append(dateText);

        return builder.toString();
    }

}
