/*
 * Callback a grid cell uses to report a tap, with its item and image view.
 */
package com.dravaro.gulgram.pixabay.used;

import android.view.View;

public interface OnPixabayUsedListener {
    void onClick(PixabayUsedData data, View view);
}
