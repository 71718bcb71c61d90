/*
 * Lists each ad slot with its ad unit id. AdsView picks native slots by ordinal, so reordering the
 * constants changes which slot gets shown.
 */
package com.dravaro.gulgram.ad;

public enum AdsPlacement {

    MAIN_NATIVE("YOUR_MAIN_NATIVE_AD_UNIT_ID"),
    SHARE_NATIVE("YOUR_SHARE_NATIVE_AD_UNIT_ID"),
    PHOTO_NATIVE("YOUR_PHOTO_NATIVE_AD_UNIT_ID"),
    MAKE_NATIVE("YOUR_MAKE_NATIVE_AD_UNIT_ID"),
    FINISH_BANNER("YOUR_FINISH_BANNER_AD_UNIT_ID"),
    TODAY_BANNER("YOUR_TODAY_BANNER_AD_UNIT_ID")
;

    private final String id;

    AdsPlacement(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
