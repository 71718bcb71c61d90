/*
 * Callback contract with three events: close, selection of an integer position, and view all.
 */
package com.dravaro.gulgram.ui.edit;

public interface FontViewListener {

    void onClose();
    void onSelected(final int position);
    void onViewAll();
}
