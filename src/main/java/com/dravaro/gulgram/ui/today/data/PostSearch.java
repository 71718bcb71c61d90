/*
 * Pairs a list of search strings with the time it was created. The record converts to a map for
 * storage and to a Parcel. create stamps the current time, while fromMap reads the time leniently
 * and takes the list as given. The Parcel form uses a presence byte, so a null list stays null
 * after unparceling.
 */
package com.dravaro.gulgram.ui.today.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PostSearch implements Parcelable {
    public static final String KEY_SEARCH = "search";               // String List
    public static final String KEY_CREATE_AT = "create_at";         // Timestamp

    Timestamp createAt = null;
    List<String> search = null;

    private PostSearch() {
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_CREATE_AT, createAt);
        // The list goes into the map as the same object, not a copy.
        map.put(KEY_SEARCH, search);
        return map;
    }

    public static PostSearch create(List<String> search) {
        PostSearch postSearch = new PostSearch();
        postSearch.setCreateAt(new Timestamp(new Date()));
        // The caller's list is kept by reference, so later changes to it show in this object.
        postSearch.setSearch(search);
        return postSearch;
    }

    public static PostSearch fromMap(Map<String, Object> map) {
        PostSearch postSearch = new PostSearch();
        postSearch.setCreateAt(FireStoreDataTypeCast.getTimestamp(map.get(KEY_CREATE_AT), null));
        // Any non-null value is cast to a list without a check, so its elements are not verified
        // to be strings until they are read.
        postSearch.setSearch(FireStoreDataTypeCast.getStringArray(map.get(KEY_SEARCH), null));
        return postSearch;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof PostSearch))
            return false;
        PostSearch that = (PostSearch) o;
        // Equality needs the same time and element-by-element equal lists, so the same terms saved
        // at two moments compare unequal.
        return Objects.equals(createAt, that.createAt) && Objects.equals(search, that.search);
    }

    @Override
    public int hashCode() {
        return Objects.hash(createAt, search);
    }

    /**
     * Reads createAt and then the presence byte and list, matching the order in writeToParcel.
     */
    protected PostSearch(Parcel in) {
        createAt = in.readParcelable(Timestamp.class.getClassLoader());
        // Only the byte 0x01 means a list follows; an empty list still writes 0x01 and reads back
        // empty, not null.
        if (in.readByte() == 0x01) {
            search = new ArrayList<String>();
            in.readList(search, String.class.getClassLoader());
        } else {
            search = null;
        }
    }

    public static final Creator<PostSearch> CREATOR = new Creator<PostSearch>() {
        @Override
        public PostSearch createFromParcel(Parcel in) {
            return new PostSearch(in);
        }

        @Override
        public PostSearch[] newArray(int size) {
            return new PostSearch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(createAt, flags);
        if (search == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(search);
        }
    }

    public Timestamp getCreateAt() {
        return createAt;
    }

    public List<String> getSearch() {
        return search;
    }

    public void setCreateAt(Timestamp createAt) {
        this.createAt = createAt;
    }

    public void setSearch(List<String> search) {
        this.search = search;
    }
}
