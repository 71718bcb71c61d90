package com.dravaro.gulgram.font;

/**
 * One entry of the font licence list in font/license.json, shown in Settings.
 */
public class FontLicenseDto {
    private String name;
    private String fontname;
    private String license;
    private String license2;
    private String downlink;
    /**
     * A drawable resource name, or null for no banner.
     */
    private String banner;

    public String getName() { return name; }
    public String getFontname() { return fontname; }
    public String getLicense() { return license; }
    public String getLicense2() { return license2; }
    public String getDownlink() { return downlink; }
    public String getBanner() { return banner; }

    public void setName(String name) { this.name = name; }
    public void setFontname(String fontname) { this.fontname = fontname; }
    public void setLicense(String license) { this.license = license; }
    public void setLicense2(String license2) { this.license2 = license2; }
    public void setDownlink(String downlink) { this.downlink = downlink; }
    public void setBanner(String banner) { this.banner = banner; }
}
