package com.dravaro.gulgram.font;

/**
 * One entry of font/font_convert.json, found by its font name.
 */
public class FontConvert {
    private String font;

    public String getFont() { return font; }
    public void setFont(String font) { this.font = font; }
}
