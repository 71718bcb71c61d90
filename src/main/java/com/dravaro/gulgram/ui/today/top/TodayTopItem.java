/*
 * Row model holding either a Storage reference or an ad view, never both; its type is fixed by
 * which constructor built it.
 */
package com.dravaro.gulgram.ui.today.top;

import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.ad.AdsViewBase;

public class TodayTopItem {
    /**
     * These constants are also the RecyclerView view types that the adapter returns from
     * getItemViewType.
     */
    public static final int ITEM_TYPE_TODAY = 0;
    public static final int ITEM_TYPE_AD = 1;

    /**
     * Fields are final and set only in the constructors, so an item never changes type after it is
     * created.
     */
    final int itemType;

    final StorageReference storageReference;
    final AdsViewBase adsView;

    public TodayTopItem(StorageReference aRef) {
        itemType = ITEM_TYPE_TODAY;
        storageReference = aRef;
        adsView = null;
    }

    public TodayTopItem(AdsViewBase aAdsView) {
        itemType = ITEM_TYPE_AD;
        storageReference = null;
        adsView = aAdsView;
    }

    public AdsViewBase getAdsView() {
        return adsView;
    }

    public int getItemType() {
        return itemType;
    }

    public StorageReference getStorageReference() {
        return storageReference;
    }
}
