/*
 * Pairs a user id with an ordered list of post document ids and converts it to and from a
 * string-keyed map and an Android Parcel, following the layout sketched in the block comment. The
 * list may be null. getTopPostList replaces a null with a stored empty list, while getCount
 * reports 0 without creating one.
 */
package com.dravaro.gulgram.ui.today.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.dravaro.gulgram.ui.today.data.FireStoreDataTypeCast.getString;
import static com.dravaro.gulgram.ui.today.data.FireStoreDataTypeCast.getStringArray;

public class UserTopPostInfo implements Parcelable {

    private UserTopPostInfo(){
        userId = null;
        topPostList = null;
    }

    /*
    {
        "uid":"user unique id, document id",
        "top_post_list":[
            "document id",
            "...",
        ]
    }
    */

    String userId = null;
    /**
     * May stay null after create, fromMap or setTopPostList, so code reading the field directly
     * must check for null.
     */
    List<String> topPostList = null;

    public static final String KEY_USER_ID = "uid";
    public static final String KEY_POST_LIST = "top_post_list";

    public Map<String, Object> toMap(){
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_USER_ID, this.userId);
        // The list reference goes into the map as it is, including null.
        map.put(KEY_POST_LIST, this.topPostList);
        return map;
    }

    public static UserTopPostInfo create(final String uid, final List<String> topPostList){
        UserTopPostInfo instance = new UserTopPostInfo();

        instance.userId = uid;
        // Keeps the caller's list rather than a copy, so later changes to that list show up here.
        instance.topPostList = topPostList;

        return instance;
    }

    public static UserTopPostInfo fromMap(Map<String, Object> map){
        UserTopPostInfo instance = new UserTopPostInfo();

        instance.userId = getString(map.get(KEY_USER_ID), null);
        instance.topPostList = getStringArray(map.get(KEY_POST_LIST), null);

        return instance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserTopPostInfo)) return false;
        UserTopPostInfo that = (UserTopPostInfo) o;
        return Objects.equals(userId, that.userId) &&
                Objects.equals(topPostList, that.topPostList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, topPostList);
    }


    protected UserTopPostInfo(Parcel in) {
        userId = in.readString();
        // Pairs with writeStringList below; a null list written there is read back as null here.
        topPostList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeStringList(topPostList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserTopPostInfo> CREATOR = new Creator<UserTopPostInfo>() {
        @Override
        public UserTopPostInfo createFromParcel(Parcel in) {
            return new UserTopPostInfo(in);
        }

        @Override
        public UserTopPostInfo[] newArray(int size) {
            return new UserTopPostInfo[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getTopPostList() {
        // The new empty list is stored, so items a caller adds through the returned list stay in
        // this object and reach toMap and the Parcel.
        if(topPostList == null){
            topPostList = new ArrayList<>();
        }
        return topPostList;
    }

    public void setTopPostList(List<String> topPostList) {
        this.topPostList = topPostList;
    }

    public int getCount(){
        // Unlike getTopPostList, this leaves a null list null.
        return topPostList == null ? 0 : topPostList.size();
    }



}
