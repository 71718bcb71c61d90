package com.dravaro.gulgram.ui.model;

import com.google.firebase.database.IgnoreExtraProperties;

/** Realtime Database model of a registered user (the device that wrote a post or comment). */
@IgnoreExtraProperties
public class UserInfo {
    private String deviceid;

    public String getDeviceid() { return deviceid; }
    public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
}
