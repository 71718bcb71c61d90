/*
 * Callbacks for a tapped result image, with its view, or a tapped user.
 */
package com.dravaro.gulgram.pixabay.result;

import android.view.View;

import com.dravaro.gulgram.pixabay.data.PixabayData;

public interface OnPixabayResultListener {
    void onClickImage(PixabayData p_Data, View v);
    void onClickUser(PixabayData p_Data);
}
