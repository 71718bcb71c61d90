/*
 * Holds StickerAdapter's trailing info row; it has no fields and is never bound to data.
 */
package com.dravaro.gulgram.ui.edit.sticker;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StickerInfoViewHolder extends RecyclerView.ViewHolder {

    public StickerInfoViewHolder(@NonNull View itemView)
    {
        super(itemView);
    }
}
