/*
 * Chooses which native ad layout AdsViewNative inflates: small or medium.
 */
package com.dravaro.gulgram.ad;

public enum AdsNativeSize {
    SMALL,
    MEDIUM
}
