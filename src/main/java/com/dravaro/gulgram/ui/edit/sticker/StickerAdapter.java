/*
 * Adapts the sticker list to a RecyclerView and adds one info row after the last sticker. Sticker
 * rows are bound with their position and the listener so that taps can open or delete them; the
 * info row is inflated but never bound.
 */
package com.dravaro.gulgram.ui.edit.sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.StickerData;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    final int TYPE_STICKER_ITEM = 0x00;
    final int TYPE_INFO = 0x01;

    int mGrayBackGroundColor;
    int mWhiteBackGroundColor;

    final List<StickerData> mItems;
    final OnStickerListener mListener;

    /**
     * Stores the caller's list itself, not a copy, so a change made through either side is seen by
     * both.
     */
    public StickerAdapter( List<StickerData> list, @ColorInt int grayColor, @ColorInt int whiteColor, OnStickerListener listener)
    {
        this.mItems = list;
        this.mGrayBackGroundColor = grayColor;
        this.mWhiteBackGroundColor = whiteColor;
        this.mListener = listener;
    }

    /**
     * Indexes at or past the list size are ignored; a valid removal also notifies the view.
     */
    public void deleteItem(int index)
    {
        if(index < mItems.size() )
        {
            mItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemCount()
    {
        // One more than the sticker count for the trailing info row: 3 stickers give 4 rows, and
        // an empty list still shows the info row.
        return mItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Positions 0 to size-1 are stickers, and the position equal to size is the info row.
        return position < mItems.size() ? TYPE_STICKER_ITEM : TYPE_INFO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if(viewType == TYPE_STICKER_ITEM)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_item, parent, false);
            return new StickerItemViewHolder( view );
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_info, parent, false);
            return new StickerInfoViewHolder( view );
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        int viewType = getItemViewType( position );
        // Info rows carry no data, so only sticker rows are bound.
        if (viewType == TYPE_STICKER_ITEM)
        {
            ((StickerItemViewHolder) holder).bindTo( mItems.get( position ), position, mListener );
        }
    }
}
