/*
 * Row callbacks from StickerAdapter, which StickerActivity uses to open or delete a sticker.
 */
package com.dravaro.gulgram.ui.edit.sticker;

import com.dravaro.gulgram.data.StickerData;

public interface OnStickerListener
{
    void onMoveDetail(int position, StickerData stickerData );
    void onDelete(int position, StickerData stickerData );
}
