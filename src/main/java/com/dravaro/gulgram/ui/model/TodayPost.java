/*
 * A data class for a post record in Firebase Realtime Database. Its no-argument constructor and
 * getter/setter pairs let the database mapper read and write each field by property name.
 * @IgnoreExtraProperties makes the mapper skip stored keys that have no matching property. toMap
 * builds the same fields as a plain map for writes; it is marked @Exclude so the mapper does not
 * treat it as a property.
 */
package com.dravaro.gulgram.ui.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class TodayPost {
    /**
     * Numeric fields start at 0 and postdate starts as ""; the other strings stay null until they
     * are set.
     */
    private long createtime = 0;
    private String postdate = "";
    private String uuid;
    private String full_url;
    private String thumb_url;
    private String full_ref;
    private String large_url;
    private long width = 0;
    private long height = 0;
    private String date;
    private String postkey;
    private String todaykey;
    private String user_url;

    private long starCount = 0;
    private long shareCount = 0;
    private long singoCount = 0;
    /**
     * Both maps start empty, so a new instance returns non-null maps from the getters. The setters
     * store whatever reference they are given, including null.
     */
    private Map<String, Boolean> stars = new HashMap<>();
    private Map<String, Boolean> singos = new HashMap<>();

    private long isbest = 0;

    /**
     * Firebase needs this public no-argument constructor to create instances when deserializing.
     */
    public TodayPost(){}
    /**
     * The single url is stored as full_url, large_url and thumb_url alike. postdate, full_ref,
     * user_url, the counts, the maps and isbest keep their defaults.
     */
    public TodayPost(long createtime, String useruuid, String date, String postkey, String todaykey, String url, long width, long height) {
        this.createtime = createtime;
        this.uuid = useruuid;
        this.postkey = postkey;
        this.todaykey = todaykey;
        this.full_url = url;
        this.width = width;
        this.height = height;
        this.date = date;
        this.large_url = url;
        this.thumb_url = url;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(final long createtime) {
        this.createtime = createtime;
    }

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(final String postdate) {
        this.postdate = postdate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public String getPostkey() {
        return postkey;
    }

    public void setPostkey(final String postkey) {
        this.postkey = postkey;
    }

    public String getTodaykey() {
        return todaykey;
    }

    public void setTodaykey(final String todaykey) {
        this.todaykey = todaykey;
    }


    public String getDate() {
        return date;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public String getFull_url() {
        return full_url;
    }

    public void setFull_url(final String full_url) {
        this.full_url = full_url;
    }

    public String getFull_ref() {
        return full_ref;
    }

    public void setFull_ref(final String full_ref) {
        this.full_ref = full_ref;
    }

    public String getLarge_url() {
        return large_url;
    }

    public void setLarge_url(final String large_url) {
        this.large_url = large_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(final String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getUser_url() {
        return user_url;
    }

    public void setUser_url(final String user_url) {
        this.user_url = user_url;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(final long width) {
        this.width = width;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(final long height) {
        this.height = height;
    }

    public long getStarCount() {
        return starCount;
    }

    public void setStarCount(final long starCount) {
        this.starCount = starCount;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(final long shareCount) {
        this.shareCount = shareCount;
    }

    public long getSingoCount() {
        return singoCount;
    }

    public void setSingoCount(final long singoCount) {
        this.singoCount = singoCount;
    }

    public Map<String, Boolean> getStars() {
        return stars;
    }

    public void setStars(final Map<String, Boolean> stars) {
        this.stars = stars;
    }

    public Map<String, Boolean> getSingos() {
        return singos;
    }

    public void setSingos(final Map<String, Boolean> singos) {
        this.singos = singos;
    }

    /**
     * isbest is a long, not a boolean, and the mapper names it "isbest" from this getter.
     */
    public long getIsbest() {
        return isbest;
    }

    public void setIsbest(final long isbest) {
        this.isbest = isbest;
    }

    /**
     * The keys match the mapper's getter-derived names, such as getFull_url giving "full_url", so
     * values written from this map are read back into the same fields. It holds 19 entries.
     */
    @Exclude
    public Map<String,Object> toMap(){
        HashMap<String, Object> result = new HashMap<>();
        result.put("createtime",createtime);
        result.put("postdate", postdate);
        result.put("uuid",uuid);
        result.put("postkey",postkey);
        result.put("todaykey", todaykey);
        result.put("date", date);
        result.put("full_url", full_url);
        result.put("full_ref", full_ref);
        result.put("large_url", large_url);
        result.put("thumb_url", thumb_url);
        result.put("user_url", user_url);
        result.put("width", width);
        result.put("height", height);
        result.put("starCount", starCount);
        result.put("shareCount", shareCount);
        result.put("singoCount", singoCount);
        // The stars and singos maps are put by reference, so later changes to this object's maps
        // also show up in the returned map.
        result.put("stars", stars);
        result.put("singos",singos);
        result.put("isbest",isbest);
        return result;

    }
}
