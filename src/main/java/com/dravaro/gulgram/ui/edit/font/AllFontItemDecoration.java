/*
 * Spaces the font grid: each row's column decides its left and right insets so gutters stay even
 * across spanCount columns. The first header gets top spacing, and every row gets a fixed bottom
 * inset. After the children are drawn, it paints a band of spacing height under each one.
 */
package com.dravaro.gulgram.ui.edit.font;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AllFontItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final int spacingBottom;
    private final Paint paint;

    public AllFontItemDecoration(int spanCount, int spacing, int spacingBottom) {
        super();
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.spacingBottom = spacingBottom;
        this.paint = new Paint();
        this.paint.setColor(0);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        AllFontAdapter adapter = (AllFontAdapter) parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemPosition = parent.getChildAdapterPosition(view);

        int column = adapter.getItemColumn(itemPosition);
        int itemViewType = adapter.getItemViewType(itemPosition);
        // Per-column share of the gutter, by integer division: spanCount 3 and spacing 30 give 10.
        // Columns are 1-based, so column 1 gets left 30 and right 10, column 2 gets 20 and 20, and
        // column 3 gets 10 and 30; each gap between neighbours adds up to 30.
        int space = spacing / spanCount;

        outRect.left = spacing - space * (column - 1);
        outRect.right = space * column;

        // Only a header at adapter position 0 gets top spacing, which separates the start of the
        // list from its first section.
        if (itemPosition == 0 && itemViewType == AllFontItem.VIEW_TYPE_HEADER) {
            outRect.top = spacing;
        }
        outRect.bottom = spacingBottom;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
