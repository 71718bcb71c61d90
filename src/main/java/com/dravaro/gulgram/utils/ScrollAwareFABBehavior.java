package com.dravaro.gulgram.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Floating action button behavior that hides the button while content scrolls down and shows it
 * again when content scrolls up.
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
                                   @NonNull FloatingActionButton child, @NonNull View dependency) {
        // Declaring a RecyclerView dependency makes the CoordinatorLayout lay out the button after
        // the list and call it back when the list changes.
        if (dependency instanceof RecyclerView) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               FloatingActionButton float_main,
                               View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, @ViewCompat.NestedScrollType int type,
                               @NonNull int[] consumed) {

        super.onNestedScroll(coordinatorLayout, float_main, target, dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);

        // Only the consumed distance counts, so scrolling the list cannot absorb (past its ends)
        // neither hides nor shows the button. The visibility checks stop hide() and show() being
        // called on every scroll event.
        if (dyConsumed > 0 && float_main.getVisibility() == View.VISIBLE) { // User scrolled down and the FAB is currently visible -> hide the FAB
            float_main.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // Keep the button INVISIBLE rather than GONE so it still receives nested scrolls
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && float_main.getVisibility() != View.VISIBLE) { // User scrolled up and the FAB is currently not
            // visible -> show the FAB
            float_main.show();
        }
    }

    /**
     * onNestedScroll above is only delivered for nested scrolls that this method accepts.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull FloatingActionButton child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target, int axes, int type) {
        // React to nested scrolling on any axis
        return true;
    }
}
