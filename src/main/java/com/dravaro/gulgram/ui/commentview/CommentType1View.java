/*
 * A compact comment row that shows only the message text and its relative age. It inflates
 * item_comment_type1 into itself as a horizontal row with a dense minimum height. setPostComment
 * does all the binding: it records the comment in the base class and fills both text views.
 */
package com.dravaro.gulgram.ui.commentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.model.Comment;

public class CommentType1View extends CommentBaseView {

    TextView mDate;
    TextView mMessage;

    public CommentType1View(final Context context) {
        super(context);
        init();
    }

    public CommentType1View(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentType1View(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * This runs after the base init, so the age suffixes already exist. The child lookups depend
     * on the inflated layout having comment_date and comment_str.
     */
    private void init() {
        inflate(getContext(), R.layout.item_comment_type1, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.listitem_1_dense_height));
        setOrientation(HORIZONTAL);
        mDate = (TextView) findViewById(R.id.comment_date);
        mMessage = (TextView) findViewById(R.id.comment_str);
    }

    @Override
    public void setPostComment(Comment comment) {
        super.setPostComment(comment);
        // The age is computed once at bind time, so the label stays the same until the row is
        // bound again.
        long now = System.currentTimeMillis();
        // The comment must be non-null here, because it is dereferenced without a check.
        mMessage.setText(comment.getMessage());
        mDate.setText(getTimeString(now,comment.getCreatetime()));
    }


}
