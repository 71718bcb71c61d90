package com.dravaro.gulgram.room.entity;

/**
 * A row of tb_category: an English search word, its thumbnail and the Korean word it came from.
 */
public class Category {
    private int _id;
    private String category;
    private String thumnail;
    private String ko;

    public int get_id() { return _id; }
    public void set_id(int _id) { this._id = _id; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getThumnail() { return thumnail; }
    public void setThumnail(String thumnail) { this.thumnail = thumnail; }
    public String getKo() { return ko; }
    public void setKo(String ko) { this.ko = ko; }
}
