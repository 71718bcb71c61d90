package com.dravaro.gulgram.data;

/**
 * One extra text sticker, stored as an element of stickers.json; it is drawn only while visible
 * is 1. It keeps Object identity for equals, because the editor finds a tapped sticker with
 * indexOf.
 */
public class StickerData extends TextData {
    private int visible = 0;

    public int getVisible() { return visible; }
    public void setVisible(int visible) { this.visible = visible; }
}
