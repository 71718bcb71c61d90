package com.dravaro.gulgram.data;

/**
 * The main text, stored in text.json: its look plus the text itself (plain, or the spannable as
 * JSON from SpannableToJsonConverter).
 */
public class TextData extends TextAttr {
    private String text;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
