/*
 * Plain bean of one notice's title, date and body, all kept as strings; the Realtime Database maps
 * stored children onto it through the getters and setters.
 */
package com.dravaro.gulgram.ui.model;

import com.google.firebase.database.IgnoreExtraProperties;

/** Realtime Database model of one notice. */
@IgnoreExtraProperties
public class Notice {
    private String title;
    private String date;
    private String body;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
}
