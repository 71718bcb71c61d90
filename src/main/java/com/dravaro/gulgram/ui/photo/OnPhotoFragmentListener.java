/*
 * Host callbacks for a picked photo URI, and for the bucket and count of each grid load.
 */
package com.dravaro.gulgram.ui.photo;

import android.net.Uri;

public interface OnPhotoFragmentListener {
    void onSelectedPhoto(Uri uri);

    void onLoadItem(String bucketName, int mediaCount);
}
