/*
 * A background photo record with a source, author, likes, size, four links and a creation time.
 * Realtime Database maps it by its getter and setter names, and @IgnoreExtraProperties lets a
 * record carry keys with no matching property without failing. Its snake_case names differ from
 * Photo's camelCase ones, so moving data between the two goes field by field.
 */
package com.dravaro.gulgram.ui.model;

import com.google.firebase.database.IgnoreExtraProperties;

/** One background photo: a Realtime Database record, also filled from an Unsplash search result. */
@IgnoreExtraProperties
public class BGPhoto {
    private String source;
    private String author_name;
    private String author_url;
    private long likes;
    /**
     * float, so width / height gives the aspect directly: 1080 / 720 gives 1.5, where int division
     * would give 1.
     */
    private float width;
    private float height;
    private String trigger_url;
    private String thumnail_url;
    private String small_url;
    private String download_url;
    /**
     * Kept as text; it is not parsed here.
     */
    private String create_time;

    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getAuthor_name() { return author_name; }
    public void setAuthor_name(String author_name) { this.author_name = author_name; }
    public String getAuthor_url() { return author_url; }
    public void setAuthor_url(String author_url) { this.author_url = author_url; }
    public long getLikes() { return likes; }
    public void setLikes(long likes) { this.likes = likes; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
    public String getTrigger_url() { return trigger_url; }
    public void setTrigger_url(String trigger_url) { this.trigger_url = trigger_url; }
    public String getThumnail_url() { return thumnail_url; }
    public void setThumnail_url(String thumnail_url) { this.thumnail_url = thumnail_url; }
    public String getSmall_url() { return small_url; }
    public void setSmall_url(String small_url) { this.small_url = small_url; }
    public String getDownload_url() { return download_url; }
    public void setDownload_url(String download_url) { this.download_url = download_url; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
}
