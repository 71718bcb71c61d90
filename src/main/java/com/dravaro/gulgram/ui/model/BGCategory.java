/*
 * A mutable bean for one background category: Korean and English titles, a thumbnail URL and a
 * sort position. The snake_case getter and setter names match the JSON keys so a bean mapper fills
 * each field.
 */
package com.dravaro.gulgram.ui.model;

/** One background category of unsplash/bg_category_index.json, read by fastjson. */
public class BGCategory {
    private String title_kr;
    private String title_en;
    private String thumnail_url;
    /**
     * Stays 0 when the key is missing, so such entries share the same position.
     */
    private int order;

    public String getTitle_kr() { return title_kr; }
    public void setTitle_kr(String title_kr) { this.title_kr = title_kr; }
    public String getTitle_en() { return title_en; }
    public void setTitle_en(String title_en) { this.title_en = title_en; }
    public String getThumnail_url() { return thumnail_url; }
    public void setThumnail_url(String thumnail_url) { this.thumnail_url = thumnail_url; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
}
