/*
 * Callback for a tapped search entry; it receives the entry that was tapped.
 */
package com.dravaro.gulgram.pixabay.main;

import com.dravaro.gulgram.pixabay.params.PixabaySearch;

public interface OnPixabayMainSearchListener {
    void onClick(PixabaySearch search);
}
