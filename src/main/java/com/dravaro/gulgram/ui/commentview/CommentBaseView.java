/*
 * A LinearLayout base for comment rows: at construction it loads four localized age suffixes, and
 * getTimeString turns a creation timestamp into a relative age label or a plain date. It also
 * holds the comment bound to the row. Subclasses inflate their own layout and override
 * setPostComment, calling super first so mComment is set before they draw.
 */
package com.dravaro.gulgram.ui.commentview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.model.Comment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommentBaseView extends LinearLayout {

    /**
     * These suffixes are filled from string resources in init and appended straight after the
     * number, so any spacing must be part of the resource text.
     */
    protected String SECONDS_AGO;
    protected String MINUTES_AGO;
    protected String HOURS_AGO;
    protected String DAYS_AGO;

    protected Comment mComment = null;
    public CommentBaseView(final Context context) {
        super(context);
        init();
    }

    public CommentBaseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentBaseView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the suffixes are ready before any subclass constructor body
     * runs.
     */
    private void init() {
        SECONDS_AGO = getResources().getString(R.string.feed_text_seconds_ago);
        MINUTES_AGO = getResources().getString(R.string.feed_text_minutes_ago);
        HOURS_AGO = getResources().getString(R.string.feed_text_hours_ago);
        DAYS_AGO = getResources().getString(R.string.feed_text_days_ago);
    }

    /**
     * Both arguments are epoch milliseconds, and each unit step uses integer division that
     * truncates. For example, 90,000 ms becomes 90 s, then 1, giving "1" + MINUTES_AGO. Seven or
     * more days gives a yyyy.MM.dd date instead of an age.
     */
    public String getTimeString(long now,long createtime) {

        long duration = now - createtime;
        duration /= 1000;
        // A creation time later than now would give a negative age, so it is clamped and shows as
        // "0" + SECONDS_AGO.
        if (duration < 0) {
            duration = 0;
        }
        if (duration < 60) {
            return String.valueOf(duration) + SECONDS_AGO;
        }

        duration /= 60;
        if (duration < 60) {
            return String.valueOf(duration) + MINUTES_AGO;
        }

        duration /= 60;

        if (duration < 24) {
            return String.valueOf(duration) + HOURS_AGO;
        }

        duration /= 24;
        if (duration < 7) {
            return String.valueOf(duration) + DAYS_AGO;
        } else {
            // A new formatter is built on each call and uses the default locale and time zone.
            SimpleDateFormat yearsToSec = new SimpleDateFormat("yyyy.MM.dd",Locale.getDefault());
            return yearsToSec.format(new Date(createtime));
        }
    }

    public void setPostComment(final Comment comment) {
        mComment = comment;
    }

    public Comment getPostComment() {
        return mComment;
    }

}
