/*
 * Callback contract for a view's touch gestures: press, drag and release with x/y offsets, and
 * tap.
 */
package com.dravaro.gulgram.ui.edit.style.text;

import android.view.View;

public interface OnStyleEditTextFrameViewListener {
    void onUp(View v, int offsetX, int offsetY);
    void onMove(View v, int offsetX, int offsetY);
    void onDown(View v);
    void onTap(View v);
}
