/*
 * A fuller comment row that shows the author name, a role icon, a more button and a selection
 * highlight. Call setUUID, and setListener if clicks are wanted, before setPostComment, because
 * update reads the three ids at bind time. Those ids decide the icon, the message colour, whether
 * the more button shows, and the background. Handlers registered in init pass the current mComment
 * to the listener for clicks on the row, the profile area and the more button. With no listener,
 * clicks do nothing.
 */
package com.dravaro.gulgram.ui.commentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.model.Comment;

public class CommentType2View extends CommentBaseView {

    ImageView mMyIcon;
    ImageView mWriterIcon;
    ImageView mUserIcon;
    ImageButton mMoreBtn;
    TextView mDate;
    TextView mMessage;
    TextView mName;

    /**
     * These ids are compared with the comment's uuid in update and test; they stay null until
     * setUUID is called.
     */
    private String mMyUUID;
    private String mPostUUID;
    private String mSelectedUUID;

    private CommentItemListner mListener = null;



    public CommentType2View(final Context context) {
        super(context);
        init();
    }

    public CommentType2View(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentType2View(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_comment_type2, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.listitem_2_height));
        setOrientation(HORIZONTAL);

        // mComment is read when the click happens, so rebinding the row redirects later clicks
        // without registering handlers again.
        this.setOnClickListener(view->{
            if(mListener != null){
                mListener.onClickItem(mComment);
            }
        });

        mMyIcon = (ImageView) findViewById(R.id.comment_my);
        mWriterIcon = (ImageView) findViewById(R.id.comment_writer);
        mUserIcon = (ImageView) findViewById(R.id.comment_user);
        mMoreBtn = (ImageButton) findViewById(R.id.comment_more);
        mDate = (TextView) findViewById(R.id.comment_date);
        mMessage = (TextView) findViewById(R.id.comment_str);
        mName = (TextView) findViewById(R.id.comment_name);

        this.findViewById(R.id.comment_profile).setOnClickListener(view->{
            if(mListener != null){
                mListener.onUser(mComment);
            }

        });

        this.findViewById(R.id.comment_more).setOnClickListener(view->{
            if(mListener != null){
                mListener.onMore(mComment);
            }
        });

    }

    @Override
    public void setPostComment(Comment comment) {
        super.setPostComment(comment);
        update();
    }

    /**
     * Until this is called, the listener is null and each click handler does nothing.
     */
    public void setListener(CommentItemListner listener){
        mListener = listener;
    }


    /**
     * This only stores the ids and does not redraw, so set them before setPostComment or bind
     * again afterwards.
     */
    public void setUUID(String myuuid, String postuuid , String selecteduuid){
        mMyUUID = myuuid;
        mPostUUID = postuuid;
        mSelectedUUID = selecteduuid;
    }

    /**
     * If no comment is bound, this returns and leaves whatever was drawn before.
     */
    private void update(){
        long now = System.currentTimeMillis();

        if (mComment == null) return;
        mMessage.setText(mComment.getMessage());
        mDate.setText(getTimeString(now,mComment.getCreatetime()));
        String name = mComment.getName();
        // Both a null name and an empty name show the common_anonymous string.
        if (name != null && ! name.isEmpty()) {
            mName.setText(name);
        } else {
           mName.setText(R.string.common_anonymous);
        }
        // The comment's uuid must be non-null, because equals is called on it below.
        String sender_key = mComment.getUuid();

        // The poster check comes first, so when the viewer wrote the post and also this comment,
        // the writer icon and colorPrimaryDark win over the "me" styling.
        if (sender_key.equals(mPostUUID)) {// poster
            mMyIcon.setVisibility(View.GONE);
            mUserIcon.setVisibility(View.GONE);
            mWriterIcon.setVisibility(View.VISIBLE);
            mMessage.setTextColor(ContextCompat.getColor(getContext(),R.color.colorPrimaryDark));
        } else if (sender_key.equals(mMyUUID)) {//me
            mMyIcon.setVisibility(View.VISIBLE);
            mUserIcon.setVisibility(View.GONE);
            mWriterIcon.setVisibility(View.GONE);
            mMessage.setTextColor(ContextCompat.getColor(getContext(),R.color.primary_dark_text));
        } else {//other user.
            mMyIcon.setVisibility(View.GONE);
            mUserIcon.setVisibility(View.VISIBLE);
            mWriterIcon.setVisibility(View.GONE);
            mMessage.setTextColor(ContextCompat.getColor(getContext(),R.color.secondary_dark_text));
        }
        test(sender_key);

        // Both branches set a background, so a row rebound to an unselected comment loses an
        // earlier highlight.
        if(sender_key.equals(mSelectedUUID)){
            setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorPrimaryblur));
        }else{
            setBackgroundColor(ContextCompat.getColor(getContext(),android.R.color.transparent));
        }

    }

    /**
     * The more button shows on every comment when the viewer owns the post. Otherwise it shows
     * only on the viewer's own comments. mPostUUID must be non-null here.
     */
    private void test(String commentuser){
        // 자신의 글일 때
        if(mPostUUID.equals(mMyUUID)) {
            if (commentuser.equals(mMyUUID)) {// my comment
                mMoreBtn.setVisibility(View.VISIBLE);
            } else {
                mMoreBtn.setVisibility(View.VISIBLE);

            }
        }else{
            if (commentuser.equals(mMyUUID)) {// my comment
                mMoreBtn.setVisibility(View.VISIBLE);
            } else if (commentuser.equals(mPostUUID)){//post writer
                mMoreBtn.setVisibility(View.GONE);
            } else {
                mMoreBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each callback receives the comment bound when the click happened, which is null if nothing
     * has been bound yet.
     */
    public interface CommentItemListner{
        void onMore(Comment comment);
        void onUser(Comment comment);
        void onClickItem(Comment comment);
    }
}
