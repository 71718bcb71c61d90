/*
 * Feeds a RecyclerView font picker from a flat list of AllFontItem rows: header rows become
 * bottom-aligned TextView section titles and font rows become ItemFont cells. New lists arrive
 * through updateItemList, which diffs them against the current rows with AllFontDiffCallback and
 * dispatches only the changes. The font index given at construction is passed to every bound cell
 * so the matching one shows its check mark. Each row's column is exposed through getItemColumn so
 * AllFontItemDecoration can space the grid.
 */
package com.dravaro.gulgram.ui.edit.font;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;

import java.util.ArrayList;
import java.util.List;

public class AllFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AllFontItem> mItemList = new ArrayList<>();
    private final short mSelectedFontIndex;
    ItemFont.OnClickListener mItemListener;

    public AllFontAdapter(short selectedFontIndex, ItemFont.OnClickListener itemListener) {
        this.mItemListener = itemListener;
        mSelectedFontIndex = selectedFontIndex;
    }

    public void updateItemList(List<AllFontItem> itemList) {
        // The diff runs before the clear because the callback holds mItemList itself, not a copy;
        // clearing first would make the old list look empty and every row would be re-inserted.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new AllFontDiffCallback(mItemList, itemList));
        mItemList.clear();
        mItemList.addAll(itemList);
        result.dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == AllFontItem.VIEW_TYPE_HEADER) {
            TextView header = new TextView(context);
            // Header height is the dense list-item size, and START|BOTTOM gravity puts the title
            // on its lower edge, next to the section it labels.
            int dimen = context.getResources().getDimensionPixelSize(R.dimen.listitem_1_dense_height);
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimen);
            header.setLayoutParams(params);
            header.setGravity(Gravity.START | Gravity.BOTTOM);
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            header.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

            return new AllFontHeaderViewHolder(header);
        } else {
            ItemFont itemView = new ItemFont(context);
            return new AllFontItemViewHolder(itemView, mItemListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AllFontItem item = mItemList.get(position);
        if (holder instanceof AllFontHeaderViewHolder) {
            ((AllFontHeaderViewHolder) holder).bindTo(item.getHeaderTitle());
        } else if (holder instanceof AllFontItemViewHolder) {
            ((AllFontItemViewHolder) holder).bindTo(item.getFontData(), item.getSubset(), mSelectedFontIndex);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions, such as the -1 a RecyclerView gives for a child with no adapter
        // position, count as plain items instead of indexing the list.
        if (position >= getItemCount() || position < 0) {
            return AllFontItem.VIEW_TYPE_ITEM;
        }
        return mItemList.get(position).getViewType();
    }

    public int getItemColumn(int position) {
        if (position >= getItemCount() || position < 0)
            return 1;

        return mItemList.get(position).getColumn();
    }
}
