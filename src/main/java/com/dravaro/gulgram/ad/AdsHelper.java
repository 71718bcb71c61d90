/*
 * Starts the Mobile Ads SDK with ad audio muted, and holds timing state shared by all placements:
 * each placement's last request time and a capped retry delay.
 */
package com.dravaro.gulgram.ad;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

public class AdsHelper {

    public static HashMap<AdsPlacement, Long> REQUEST_TIME = new HashMap<>();

    public static void initAds(Context context) {
        MobileAds.initialize(context);
        MobileAds.setAppMuted(true);
    }

    public static long getRetryDelay(int failCount) {
        // For example, failCount 0 gives 4000 ms and failCount 4 gives 64000 ms, which is capped
        // to 60000.
        long delayTime = (long)(Math.pow(2, failCount+2)) * 1000;
        delayTime = Math.min(delayTime, 60 * 1000); // max = 1min
        return delayTime;
    }
}
