package com.dravaro.gulgram.data;

/**
 * Look of one styled text (font, colour, size, position, effects, text style), kept as a fastjson
 * bean: every property has a getter and a setter under the JSON name. The defaults are what an
 * untouched text and the editing layer use: the regular Korean default font (subset 17, variant 7),
 * centred opaque white text at 30sp, line spacing 1 and no shadow or style (style colour black,
 * as EditConfig.DEFAULT_STYLE_COLOR).
 */
public class TextAttr {
    private int fontkey = 36110336;
    private String font;
    private int align = 1;
    private int color = 0xFFFFFFFF;
    private int alpha = 255;
    private int size = 30;
    private int x = 0;
    private int y = 0;
    private int degree = 0;
    private float linespacing = 1f;
    private float letterspacing = 0f;
    private int shadowcolor = 0xFF000000;
    private float shadowradius = 0f;
    private float shadowx = 0f;
    private float shadowy = 0f;
    private int styleText = 0;
    private int styleColor = 0xFF000000;
    private int styleAlpha = 0;

    public int getFontkey() { return fontkey; }
    public String getFont() { return font; }
    public int getAlign() { return align; }
    public int getColor() { return color; }
    public int getAlpha() { return alpha; }
    public int getSize() { return size; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getDegree() { return degree; }
    public float getLinespacing() { return linespacing; }
    public float getLetterspacing() { return letterspacing; }
    public int getShadowcolor() { return shadowcolor; }
    public float getShadowradius() { return shadowradius; }
    public float getShadowx() { return shadowx; }
    public float getShadowy() { return shadowy; }
    public int getStyleText() { return styleText; }
    public int getStyleColor() { return styleColor; }
    public int getStyleAlpha() { return styleAlpha; }

    public void setFontkey(int fontkey) { this.fontkey = fontkey; }
    public void setFont(String font) { this.font = font; }
    public void setAlign(int align) { this.align = align; }
    public void setColor(int color) { this.color = color; }
    public void setAlpha(int alpha) { this.alpha = alpha; }
    public void setSize(int size) { this.size = size; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public void setDegree(int degree) { this.degree = degree; }
    public void setLinespacing(float linespacing) { this.linespacing = linespacing; }
    public void setLetterspacing(float letterspacing) { this.letterspacing = letterspacing; }
    public void setShadowcolor(int shadowcolor) { this.shadowcolor = shadowcolor; }
    public void setShadowradius(float shadowradius) { this.shadowradius = shadowradius; }
    public void setShadowx(float shadowx) { this.shadowx = shadowx; }
    public void setShadowy(float shadowy) { this.shadowy = shadowy; }
    public void setStyleText(int styleText) { this.styleText = styleText; }
    public void setStyleColor(int styleColor) { this.styleColor = styleColor; }
    public void setStyleAlpha(int styleAlpha) { this.styleAlpha = styleAlpha; }
}
