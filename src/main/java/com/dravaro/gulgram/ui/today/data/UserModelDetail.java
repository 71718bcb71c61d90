/*
 * Carries one user's profile fields and moves them through two formats. These fields are an id,
 * name, age, avatar, creation time, a list of IPModel entries and a post id. One format is a
 * string-keyed map via toMap and fromMap, which turns each IPModel into its own map. The other is
 * an Android Parcel via writeToParcel and the Parcel constructor reached through CREATOR, which
 * depends on reads and writes following one fixed order. Since the no-argument constructor is
 * private, instances come only from create, fromMap or CREATOR.
 */
package com.dravaro.gulgram.ui.today.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.dravaro.gulgram.ui.today.data.FireStoreDataTypeCast.getNumber;
import static com.dravaro.gulgram.ui.today.data.FireStoreDataTypeCast.getString;
import static com.dravaro.gulgram.ui.today.data.FireStoreDataTypeCast.getTimestamp;

public class UserModelDetail implements Parcelable {

    /*
    {
        "age":23,
        "avatar":"url",
        "create_at":"timestamp",
        "name":"name",
        "uid":"user unique id"
    }

    */
    private UserModelDetail(){
        userId = null;
        age = 0;
        name = null;
        avatar = null;
        createAt = null;
        ipList = null;
        usersPostId = null;
    }

    String userId = null;
    int age = 0;
    String name = null;
    String avatar = null;
    Timestamp createAt = null;
    /**
     * Null and an empty list are different states: null means no list was stored, and the Parcel
     * form keeps that difference with a flag byte.
     */
    List<IPModel> ipList = null;
    private String usersPostId = null;

    public static final String KEY_USER_ID = "uid";
    public static final String KEY_AGE = "age";
    public static final String KEY_NAME = "name";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_CREATE_AT = "create_at";

    public static final String KEY_IP_LIST = "ip_address_list";
    public static final String KEY_USERS_UPLOAD_POST_ID = "users_upload_post_id";


    public Map<String, Object> toMap(){
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_USER_ID, this.userId);
        map.put(KEY_NAME, this.name);
        map.put(KEY_AGE, this.age);
        map.put(KEY_AVATAR, this.avatar);
        map.put(KEY_CREATE_AT, this.createAt);
        // A null ipList is written as an empty list, so after fromMap the field comes back empty
        // rather than null, and equals then treats the two objects as different.
        List<Map<String, Object>> ipList = new ArrayList<>();
        if(this.ipList != null){
            for(IPModel m : this.ipList){
                ipList.add(m.toMap());
            }
        }
        map.put(KEY_IP_LIST, ipList);
        map.put(KEY_USERS_UPLOAD_POST_ID, this.usersPostId);
        return map;
    }

    /**
     * Only the four given values are set; avatar, the address list and the post id stay null.
     */
    public static UserModelDetail create(final String uid, final String name, final int age, final Timestamp ts){
        UserModelDetail instance = new UserModelDetail();

        instance.userId = uid;
        instance.name = name;
        instance.age = age;
        instance.createAt = ts;
        instance.ipList = null;
        instance.usersPostId = null;
        return instance;
    }

    public static UserModelDetail fromMap(Map<String, Object> map){
        UserModelDetail instance = new UserModelDetail();

        instance.userId = getString(map.get(KEY_USER_ID), null);
        instance.name = getString(map.get(KEY_NAME), null);
        // The stored number is narrowed to int by the cast, with 0 passed as the fallback.
        instance.age = (int) getNumber(map.get(KEY_AGE), 0);
        instance.avatar = getString(map.get(KEY_AVATAR), null);
        instance.createAt = getTimestamp(map.get(KEY_CREATE_AT), null);
        // Unchecked cast: each element must be a map, and a missing key leaves ipList null instead
        // of empty.
        List<Map<String, Object>> ipList = (List<Map<String, Object>>)map.get(KEY_IP_LIST);
        if(ipList != null){
            List<IPModel> ips = new ArrayList<>();
            for(Map<String, Object> i : ipList){
                ips.add(IPModel.fromMap(i));
            }
            instance.ipList = ips;
        }
        instance.usersPostId = getString(map.get(KEY_USERS_UPLOAD_POST_ID), null);
        return instance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserModelDetail)) return false;
        UserModelDetail that = (UserModelDetail) o;
        // ipList is compared with List.equals, so two lists match only when they hold equal
        // elements in the same order.
        return age == that.age &&
                Objects.equals(userId, that.userId) &&
                Objects.equals(name, that.name) &&
                Objects.equals(avatar, that.avatar) &&
                Objects.equals(createAt, that.createAt) &&
                Objects.equals(ipList, that.ipList) &&
                Objects.equals(usersPostId, that.usersPostId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, age, name, avatar, createAt, ipList, usersPostId);
    }


    protected UserModelDetail(Parcel in) {
        // Reads must follow the exact order writeToParcel uses; reordering either side shifts
        // every later field onto the wrong value.
        userId = in.readString();
        age = in.readInt();
        name = in.readString();
        avatar = in.readString();
        createAt = in.readParcelable(Timestamp.class.getClassLoader());
        // The flag byte written before the list tells a null list (0x00) apart from a present one
        // (0x01), which may still be empty.
        if(in.readByte() == 0x01){
            this.ipList = new ArrayList<>();
            in.readList(this.ipList, IPModel.class.getClassLoader());
        }else{
            this.ipList = null;
        }
        usersPostId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(age);
        dest.writeString(name);
        dest.writeString(avatar);
        // Timestamp is itself Parcelable, so it is nested with the same flags.
        dest.writeParcelable(createAt, flags);
        if(ipList == null){
            dest.writeByte((byte)0x00);
        }else {
            dest.writeByte((byte)0x01);
            dest.writeList(this.ipList);
        }
        dest.writeString(usersPostId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel, and newArray to allocate typed
     * arrays of them.
     */
    public static final Creator<UserModelDetail> CREATOR = new Creator<UserModelDetail>() {
        @Override
        public UserModelDetail createFromParcel(Parcel in) {
            return new UserModelDetail(in);
        }

        @Override
        public UserModelDetail[] newArray(int size) {
            return new UserModelDetail[size];
        }
    };

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public Timestamp getCreateAt() {
        return createAt;
    }

    /**
     * Returns the live list, not a copy, so callers editing it change this object; UserModel.setIp
     * edits it and then stores it back.
     */
    public List<IPModel> getIpList() {
        return ipList;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsersPostId() {
        return usersPostId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateAt(Timestamp createAt) {
        this.createAt = createAt;
    }

    public void setIpList(List<IPModel> ipList) {
        this.ipList = ipList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsersPostId(String usersPostId) {
        this.usersPostId = usersPostId;
    }
}
