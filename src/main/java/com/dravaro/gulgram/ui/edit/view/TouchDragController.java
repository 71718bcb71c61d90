/*
 * Turns touch events on a view into a single-finger drag by setting its translation, and treats a
 * release as a tap when no move got past a small slop. The owner forwards each event to onTouch.
 * The down event records the touch offset, the view's gravity and its parent's size, and later
 * moves use them to compute the new translation and snap it to the centered position. Subclasses
 * react through four callbacks and can refuse a move.
 */
package com.dravaro.gulgram.ui.edit.view;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

public abstract class TouchDragController {

    /**
     * Pixel distance used both as the slop before a press turns into a drag and as the snap
     * distance to the centered position.
     */
    private static final int DRAG_SENSITIVITY = 15;

    private static final int EVENT_DOWN = 0;
    private static final int EVENT_UP = 1;
    private static final int EVENT_MOVE = 2;

    private float mTranslationX, mTranslationY;
    private int mTranslationOldX = 0, mTranslationOldY = 0;

    private int mParentWidth = 0;
    private int mParentHeight = 0;
    private int mGravity = Gravity.CENTER;
    private int mEvent;

    public boolean onTouch(View view, MotionEvent event) {

        // Events with more than one pointer are consumed without moving the view.
        if (event.getPointerCount() > 1)
            return true;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Stores the gap between the view's translation and the raw touch point, so on a
                // move rawX plus this gap is the new translation; raw coordinates keep this steady
                // while the view itself moves.
                mTranslationX = view.getTranslationX() - event.getRawX();
                mTranslationY = view.getTranslationY() - event.getRawY();
                mTranslationOldX = (int) view.getTranslationX();
                mTranslationOldY = (int) view.getTranslationY();
                mEvent = EVENT_DOWN;
                if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // Gravity is read only from FrameLayout params; for other parents the last
                    // value stays, initially CENTER.
                    mGravity = params.gravity;
                }
                ViewParent parent = view.getParent();
                if (parent != null) {
                    mParentWidth = ((View) parent).getWidth();
                    mParentHeight = ((View) parent).getHeight();
                }
                return onDown(view);

            case MotionEvent.ACTION_UP:
                mTranslationX = -1;
                mTranslationY = -1;
                // Still in the down state means no move got past the slop, so the release counts
                // as a tap and onUp is not called.
                if (mEvent == EVENT_DOWN) {
                    mEvent = EVENT_UP;
                    return onTap(view);
                }
                mEvent = EVENT_UP;
                return onUp(view);

            case MotionEvent.ACTION_MOVE:
                int x = (int) (event.getRawX() + mTranslationX);
                int y = (int) (event.getRawY() + mTranslationY);
                // Below the slop on both axes before the first real move, the event is ignored and
                // the state stays down, so a later release is still a tap.
                if ((mEvent == EVENT_DOWN) && (Math.abs(x - mTranslationOldX) < DRAG_SENSITIVITY) && (Math.abs(y - mTranslationOldY) < DRAG_SENSITIVITY)) {
                    return false;
                }
                if (mParentWidth > 0 && mParentHeight > 0) {
                    int dx = 0;
                    // LEFT and RIGHT are tested before CENTER_HORIZONTAL because their bit
                    // patterns include its bit; dx is the translation that centers the view, e.g.
                    // parent 1080, view 280 and left gravity give 400, and an x of 390 snaps to
                    // it.
                    if ((mGravity & Gravity.LEFT) == Gravity.LEFT) {
                        dx = (mParentWidth - view.getWidth()) / 2;
                    } else if ((mGravity & Gravity.RIGHT) == Gravity.RIGHT) {
                        dx = -(mParentWidth - view.getWidth()) / 2;
                    } else if ((mGravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
                        dx = 0;
                    } else {
                        // No horizontal gravity bits is handled like left.
                        dx = (mParentWidth - view.getWidth()) / 2;
                    }
                    if (Math.abs(dx - x) < DRAG_SENSITIVITY)
                        x = dx;

                    int dy = 0;
                    // Vertical snapping mirrors the horizontal case, with TOP and BOTTOM checked
                    // before CENTER_VERTICAL.
                    if ((mGravity & Gravity.TOP) == Gravity.TOP) {
                        dy = (mParentHeight - view.getHeight()) / 2;
                    } else if ((mGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                        dy = -(mParentHeight - view.getHeight()) / 2;
                    } else if ((mGravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
                        dy = 0;
                    } else {
                        dy = (mParentHeight - view.getHeight()) / 2;
                    }
                    if (Math.abs(dy - y) < DRAG_SENSITIVITY)
                        y = dy;
                }
                mEvent = EVENT_MOVE;
                // The subclass can veto the move; the translation is applied only when onMove
                // returns true.
                if (onMove(view, x, y)) {
                    view.setTranslationX(x);
                    view.setTranslationY(y);
                    view.invalidate();
                    return true;
                }
                return false;
        }

        return true;
    }

    protected abstract boolean onDown(View v);

    protected abstract boolean onMove(View v, int x, int y);

    protected abstract boolean onUp(View v);

    protected abstract boolean onTap(View v);
}
