// Stand-in for AdMob's MobileAds (not served here): there is no ad network, so initialising has
// nothing to set up; the mute flag is kept.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean sAppMuted;

    public static void initialize(Context context) {
    }

    public static void setAppMuted(boolean muted) {
        sAppMuted = muted;
    }
}
