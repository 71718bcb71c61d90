/*
 * Callback contract for ad views: the load outcome with its status, and ad close.
 */
package com.dravaro.gulgram.ad;

public interface AdsViewListener {
    void onLoad(AdsStatus status);
    void onClosed();
}
