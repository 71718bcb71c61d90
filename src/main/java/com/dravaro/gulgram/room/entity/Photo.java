/*
 * One row of the photo table as a mutable bean: an int row id plus the photo's string id, author,
 * links, creation time, likes and pixel size. Every field has a getter and a setter, so the
 * database layer can read and write each one. Names such as tirggerUrl and thumnailUrl are the
 * property names as written, so renaming one changes what the bean maps to.
 */
package com.dravaro.gulgram.room.entity;

/**
 * A row of tb_photo: one Unsplash photo with its author, links and size.
 */
public class Photo {
    /**
     * The int row key is separate from photoId; Mapping links a category to a photo by the string
     * photoId, not by _id.
     */
    private int _id;
    private String photoId;
    private String authorName;
    private String authorUrl;
    private String tirggerUrl;
    private String smallUrl;
    private String downloadUrl;
    private String thumnailUrl;
    private String createTime;
    /**
     * BGPhoto keeps likes as long and its size as float, so filling a Photo from a BGPhoto needs
     * narrowing casts.
     */
    private int likes;
    /**
     * Integer width and height; to get the aspect, cast before dividing, for example 4000 / 3000f
     * ≈ 1.333, because plain int division gives 1.
     */
    private int width;
    private int height;

    public int get_id() { return _id; }
    public void set_id(int _id) { this._id = _id; }
    public String getPhotoId() { return photoId; }
    public void setPhotoId(String photoId) { this.photoId = photoId; }
    public String getAuthorName() { return authorName; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }
    public String getAuthorUrl() { return authorUrl; }
    public void setAuthorUrl(String authorUrl) { this.authorUrl = authorUrl; }
    public String getTirggerUrl() { return tirggerUrl; }
    public void setTirggerUrl(String tirggerUrl) { this.tirggerUrl = tirggerUrl; }
    public String getSmallUrl() { return smallUrl; }
    public void setSmallUrl(String smallUrl) { this.smallUrl = smallUrl; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getThumnailUrl() { return thumnailUrl; }
    public void setThumnailUrl(String thumnailUrl) { this.thumnailUrl = thumnailUrl; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getLikes() { return likes; }
    public void setLikes(int likes) { this.likes = likes; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
