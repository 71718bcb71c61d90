/*
 * Immutable value for one image bucket: its id, display name, image count and the media id of an
 * image used as its thumbnail. The no-argument form leaves the id and name null and both numbers
 * zero.
 */
package com.dravaro.gulgram.ui.photo;

public class BucketData {

    private final String mID;
    private final String mName;
    private final int mCount;
    private final int mMediaID;

    public BucketData() {
        mID = null;
        mName = null;
        mCount = 0;
        mMediaID = 0;
    }

    public BucketData(String id, String name, int count, int mediaID) {
        mID = id;
        mName = name;
        mCount = count;
        mMediaID = mediaID;
    }

    public int getCount() {
        return mCount;
    }

    public String getID() {
        return mID;
    }

    public int getMediaID() {
        return mMediaID;
    }

    public String getName() {
        return mName;
    }
}
