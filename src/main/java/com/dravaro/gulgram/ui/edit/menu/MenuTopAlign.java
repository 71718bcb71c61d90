/*
 * Horizontal bar of three alignment buttons, left, center and right, mapped to 0, 1 and 2. A tap
 * turns the button id into that value, shows it as selected through setAlign and then reports it
 * to the listener. setAlign can also be called from outside to show a value without reporting it.
 * The button images are cleared when the view leaves the window.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;

public class MenuTopAlign extends LinearLayout {
    private ImageButton mLeftBtn, mCenterBtn, mRightBtn;
    private MenuTopAlign.OnFontAlignSelectedListener mListener;

    public MenuTopAlign(Context context) {
        super(context);

        init();
    }

    public MenuTopAlign(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MenuTopAlign(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the drawables releases the images while the view is detached; after it is
        // reattached, the buttons stay blank until setAlign runs again.
        mLeftBtn.setImageDrawable(null);
        mCenterBtn.setImageDrawable(null);
        mRightBtn.setImageDrawable(null);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_edit_detail_top_align, this);
        // Replaces any layout params from the caller with full width and wrapped height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mLeftBtn = (ImageButton) findViewById(R.id.edit_menu_detail_top_align_left);
        mCenterBtn = (ImageButton) findViewById(R.id.edit_menu_detail_top_align_center);
        mRightBtn = (ImageButton) findViewById(R.id.edit_menu_detail_top_align_right);

        mLeftBtn.setOnClickListener(view -> onAlign(view.getId()));
        mCenterBtn.setOnClickListener(view -> onAlign(view.getId()));
        mRightBtn.setOnClickListener(view -> onAlign(view.getId()));
    }

    private void onAlign(int value) {
        // -1 marks an id that is none of the three buttons, and such a tap is ignored.
        int selectedAlign = -1;
        if ( value == R.id.edit_menu_detail_top_align_left ) {
            selectedAlign = 0;
        }
        else if ( value == R.id.edit_menu_detail_top_align_center ) {
            selectedAlign = 1;
        }
        else if ( value == R.id.edit_menu_detail_top_align_right) {
            selectedAlign = 2;
        }

        if ( selectedAlign != -1 ) {
            // The buttons are updated before the listener runs, so the bar already shows the
            // choice when it is reported.
            setAlign(selectedAlign);

            if (mListener != null) {
                mListener.onSelected(selectedAlign);
            }
        }
    }

    public void setAlign(int align) {
        // Exactly one button gets its pressed image; any value other than 0, 1 or 2 leaves all
        // images unchanged.
        if (align == 0 ) {
            mLeftBtn.setImageResource(R.drawable.ic_align_left_pressed);
            mCenterBtn.setImageResource(R.drawable.ic_align_center_normal);
            mRightBtn.setImageResource(R.drawable.ic_align_right_normal);
        }
        else if (align == 1) {
            mCenterBtn.setImageResource(R.drawable.ic_align_center_pressed);
            mLeftBtn.setImageResource(R.drawable.ic_align_left_normal);
            mRightBtn.setImageResource(R.drawable.ic_align_right_normal);

        }
        else if (align == 2) {
            mRightBtn.setImageResource(R.drawable.ic_align_right_pressed);
            mLeftBtn.setImageResource(R.drawable.ic_align_left_normal);
            mCenterBtn.setImageResource(R.drawable.ic_align_center_normal);
        }
    }

    public void setOnFontAlignSelectedListener(MenuTopAlign.OnFontAlignSelectedListener listener) {
        mListener = listener;
    }

    public interface OnFontAlignSelectedListener {
        /**
         * Receives 0, 1 or 2 for left, center or right.
         */
        void onSelected(int selectedStyle);
    }
}
