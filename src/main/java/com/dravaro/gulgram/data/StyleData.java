package com.dravaro.gulgram.data;

/**
 * Background style of the work, stored in style.json: style id, colour, alpha, blur (0/1) and the
 * image aspect ratio (width / height), a float because it travels as a float intent extra.
 */
public class StyleData {
    private int style = 0;
    private int color = 0xFFFFFFFF;
    private int alpha = 255;
    private int blur = 0;
    private float aspect = 1.0f;

    public int getStyle() { return style; }
    public int getColor() { return color; }
    public int getAlpha() { return alpha; }
    public int getBlur() { return blur; }
    public float getAspect() { return aspect; }

    public void setStyle(int style) { this.style = style; }
    public void setColor(int color) { this.color = color; }
    public void setAlpha(int alpha) { this.alpha = alpha; }
    public void setBlur(int blur) { this.blur = blur; }
    public void setAspect(float aspect) { this.aspect = aspect; }
}
