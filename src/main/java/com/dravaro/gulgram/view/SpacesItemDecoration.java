/*
 * Gives each item of a RecyclerView list or grid offsets that produce equal gaps, and can paint
 * those gaps. getItemOffsets takes the item's column from getColumn, which prefers the layout
 * manager's span index and falls back to position modulo the span count, then splits space between
 * the left and right sides so every column gets the same total width. onDraw fills each child's
 * decorated bounds except the child itself. mBounds is one Rect reused for every child on every
 * draw.
 */
package com.dravaro.gulgram.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps of space px between the items of a list or grid of spanCount columns, plus the outer
 * edges when includeEdge. inset is added on every side of each item (room for a card's shadow).
 * A colour with alpha fills the gaps.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpace;
    private final int mInset;
    private final boolean mIncludeEdge;
    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();

    public SpacesItemDecoration(int spanCount, int space, int inset, int color, boolean includeEdge) {
        // Clamping to at least 1 keeps the divisions in getItemOffsets and the modulo in getColumn
        // from dividing by zero.
        mSpanCount = Math.max(spanCount, 1);
        mSpace = space;
        mInset = inset;
        mIncludeEdge = includeEdge;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound have no adapter position, so they get no offsets
        // and no inset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = getColumn(view, position);
        if (mIncludeEdge) {
            // Example with spanCount 3 and space 12: column 0 gets left 12 and right 4, column 1
            // gets 8 and 8, column 2 gets 4 and 12. Each item loses 16 px in total, and neighbours
            // meet with 4 + 8 = 12.
            outRect.left = mSpace - column * mSpace / mSpanCount;
            outRect.right = (column + 1) * mSpace / mSpanCount;
            // Only the first spanCount positions get top space, while every item gets bottom
            // space, so rows are one space apart with an edge above and below.
            outRect.top = position < mSpanCount ? mSpace : 0;
            outRect.bottom = mSpace;
        } else {
            // With spanCount 3 and space 12, the columns get left/right 0/8, 4/4 and 8/0, so the
            // outer edges are 0 and inner gaps are 12.
            outRect.left = column * mSpace / mSpanCount;
            outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
            outRect.top = position >= mSpanCount ? mSpace : 0;
        }
        // The inset goes on after the split, so two neighbours end up space + 2 × inset apart.
        outRect.left += mInset;
        outRect.right += mInset;
        outRect.top += mInset;
        outRect.bottom += mInset;
    }

    /**
     * A negative span index (not yet assigned) falls back to position % mSpanCount. A view with
     * other layout params, such as a linear list, also takes the fallback.
     */
    private int getColumn(View view, int position) {
        Object lp = view.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            int index = ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
            if (index >= 0) return index;
        } else if (lp instanceof GridLayoutManager.LayoutParams) {
            int index = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
            if (index >= 0) return index;
        }
        return position % mSpanCount;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A colour of 0, which SpaceItemDecoration passes, is fully transparent, so nothing is
        // drawn.
        if (mPaint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The decorated bounds include offsets and margins, and the translation is added so
            // the fill follows items while they animate.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            int dx = Math.round(child.getTranslationX());
            int dy = Math.round(child.getTranslationY());
            mBounds.offset(dx, dy);
            c.save();
            // The DIFFERENCE clip leaves out the child's own rectangle so only the gap is painted.
            // save/restore keeps this clip from affecting the next child.
            c.clipRect(child.getLeft() + dx, child.getTop() + dy, child.getRight() + dx, child.getBottom() + dy, Region.Op.DIFFERENCE);
            c.drawRect(mBounds, mPaint);
            c.restore();
        }
    }
}
