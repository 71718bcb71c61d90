/*
 * A plain mutable record of one image-search hit: id, page link, a web-format image with its width
 * and height, a large-image link and the user name. The getter and setter names match the response
 * keys so a bean mapper fills them. The fields are package-private, so code in the same package
 * can also reach them directly.
 */
package com.dravaro.gulgram.pixabay.data;

/**
 * One hit of the image-search response, filled by fastjson from the keys of the same names.
 */
public class PixabayData {
    /**
     * long, so ids above the int range still fit.
     */
    long id;
    String pageURL;
    String webformatURL;
    /**
     * Width and height belong to the webformatURL image; dividing them gives its aspect, for
     * example 640 / 427 ≈ 1.5. They stay 0 when the keys are missing, so a caller has to guard
     * that division.
     */
    int webformatWidth;
    int webformatHeight;
    String largeImageURL;
    String user;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPageURL() {
        return pageURL;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }

    public String getWebformatURL() {
        return webformatURL;
    }

    public void setWebformatURL(String webformatURL) {
        this.webformatURL = webformatURL;
    }

    public int getWebformatWidth() {
        return webformatWidth;
    }

    public void setWebformatWidth(int webformatWidth) {
        this.webformatWidth = webformatWidth;
    }

    public int getWebformatHeight() {
        return webformatHeight;
    }

    public void setWebformatHeight(int webformatHeight) {
        this.webformatHeight = webformatHeight;
    }

    public String getLargeImageURL() {
        return largeImageURL;
    }

    public void setLargeImageURL(String largeImageURL) {
        this.largeImageURL = largeImageURL;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
