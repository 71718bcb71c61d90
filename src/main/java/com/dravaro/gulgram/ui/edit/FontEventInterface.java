/*
 * Declares three callbacks, one of which carries a font name, for implementers to receive font
 * events.
 */
package com.dravaro.gulgram.ui.edit;

public interface FontEventInterface {

    void onSelected(String fontName);
    void onViewAll();
    void onClose();

}
