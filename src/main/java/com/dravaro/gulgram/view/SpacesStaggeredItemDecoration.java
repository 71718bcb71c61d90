package com.dravaro.gulgram.view;

/**
 * Gaps of space px around the items of a staggered grid of spanCount columns, outer edges
 * included, filled with color when it has alpha.
 */
public class SpacesStaggeredItemDecoration extends SpacesItemDecoration {

    public SpacesStaggeredItemDecoration(int spanCount, int space, int color) {
        super(spanCount, space, 0, color, true);
    }
}
