package com.dravaro.gulgram.ui.model;

import com.google.firebase.database.IgnoreExtraProperties;

/** Realtime Database model of one comment on a post of the old feed. */
@IgnoreExtraProperties
public class Comment {
    private String uuid;
    private String postkey;
    private String commentkey;
    private long createtime;
    private String message;
    private String name;

    public Comment() {}

    public Comment(String uuid, String postkey, String commentkey, long createtime, String message, String name) {
        this.uuid = uuid;
        this.postkey = postkey;
        this.commentkey = commentkey;
        this.createtime = createtime;
        this.message = message;
        this.name = name;
    }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getPostkey() { return postkey; }
    public void setPostkey(String postkey) { this.postkey = postkey; }
    public String getCommentkey() { return commentkey; }
    public void setCommentkey(String commentkey) { this.commentkey = commentkey; }
    public long getCreatetime() { return createtime; }
    public void setCreatetime(long createtime) { this.createtime = createtime; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
