/*
 * Admin actions on a post. onPostModelClick checks the ids and detail, derives the age index and
 * the age-based top collection, and builds a ButtonMenuDialog with six actions. Each action
 * dismisses the menu and, except for the non-public push, asks for confirmation in an AlertDialog.
 * It then calls Firestore, the Realtime Database, Storage or the "sendTodayPush" callable function
 * and reports the outcome by Snackbar on the clicked view. Both push actions go through pushToday,
 * which shows a PushDetailDialog and, on confirm, sends the map built by getPushData.
 */
package com.dravaro.gulgram.ui.today.manager;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.GulgramApplication;
import com.dravaro.gulgram.ui.today.data.BookMark;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.PostModelDetail;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.UserTopPostInfo;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStorageUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.task.TodayUserTopPostInfoCache;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.ButtonMenuDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PushUtils {
    /**
     * Subtracting the current time from this constant gives a number that shrinks as time passes,
     * so later public uploads get smaller numbers in their file names.
     */
    private static final long MAX_DATE_MILLIS = 253402300799000L;
    public static void onPostModelClick(View view, PostModel postModel, UserModel userModel) {
        String userId = PostModel.getUserId(postModel);
        String postId = PostModel.getPostId(postModel);
        PostModelDetail detail = postModel.getDetail();
        // A missing user id, post id or detail stops here, before any menu is built.
        if (userId == null || postId == null || detail == null) {
            Snackbar.make(view, "UserId 또는 PostId 조회 실패", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Both values are computed once and captured by the button lambdas. getAgeIndex and
        // getTopCollection share the boundaries 20, 40 and 60, so the push topic and the top
        // collection always refer to the same age bucket.
        int ageIndex = getAgeIndex(detail.getAge());
        String top20CollectionName = getTopCollection(detail.getAge());
        ButtonMenuDialog dialog = new ButtonMenuDialog(view.getContext());

        dialog.addButton("블랙 유저 추가", v -> {
            dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("Black User?")
                    .setMessage("Really?")
                    .setCancelable(true)
                    .setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        // The blacklist flag write and the document deletion are both started
                        // without waiting for either result.
                        RealTimeDatabaseUtil.setBlack(userId, true);
                        // 유저 document 를 모두 지움 (존재한다면)
                        TodayFireStoreUtil.deleteAllUsersDocument(null, userId);
                    })
                    .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
            builder.create().show();
        });
        dialog.addButton("모두의 글 삭제", v -> {
            dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("Delete Post?")
                    .setMessage("Really?")
                    .setCancelable(true)
                    .setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        TodayFireStoreUtil.deleteAllUsersDocument(null, userId);
                        // "Complete" is shown as soon as the delete call returns; no completion
                        // result from it is checked.
                        Snackbar.make(view, "Complete", Snackbar.LENGTH_SHORT).show();
                    })
                    .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
            builder.create().show();
        });
        dialog.addButton("오늘의 글그램에 추가", v -> {
            dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            // The confirmation title shows the target collection name, so the operator sees which
            // age bucket the post goes into.
            builder.setTitle(top20CollectionName)
                    .setMessage("Really?")
                    .setCancelable(true)
                    .setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        FirebaseFirestore dataBase = TodayFireStoreUtil.getDataBase();
                        CollectionReference collectionReference = dataBase.collection(top20CollectionName);
                        BookMark bookMark = BookMark.create(postModel);
                        // The post is written as a BookMark map under its own postId, so adding
                        // the same post again overwrites that one document.
                        collectionReference.document(postId).set(bookMark.toMap()).addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                String postUserId = PostModel.getUserId(postModel);
                                // If the post has no user id, the top-post write succeeds but no
                                // Snackbar is shown and no top-info document is updated.
                                if (postUserId != null) {
                                    // Adding the same post twice keeps a single postId entry in
                                    // the list.
                                    UserTopPostInfo userTopPostInfo = TodayUserTopPostInfoCache.getInstance().getData(postUserId);
                                    if (userTopPostInfo == null) {
                                        // With nothing cached for this user, the list starts
                                        // empty, so the written document then holds only this post
                                        // id.
                                        userTopPostInfo = UserTopPostInfo.create(postUserId, new ArrayList<>());
                                    }
                                    if (!userTopPostInfo.getTopPostList().contains(postId)) {
                                        userTopPostInfo.getTopPostList().add(postId);
                                    }
                                    // The whole top-post list is written back to the user's
                                    // top-info document. A failure here is reported separately
                                    // because the post itself is already stored.
                                    TodayFireStoreUtil.getUserTodayTopInfoDocument(dataBase, postUserId).set(userTopPostInfo.toMap()).addOnCompleteListener(task1 -> {
                                        if (task1.isSuccessful()) {
                                            Snackbar.make(view, "Complete Today", Snackbar.LENGTH_SHORT).show();
                                        } else {
                                            Snackbar.make(view, "Complete Today But top info fail", Snackbar.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                Snackbar.make(view, "Fail Today", Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    })
                    .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
            builder.create().show();
        });
        dialog.addButton("오늘의글그램 알림 보내기", v -> {
            dialog.dismiss();
            // The non-public push skips the AlertDialog because the PushDetailDialog opened next
            // asks for the final OK itself.
            pushToday(view, postModel, ageIndex, false);
        });
        dialog.addButton("공용 오늘의 글그램에 추가", v -> {
            dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("공용 오늘의 글그램에 추가")
                    .setMessage("Really?")
                    .setCancelable(true)
                    .setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        Context context = GulgramApplication.getAppContext();
                        File cacheDir = context.getCacheDir(); // 내부 저장소 캐시 디렉토리
                        // A fixed file name in the cache directory, so each public add overwrites
                        // the same temporary file before uploading it.
                        File tempFile = new File(cacheDir, "today_public_post_temp.jpg");
                        StorageReference imageRef = TodayFireStorageUtil.getTodayPostImageRef(postModel);
                        // When no image reference can be built, nothing is downloaded or uploaded
                        // and no message is shown.
                        if (imageRef != null) {
                            imageRef.getFile(tempFile).addOnSuccessListener(taskSnapshot -> {
                                // The name embeds the shrinking counter: if the current time were
                                // 1000 ms below MAX_DATE_MILLIS, the file would be
                                // "public_1000_today.jpg".
                                String time = (MAX_DATE_MILLIS - System.currentTimeMillis())+"";
                                String fileName = "public_"+time+"_today.jpg";
                                TodayFireStorageUtil.getTodayPublicTopRef()
                                        .child(fileName)
                                        .putFile(Uri.fromFile(tempFile))
                                        .addOnSuccessListener(taskSnapshot1 -> Snackbar.make(view, "Success Public Today Upload", Snackbar.LENGTH_SHORT).show())
                                        .addOnFailureListener(e -> Snackbar.make(view, "Fail Public Today Upload", Snackbar.LENGTH_SHORT).show());
                            }).addOnFailureListener(e -> Snackbar.make(view, "Fail Public Today Download", Snackbar.LENGTH_SHORT).show());
                        }
                    }).setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
            builder.create().show();
        });

        dialog.addButton("공용 오늘의 글그램 알림보내기", v -> {
            dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("Public Today Push?")
                    .setMessage("Really Push?")
                    .setCancelable(true)
                    .setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        // The age index is passed through but ignored, because setModel picks the
                        // public topic whenever isPublic is true.
                        pushToday(view, postModel, ageIndex, true);
                    })
                    .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
            builder.create().show();
        });
        dialog.show();
    }

    private static void pushToday(View view, PostModel postModel, int ageIndex, boolean isPublic) {
        // An anonymous subclass supplies onConfirm, so the callable function runs only after
        // PushDetailDialog has validated the data and dismissed itself.
        PushDetailDialog detailDialog = new PushDetailDialog(view.getContext()) {
            @Override
            protected void onConfirm(PushData pushData) {
                FirebaseFunctions.getInstance()
                        .getHttpsCallable("sendTodayPush")
                        .call(getPushData(pushData))
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                Snackbar.make(view, "Success Push", Snackbar.LENGTH_SHORT).show();
                            } else {
                                Snackbar.make(view, "Fail Push", Snackbar.LENGTH_SHORT).show();
                            }
                        });
            }
        };
        detailDialog.setModel(postModel, ageIndex, isPublic);
        detailDialog.show();
    }


    /**
     * Builds the callable payload: topic, title and message at the top level, plus a nested
     * dataPayload map holding the single payloadKey-to-payloadValue entry. The full map is logged
     * before it is returned.
     */
    private static Map<String, Object> getPushData(PushData data) {
        Map<String, String> dataPayload = new HashMap<>();
        dataPayload.put(data.payloadKey, data.payloadValue);
        Map<String, Object> payload = new HashMap<>();
        payload.put("topic", data.topic);
        payload.put("title", data.title);
        payload.put("message", data.message);
        payload.put("dataPayload", dataPayload);
        LogUtils.d("PushData Map = " + payload.toString());
        return payload;
    }

    /**
     * Ages below 20 give 0, 20 to 39 give 1, 40 to 59 give 2, and 60 or more give 3; for example,
     * 19 gives 0, 40 gives 2, and a negative age gives 0.
     */
    private static int getAgeIndex(int age) {
        if (age < 20) {
            return 0;
        } else if (age < 40) {
            return 1;
        } else if (age < 60) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Uses the same boundaries as getAgeIndex; for example, age 45 yields index 2 and the
     * collection "today_3060_top_posts".
     */
    private static String getTopCollection(int age) {
        if (age < 20) {
            return "today_20under_top_posts";
        } else if (age < 40) {
            return "today_2040_top_posts";
        } else if (age < 60){
            return "today_3060_top_posts";
        } else {
            return "today_50over_top_posts";
        }
    }
}
