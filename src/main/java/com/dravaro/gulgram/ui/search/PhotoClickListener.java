/*
 * Callbacks for a photo tap, a user link URL and a sponsor link.
 */
package com.dravaro.gulgram.ui.search;

import com.dravaro.gulgram.ui.model.BGPhoto;

public interface PhotoClickListener {
    void onPhoto(BGPhoto photo);
    void onLinkUser(String url);

    void onLinkSponser();
}
