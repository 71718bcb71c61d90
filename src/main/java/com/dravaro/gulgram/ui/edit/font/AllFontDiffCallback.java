/*
 * Tells DiffUtil how two AllFontItem lists relate. Identity is by view type plus header title for
 * headers, or by font index and subset for font rows, while content equality uses
 * AllFontItem.equals.
 */
package com.dravaro.gulgram.ui.edit.font;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

public class AllFontDiffCallback extends DiffUtil.Callback {
    private final List<AllFontItem> oldList;
    private final List<AllFontItem> newList;

    public AllFontDiffCallback(List<AllFontItem> oldList, List<AllFontItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AllFontItem oldItem = oldList.get(oldItemPosition);
        AllFontItem newItem = newList.get(newItemPosition);

        // A header and a font row are never the same row, whatever their other fields hold.
        if (oldItem.getViewType() != newItem.getViewType()) {
            return false;
        }

        if (oldItem.getViewType() == AllFontItem.VIEW_TYPE_HEADER) {
            return Objects.equals(oldItem.getHeaderTitle(), newItem.getHeaderTitle());
        } else if (oldItem.getViewType() == AllFontItem.VIEW_TYPE_ITEM) {
            // Rows with missing font data never match, so they are reported as removed and
            // inserted; font 5 in subset 1 and font 5 in subset 2 count as separate rows.
            return oldItem.getFontData() != null && newItem.getFontData() != null &&
                    oldItem.getFontData().getFontIndex() == newItem.getFontData().getFontIndex() &&
                    oldItem.getSubset() == newItem.getSubset();
        }

        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Using the equals() method in AllFontItem
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
