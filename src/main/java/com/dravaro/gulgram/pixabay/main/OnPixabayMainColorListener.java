/*
 * Callback for a tapped color entry; it receives the color that was tapped.
 */
package com.dravaro.gulgram.pixabay.main;

import com.dravaro.gulgram.pixabay.params.PixabayColor;

public interface OnPixabayMainColorListener {
    void onClick(PixabayColor color);
}
