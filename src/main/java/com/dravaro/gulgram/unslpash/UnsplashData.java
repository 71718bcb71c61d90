/*
 * Beans that fastjson fills from an Unsplash photo search answer. Search holds the results list.
 * Each Photos entry carries its size, likes and timestamps, plus nested Urls, User and Links
 * objects. Properties are matched by name, so the accessors keep the answer's snake-case keys such
 * as created_at and download_location.
 */
package com.dravaro.gulgram.unslpash;

import java.util.List;

/**
 * The parts of an Unsplash /search/photos answer that the search reads (fastjson beans).
 */
public class UnsplashData {

    public static class Search {
        /**
         * Stays null when the answer has no results key.
         */
        private List<Photos> results;

        public List<Photos> getResults() { return results; }
        public void setResults(List<Photos> results) { this.results = results; }
    }

    public static class Photos {
        private String id;
        /**
         * Width and height stay 0 when absent; their ratio is the photo's shape, so 4000 by 5000
         * is 4:5.
         */
        private int width;
        private int height;
        private int likes;
        /**
         * Both timestamps are kept as the raw strings of the answer and are not parsed.
         */
        private String created_at;
        private String updated_at;
        /**
         * Each nested object is null when its key is missing, so a chained read such as
         * getUrls().getSmall() throws in that case.
         */
        private Urls urls;
        private User user;
        private Links links;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        public int getHeight() { return height; }
        public void setHeight(int height) { this.height = height; }
        public int getLikes() { return likes; }
        public void setLikes(int likes) { this.likes = likes; }
        public String getCreated_at() { return created_at; }
        public void setCreated_at(String created_at) { this.created_at = created_at; }
        public String getUpdated_at() { return updated_at; }
        public void setUpdated_at(String updated_at) { this.updated_at = updated_at; }
        public Urls getUrls() { return urls; }
        public void setUrls(Urls urls) { this.urls = urls; }
        public User getUser() { return user; }
        public void setUser(User user) { this.user = user; }
        public Links getLinks() { return links; }
        public void setLinks(Links links) { this.links = links; }
    }

    /**
     * Addresses of the same photo at three sizes; only these three keys are read.
     */
    public static class Urls {
        private String thumb;
        private String small;
        private String regular;

        public String getThumb() { return thumb; }
        public void setThumb(String thumb) { this.thumb = thumb; }
        public String getSmall() { return small; }
        public void setSmall(String small) { this.small = small; }
        public String getRegular() { return regular; }
        public void setRegular(String regular) { this.regular = regular; }
    }

    public static class User {
        private String name;
        private Links links;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Links getLinks() { return links; }
        public void setLinks(Links links) { this.links = links; }
    }

    /** A user's links (html) or a photo's links (download_location). */
    public static class Links {
        /**
         * The class serves users and photos alike, so a field the answer does not supply stays
         * null.
         */
        private String html;
        private String download_location;

        public String getHtml() { return html; }
        public void setHtml(String html) { this.html = html; }
        public String getDownload_location() { return download_location; }
        public void setDownload_location(String download_location) { this.download_location = download_location; }
    }
}
