package com.dravaro.gulgram.ui.model;

/**
 * One comment of a post: who wrote it (uuid, name), where (postkey, its own commentkey), when
 * (createtime in ms) and the message. A bean, so the database maps it to and from its fields.
 */
public class Comment {
    private String uuid;
    private String postkey;
    private String commentkey;
    private long createtime;
    private String message;
    private String name;

    public Comment() {
    }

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
