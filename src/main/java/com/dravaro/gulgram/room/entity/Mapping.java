package com.dravaro.gulgram.room.entity;

/**
 * A row of tb_mapping: which photo was found for which category.
 */
public class Mapping {
    private int _id;
    private String photoId;
    private String category;

    public int get_id() { return _id; }
    public void set_id(int _id) { this._id = _id; }
    public String getPhotoId() { return photoId; }
    public void setPhotoId(String photoId) { this.photoId = photoId; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
}
