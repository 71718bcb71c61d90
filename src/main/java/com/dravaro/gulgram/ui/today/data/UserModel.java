/*
 * Holds a user record made of a login timestamp and a nested UserModelDetail, and converts it to
 * and from a string-keyed map whose detail entry is the detail's own map. Most behavior lives in
 * static helpers that take a possibly null UserModel. When the user or its detail is missing, they
 * skip the work or return null, 0 or false; otherwise they delegate to the detail. The
 * availability checks build on each other: isAvailableFromLoginAt first requires isAvailableData,
 * then compares the login time with TodayFirebaseConstant.AVAILABLE_AGO_TIME_MILLIS. setIp keeps
 * the detail's address list as a short history ordered from oldest to most recent.
 */
package com.dravaro.gulgram.ui.today.data;

import com.google.firebase.Timestamp;
import com.dravaro.gulgram.ui.today.firebase.TodayFirebaseConstant;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.dravaro.gulgram.ui.today.data.FireStoreDataTypeCast.getTimestamp;

public class UserModel {

    /**
     * Stays null until create, fromMap or setDetail fills it, so every static helper checks it
     * before delegating.
     */
    UserModelDetail detail = null;
    Timestamp loginAt = null;

    public static final String KEY_LOGIN_AT = "login_at";
    public static final String KEY_DETAIL = "detail";

    private UserModel(){ }

    public Map<String, Object> toMap(){

        Map<String, Object> map = new HashMap<>();
        map.put(KEY_LOGIN_AT, this.loginAt);
        // A missing detail is stored as an explicit null entry under KEY_DETAIL rather than
        // leaving the key out.
        map.put(KEY_DETAIL, this.detail == null ? null : this.detail.toMap());

        return map;
    }

    public static UserModel create(String uid, String name, int age){
        // One Timestamp is shared, so a new user's login time and the detail's creation time are
        // identical.
        Timestamp loginAt = new Timestamp(new Date());

        UserModel instance = new UserModel();
        instance.loginAt = loginAt;
        instance.detail = UserModelDetail.create(uid, name, age, loginAt);
        return instance;
    }



    public static UserModel fromMap(Map<String, Object> map){
        UserModel instance = new UserModel();

        // Unchecked cast: an absent key gives null, but a stored value that is not a Map throws
        // ClassCastException here.
        Map<String, Object> detail = (Map<String, Object>)map.get(KEY_DETAIL);
        instance.loginAt = getTimestamp(map.get(KEY_LOGIN_AT), null);
        instance.detail = detail == null ? null : UserModelDetail.fromMap(detail);

        return instance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserModel)) return false;
        UserModel userModel = (UserModel) o;
        // Compares the same two fields that hashCode combines, so equal models also hash alike.
        return Objects.equals(loginAt, userModel.loginAt) &&
                Objects.equals(detail, userModel.detail);
    }

    @Override
    public int hashCode() {
        return Objects.hash(loginAt, detail);
    }

    public static String getName(UserModel u){
        if(u != null && u.detail != null){
            return u.detail.getName();
        }
        else {
            return null;
        }
    }

    public static String getUserId(UserModel u){
        if(u != null && u.detail != null){
            return u.detail.getUserId();
        }
        else {
            return null;
        }
    }

    public static UserModelDetail getUserModelDetail(UserModel u){
        return u == null ? null : u.detail;
    }

    public static int getAge(UserModel u){
        if(u != null && u.detail != null){
            return u.detail.getAge();
        }
        else {
            // Falls back to 0, which cannot be told apart from a stored age of 0.
            return 0;
        }
    }

    public static void setAge(UserModel u, int age){
        if(u != null && u.detail != null) {
            u.detail.setAge(age);
        }
    }

    public static void setName(UserModel u, String name){
        if(u != null && u.detail != null){
            u.detail.setName(name);
        }
    }

    public static void setLoginAtNow(UserModel u){
        if(u != null){
            u.setLoginAt(new Timestamp(new Date()));
        }
    }

    public static void setLoginAtNull(UserModel u){
        if(u != null){
            u.setLoginAt(null);
        }
    }

    public static String getUsersPostId(UserModel u){
        if(u != null && u.detail != null){
            return u.detail.getUsersPostId();
        }
        return null;
    }

    public static void setUsersPostId(UserModel u, String uploadPostId){
        if(u != null && u.detail != null){
            u.detail.setUsersPostId(uploadPostId);
        }
    }

    public static boolean isAvailableData(UserModel u){
        // A detail without a user id counts as unusable even if its other fields are set.
        return u != null && u.detail != null && u.detail.getUserId() != null;
    }

    /**
     * A user with no login time (cleared when the account is deleted or left) is not available.
     * Otherwise the elapsed time must be strictly under AVAILABLE_AGO_TIME_MILLIS.
     */
    public static boolean isAvailableFromLoginAt(UserModel u){
        if(u != null && isAvailableData(u)){
            if(u.loginAt == null){
                return false;
            }
            else {
                long now = System.currentTimeMillis();
                long loginAt = u.loginAt.toDate().getTime();

                // Example: for a login five minutes ago the difference is 300000 ms, so the result
                // is true only if the constant is larger than 300000.
                return now - loginAt < TodayFirebaseConstant.AVAILABLE_AGO_TIME_MILLIS;
            }
        }
        return false;
    }

    public static void setIp(UserModel user, IPModel ip){
        if(user == null || ip == null || user.getDetail() == null)return;

        UserModelDetail detail = user.getDetail();
        String address = ip.getIpAddress();
        Timestamp createAt = ip.getCreateAt();

        // An entry missing its address or its time is ignored, and the list is left untouched.
        if(address == null || createAt == null)return;

        List<IPModel> list = detail.getIpList();

        // When the detail had no list yet, a new one is made and stored by setIpList below;
        // otherwise the existing list is edited in place.
        if(list == null){
            list = new ArrayList<>();
        }

        int position = -1;

        for(int i = 0; i < list.size(); i++){
            IPModel m = list.get(i);
            if(Objects.equals(m.getIpAddress(), address)){
                position = i;
                break;
            }
        }

        // Only the first match is removed before the new entry is appended, so a repeated address
        // moves to the end with its newer time.
        if(position >= 0){
            list.remove(position);
        }

        list.add(ip);

        //목록 크기를 제한하기 위해 가장 오래된 항목을 지운다
        if(list.size() >= 10){
            // The check runs after the add, so nine entries plus a new one make ten and index 0 is
            // dropped, leaving at most nine.
            list.remove(0);
        }

        detail.setIpList(list);
    }

    private static boolean isWithIn180days(Timestamp timestamp){
        long milis = System.currentTimeMillis() - timestamp.toDate().getTime();

        return milis < TodayFirebaseConstant.AVAILABLE_AGO_TIME_MILLIS;
    }

    public static String uploadPostIdKeyString(){
        // Yields "detail.users_upload_post_id", a dotted path naming the post id field inside the
        // nested detail map that toMap writes.
        return KEY_DETAIL + "." + UserModelDetail.KEY_USERS_UPLOAD_POST_ID;
    }

    public UserModelDetail getDetail() {
        return detail;
    }

    public Timestamp getLoginAt() {
        return loginAt;
    }

    public void setDetail(UserModelDetail detail) {
        this.detail = detail;
    }

    public void setLoginAt(Timestamp loginAt) {
        this.loginAt = loginAt;
    }
}
