/*
 * Renders one comment as a rounded card, with a sender label, the body text and a relative time
 * taken from a PostComment. The post it belongs to decides whether the sender is labelled as the
 * post's writer. The viewer's id is read from the MyUserModelController singleton each time the
 * card is bound. Every constructor inflates the layout and caches the child views first, so
 * setComment can be called at any time after construction, and calling it again rebinds the same
 * card.
 */
package com.dravaro.gulgram.ui.today.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.rtdb.PostComment;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.ui.today.util.TimestampAgoUtil;

import java.util.Objects;

public class CommentView extends CardView {
    LinearLayout mFrame;
    TextView mSenderTextView;
    TextView mContentTextView;
    TextView mDateTextView;


    public CommentView(Context context) {
        super(context);
        init(context);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates with this card as the root, then sets the card's own params to full width and
     * content height. The corner radius is read in pixels from a dimension resource. The four
     * child lookups must succeed, because updateUI writes to them without null checks.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_today_comment, this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);


        float corner = context.getResources().getDimension(R.dimen.size_16dp);
        setRadius(corner);

        mFrame = findViewById(R.id.today_comment_frame);
        mSenderTextView = findViewById(R.id.today_comment_sender);
        mContentTextView = findViewById(R.id.today_comment_content);
        mDateTextView = findViewById(R.id.today_comment_date);


    }
    public void setComment(PostComment postComment, PostModel postModel) {
        updateUI(postComment, postModel);
    }

    private void updateUI(PostComment comment, PostModel postModel) {
        // A null comment or post shows a red "Error" label, placeholder content and no time, and
        // returns before any user id is looked up.
        if (postModel == null || comment == null) {
            mSenderTextView.setTextColor(0xFFFF0000);
            mSenderTextView.setText("Error");
            mContentTextView.setText("...");
            mDateTextView.setText("");
            return;
        }

        String myUserId = MyUserModelController.getInstance().getUserId();
        String name = comment.getName();
        String senderId = comment.getUserId();
        String postUserId = PostModel.getUserId(postModel);


        String senderText;
        String anomId = ContextCompat.getString(getContext(), R.string.common_anonymous);
        int myCardColor = ContextCompat.getColor(getContext(), R.color.background_white);

        int color;

        // 작성자 설정
        if (Objects.equals(postUserId, senderId)) {
            color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            String base = ContextCompat.getString(getContext(), R.string.today_comment_writer);
            // A null or whitespace-only name falls back to the anonymous string, so the label
            // reads as the writer label followed by either the name or that string in parentheses.
            if (comment.getName() == null || comment.getName().isBlank()) {
                senderText = base + "(" + anomId + ")";
            } else {
                senderText = base + "(" + comment.getName() + ")";
            }
            mSenderTextView.setTextColor(color);
            mSenderTextView.setText(senderText);
            int cardColor = ContextCompat.getColor(getContext(), R.color.colorPrimaryBlur);
            mFrame.setBackgroundColor(cardColor);
        } else if (Objects.equals(myUserId,senderId)) {
            color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            String base = ContextCompat.getString(getContext(), R.string.today_comment_my);
            if (comment.getName() == null || comment.getName().isBlank()) {
                senderText = base + "(" + anomId + ")";
            } else {
                senderText = base + "(" + comment.getName() + ")";
            }
            mSenderTextView.setTextColor(color);
            mSenderTextView.setText(senderText);

            mFrame.setBackgroundColor(myCardColor);
        } else if (name != null && !name.isEmpty()) {
            // Any other sender with a non-empty name is shown by name alone in secondary text
            // color; without a name, the next branch shows the anonymous string in disabled color.
            color = ContextCompat.getColor(getContext(), R.color.secondary_dark_text);
            mSenderTextView.setTextColor(color);
            mSenderTextView.setText(name);

            mFrame.setBackgroundColor(myCardColor);
        } else {
            color = ContextCompat.getColor(getContext(), R.color.disabled_dark_text);
            mSenderTextView.setTextColor(color);
            mSenderTextView.setText(R.string.common_anonymous);

            mFrame.setBackgroundColor(myCardColor);
        }


        String content = comment.getContent();
        // Null or empty content is shown as a heart rather than leaving the body blank.
        if (content != null && !content.isEmpty()) {
            mContentTextView.setText(content);
        } else {
            mContentTextView.setText("❤️");
        }

        // getCreateAt is passed through unchanged, and TimestampAgoUtil does the formatting into
        // relative text.
        String timeAgo = TimestampAgoUtil.getTimeAgo(comment.getCreateAt());
        mDateTextView.setText(timeAgo);
    }
}
