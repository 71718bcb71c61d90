package com.dravaro.gulgram.data;

/**
 * The signature, stored in sign.json: a text shown on the image only while visible is 1.
 */
public class SignData extends TextData {
    private int visible = 0;

    public int getVisible() { return visible; }
    public void setVisible(int visible) { this.visible = visible; }
}
