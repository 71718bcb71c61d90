package com.dravaro.gulgram.data;

import java.util.List;

/**
 * One saved work, stored as p_<key>.json in the project folder: its key, the background image
 * (srcpath, null without one), the rendered image (destpath) and all its text data.
 */
public class ProjectData {
    private String key;
    private String srcpath;
    private String destpath;
    private DateData date;
    private TextData text;
    private SignData sign;
    private StyleData style;
    private List<StickerData> stickers;

    public String getKey() { return key; }
    public String getSrcpath() { return srcpath; }
    public String getDestpath() { return destpath; }
    public DateData getDate() { return date; }
    public TextData getText() { return text; }
    public SignData getSign() { return sign; }
    public StyleData getStyle() { return style; }
    public List<StickerData> getStickers() { return stickers; }

    public void setKey(String key) { this.key = key; }
    public void setSrcpath(String srcpath) { this.srcpath = srcpath; }
    public void setDestpath(String destpath) { this.destpath = destpath; }
    public void setDate(DateData date) { this.date = date; }
    public void setText(TextData text) { this.text = text; }
    public void setSign(SignData sign) { this.sign = sign; }
    public void setStyle(StyleData style) { this.style = style; }
    public void setStickers(List<StickerData> stickers) { this.stickers = stickers; }
}
