/*
 * Manages the signed-in user's own profile, keyed by the Firebase Auth user ID. The model is
 * looked up first in the shared user model cache and then in a private preferences file stored as
 * JSON. Updates go to both of those before being written to the user document in Firestore. The
 * same preferences file holds a black marker, which is reconciled with a flag in the Realtime
 * Database and mirrored into BlackCache. All calls go through one shared instance created on first
 * use.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravaro.gulgram.GulgramApplication;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.today.data.IPModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.data.UserModelDetail;
import com.dravaro.gulgram.ui.today.firebase.RealTimeDatabaseUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayFireStoreUtil;
import com.dravaro.gulgram.ui.today.firebase.TodayUserModelCache;
import com.dravaro.gulgram.ui.today.live.UserDataStateManager;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class MyUserModelController {
    private static MyUserModelController instance = null;

    public static MyUserModelController getInstance(){
        if(instance == null){
            instance = new MyUserModelController();
        }
        return instance;
    }

    /**
     * Builds a display name from the localized anonymous string plus a six-digit number. Because
     * 100000 + nextInt(900000) spans 100000 to 999999, a result is the base string, a space and a
     * number such as 482913.
     */
    public static String createRandomUserName(){
        Context context = GulgramApplication.getAppContext();
        String name = ContextCompat.getString(context, R.string.common_anonymous);

        Random r = new Random();
        int n = 100000 + r.nextInt(900000);
        name += " " + n;

        return name;
    }

    /**
     * Runs after a sign-in has finished. It reconciles the black state, stores the saved IP if
     * there is one, stamps the login time, saves the model locally and to Firestore, and requests
     * the user's top post info. It returns false and does nothing when no model is available for
     * the signed-in user.
     */
    public static boolean logInAfterProcess() {
        MyUserModelController controller = MyUserModelController.getInstance();
        UserModel model = controller.getUserModel();
        String userId = UserModel.getUserId(model);
        if(model == null || userId == null){
            return false;
        }
        controller.updateBlack();
        String ip = PreferenceUtils.getIPAddress();
        if (ip != null) {
            UserModel.setIp(model, IPModel.create(ip));
        }
        UserModel.setLoginAtNow(model);
        controller.updateModel(model);
        TodayUserTopPostInfoCache.requestTopPostInfo(userId, null);
        return true;
    }

    public String getUserId(){
        return FirebaseAuth.getInstance().getUid();
    }

    /**
     * Returns null when nobody is signed in. On a cache miss, the preferences copy is used only if
     * it belongs to the current user. A copy for another user is wiped so it cannot be returned
     * later, and null is returned.
     */
    public UserModel getUserModel(){
        String myUserId = getUserId();
        UserModel result = null;
        if(myUserId != null ){
            result = TodayUserModelCache.getInstance()
                    .getModel(myUserId);
            if(result == null){
                UserModel initModel = getPreferenceModel();
                if(Objects.equals(myUserId, UserModel.getUserId(initModel))){
                    result = initModel;
                    TodayUserModelCache.getInstance().addModel(initModel);
                    LogUtils.d("MyUserModel Load Preference");
                }
                else{
                    updatePreference(null);
                    LogUtils.d("MyUserModel Load Preference Null Or But Not Equal UserId");
                }
            }
        }
        else{
            LogUtils.d("MyUserId is Null");
        }
        return result;
    }

    /**
     * True as soon as any user ID has been stored as black in preferences, not necessarily the
     * current one.
     */
    public boolean isBlack(){
        return getPreferenceBlack() != null;
    }

    /**
     * If preferences hold no black marker, the Realtime Database flag is read once, and a true
     * value is copied into preferences and BlackCache. If a marker exists, the current user is
     * added to BlackCache right away. When that marker names a different user, the current user is
     * also flagged in the database, and the marker moves to them once that write succeeds. Read
     * failures are ignored.
     */
    public void updateBlack(){
        UserModel userModel = getUserModel();
        String myId = UserModel.getUserId(userModel);
        if(userModel == null || myId == null){
            return;
        }
        String preferenceBlack = getPreferenceBlack();
        if(preferenceBlack == null){
            RealTimeDatabaseUtil.getBlackRef(myId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    Boolean isBlack = snapshot.getValue(Boolean.class);
                    if(Boolean.TRUE.equals(isBlack)) {
                        setPreferenceBlack(myId);
                        BlackCache.getInstance().addBlack(myId);
                        LogUtils.d("MyUserModel is Black in firebase");
                    }
                    else{
                        LogUtils.d("MyUserModel is not Black in firebase");
                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        }
        else {
            BlackCache.getInstance().addBlack(myId);
            if (!preferenceBlack.equals(myId)) {
                RealTimeDatabaseUtil.getBlackRef(myId).setValue(true).addOnSuccessListener(unused -> {
                    setPreferenceBlack(myId);
                    LogUtils.d("Set Black User in Firebase");
                });
            }
        }
    }

    /**
     * A name change goes through the normal local and Firestore update; the user's users documents
     * are left as they are.
     */
    public void setNameAndUpdate(String name){
        UserModel userModel = getUserModel();
        UserModelDetail detail = UserModel.getUserModelDetail(userModel);
        if(userModel == null || detail == null){
            return;
        }
        detail.setName(name);
        updateModel(userModel);
    }

    /**
     * An unchanged age returns early. A new age clears the users post ID, then one batch rewrites
     * the user document and deletes all of this user's users documents. The state manager is
     * notified at once, without waiting for the commit.
     */
    public void setAgeAndUpdate(int age){
        UserModel userModel = getUserModel();
        String userId = UserModel.getUserId(userModel);
        UserModelDetail detail = UserModel.getUserModelDetail(userModel);
        if(userModel == null || userId == null || detail == null || detail.getAge() == age){
            return;
        }
        detail.setAge(age);
        detail.setUsersPostId(null);
        updateModelLocal(userModel);
        FirebaseFirestore database = TodayFireStoreUtil.getDataBase();
        WriteBatch batch = database.batch();
        DocumentReference dr = TodayFireStoreUtil.getUserModelDocument(database, userId);
        batch.set(dr, userModel.toMap());
        List<DocumentReference> drList = TodayFireStoreUtil.getAllUsersDocument(database, userId);
        for(DocumentReference d : drList){
            batch.delete(d);
        }
        batch.commit().addOnCompleteListener(task -> LogUtils.d("UserModel Age Change in Firebase."));
        UserDataStateManager.getInstance().changeAge();
    }

    /**
     * Clears the whole user model cache, not just this user's entry, and removes the saved JSON;
     * the black marker stays.
     */
    public void deleteModelLocal(){
        TodayUserModelCache.getInstance().clear();
        updatePreference(null);
    }

    public void updateModel(){
        UserModel userModel = getUserModel();
        if(userModel != null){
            updateModel(userModel);
        }
    }
    public void updateModel(UserModel userModel){
        String userId = UserModel.getUserId(userModel);
        if(userId == null){
            return;
        }
        updateModelLocal(userModel);
        updateFirebase(userId, userModel.toMap());
    }

    /**
     * Ignores models for any user other than the signed-in one, so another profile never
     * overwrites the local copy.
     */
    public void updateModelLocal(UserModel userModel){
        String userId = UserModel.getUserId(userModel);
        String myUserId = getUserId();
        if(userId != null && Objects.equals(userId, myUserId)){
            TodayUserModelCache.getInstance().addModel(userModel);
            updatePreference(userModel.toMap());
        }
    }

    /**
     * The outcome is only logged; failures are neither retried nor reported to callers.
     */
    private void updateFirebase(String userId, Map<String, Object> userMap){
        DocumentReference identify = TodayFireStoreUtil.getUserModelDocument(TodayFireStoreUtil.getDataBase(), userId);
        identify.set(userMap).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if(task.isSuccessful()){
                    LogUtils.d("My User Model Update Success");
                }
                else {
                    LogUtils.d("My User Model Update Fail");
                }
            }
        });
    }

    /**
     * Serializes the map with Gson into the json entry. A null map stores null, which
     * SharedPreferences treats as removing the entry, and apply writes the change asynchronously.
     */
    private void updatePreference(Map<String, Object> map) {
        Gson gson = new Gson();
        String json = null;
        if (map != null) {
            json = gson.toJson(map);
        }
        Context context = GulgramApplication.getAppContext();

        SharedPreferences preferences = context.getSharedPreferences("today_my_user_model", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("json", json);
        editor.apply();
    }

    /**
     * Reads the json entry back into a map with Gson, which turns untyped JSON numbers into
     * Double, so numeric fields reach UserModel.fromMap in that form.
     */
    private UserModel getPreferenceModel(){
        Context context = GulgramApplication.getAppContext();
        SharedPreferences preferences = context.getSharedPreferences("today_my_user_model", Context.MODE_PRIVATE);
        String json = preferences.getString("json", null);
        if(json == null){
            return null;
        }
        else {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
            HashMap<String, Object> map = gson.fromJson(json, type);
            return UserModel.fromMap(map);
        }
    }

    /**
     * Stores which user ID was marked black, in the same preferences file as the model.
     */
    private void setPreferenceBlack(String userId){
        Context context = GulgramApplication.getAppContext();
        SharedPreferences preferences = context.getSharedPreferences("today_my_user_model", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("black", userId);
        editor.apply();
    }

    @Nullable
    private static String getPreferenceBlack(){
        Context context = GulgramApplication.getAppContext();
        SharedPreferences preferences = context.getSharedPreferences("today_my_user_model", Context.MODE_PRIVATE);
        String id = preferences.getString("black", null);
        return id;
    }
}
