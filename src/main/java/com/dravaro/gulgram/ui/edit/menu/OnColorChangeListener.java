/*
 * Callback through which a picked colour is delivered as an int.
 */
package com.dravaro.gulgram.ui.edit.menu;

public interface OnColorChangeListener {
    void onSelectedColor(int color);
}
