/*
 * Records an IP address string with the time it was recorded. The record converts to a map for
 * storage and to a Parcel for passing between Android components. create stamps the current time,
 * and fromMap reads both fields leniently. The Parcel constructor reads the fields in the same
 * order writeToParcel writes them.
 */
package com.dravaro.gulgram.ui.today.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class IPModel implements Parcelable {
    public static final String KEY_IP_ADDRESS = "ip_address";
    public static final String KEY_CREATE_AT = "create_at";

    String ipAddress = null;
    Timestamp createAt = null;

    /**
     * Private no-argument constructor; instances come from create, fromMap or a Parcel.
     */
    private IPModel() {
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_IP_ADDRESS, ipAddress);
        map.put(KEY_CREATE_AT, createAt);
        return map;
    }

    public static IPModel create(String ipAddress) {
        IPModel model = new IPModel();
        model.setIpAddress(ipAddress);
        model.setCreateAt(new Timestamp(new Date()));
        return model;
    }

    public static IPModel fromMap(Map<String, Object> map) {
        IPModel model = new IPModel();
        // A missing or non-string address becomes null rather than causing a failure.
        model.setIpAddress(FireStoreDataTypeCast.getString(map.get(KEY_IP_ADDRESS), null));
        model.setCreateAt(FireStoreDataTypeCast.getTimestamp(map.get(KEY_CREATE_AT), null));
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof IPModel))
            return false;
        IPModel iPModel = (IPModel) o;
        // Two records are equal only if both the address and the timestamp match, so the same
        // address recorded at two times compares unequal.
        return Objects.equals(ipAddress, iPModel.ipAddress) && Objects.equals(createAt, iPModel.createAt);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ipAddress, createAt);
    }

    /**
     * Must read ipAddress and then createAt, mirroring writeToParcel; changing the order on only
     * one side breaks unparceling.
     */
    protected IPModel(Parcel in) {
        ipAddress = in.readString();
        createAt = in.readParcelable(Timestamp.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<IPModel> CREATOR = new Creator<IPModel>() {
        @Override
        public IPModel createFromParcel(Parcel in) {
            return new IPModel(in);
        }

        @Override
        public IPModel[] newArray(int size) {
            return new IPModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ipAddress);
        // Timestamp is itself Parcelable, so it is nested here and read back with its class
        // loader.
        dest.writeParcelable(createAt, flags);
    }

    public Timestamp getCreateAt() {
        return createAt;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setCreateAt(Timestamp createAt) {
        this.createAt = createAt;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
