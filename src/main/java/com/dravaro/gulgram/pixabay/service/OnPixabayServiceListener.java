/*
 * Callback that receives the parsed hits list for one requested page, or null.
 */
package com.dravaro.gulgram.pixabay.service;

import com.dravaro.gulgram.pixabay.data.PixabayData;

import java.util.List;

public interface OnPixabayServiceListener {
    void onComplete(List<PixabayData> pixabayDatas);
}
