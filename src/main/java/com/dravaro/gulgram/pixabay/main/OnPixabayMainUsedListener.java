/*
 * Callback for a tapped recently used image; it receives the image file and the view that was
 * tapped.
 */
package com.dravaro.gulgram.pixabay.main;

import android.view.View;

import java.io.File;

public interface OnPixabayMainUsedListener {
    void onClick(File file, View view);
}
