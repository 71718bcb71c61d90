/*
 * Callback for a tapped trending image; it receives that image's data, which may be null, and the
 * tapped view.
 */
package com.dravaro.gulgram.pixabay.main;

import android.view.View;

import com.dravaro.gulgram.pixabay.data.PixabayData;

public interface OnPixabayMainTrendListener {
    void onClick(PixabayData data, View view);
}
