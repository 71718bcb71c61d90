/*
 * Host callbacks for a chosen bucket or for closing the bucket list.
 */
package com.dravaro.gulgram.ui.photo;

public interface OnBucketFragmentListener {

    void onSelectedBucket(BucketData item);

    void onCloseBucket();
}
