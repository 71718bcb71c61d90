package com.dravaro.gulgram.view;

/**
 * Gaps of space px between the items of a one-column list, and around it when includeEdge.
 */
public class SpaceItemDecoration extends SpacesItemDecoration {

    public SpaceItemDecoration(int space, boolean includeEdge) {
        super(1, space, 0, 0, includeEdge);
    }
}
