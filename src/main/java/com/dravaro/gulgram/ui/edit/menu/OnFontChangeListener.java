/*
 * Callback carrying a selected font, given as an int font key.
 */
package com.dravaro.gulgram.ui.edit.menu;

public interface OnFontChangeListener {
    void onSelectedFont(int fontKey);
}
