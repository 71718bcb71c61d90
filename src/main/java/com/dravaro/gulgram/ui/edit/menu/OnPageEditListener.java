/*
 * Callback for a tapped menu label and for moving to the previous or next page.
 */
package com.dravaro.gulgram.ui.edit.menu;

public interface OnPageEditListener {
    void onSelected(String menu);
    void onPrePage();
    void onNextPage();
}
