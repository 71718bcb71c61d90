/*
 * Row of three alignment buttons (left, center, right) that highlights the chosen one and reports
 * it as 0, 1 or 2. A click maps the button id to that code, redraws the icons through setAlign and
 * then notifies the listener. The chosen value is kept in mAlign so that onAttachedToWindow can
 * restore the icons that onDetachedFromWindow clears.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;

public class MenuTopAlign extends LinearLayout {

    public interface OnFontAlignSelectedListener {
        void onSelected(int align);
    }

    private ImageButton mLeftBtn;
    private ImageButton mCenterBtn;
    private ImageButton mRightBtn;
    private OnFontAlignSelectedListener mListener;
    /**
     * -1 means nothing has been chosen yet; setAlign stores only 0 to 2, so out-of-range calls
     * leave the last valid choice in place.
     */
    private int mAlign = -1;

    public MenuTopAlign(Context context) {
        super(context);
        init();
    }

    public MenuTopAlign(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuTopAlign(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the highlighted icons after a detach has cleared them; with mAlign still at -1
        // nothing is drawn.
        setAlign(mAlign);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the drawables while detached is undone by onAttachedToWindow, which reapplies
        // them from mAlign.
        mLeftBtn.setImageDrawable(null);
        mCenterBtn.setImageDrawable(null);
        mRightBtn.setImageDrawable(null);
    }

    private void init() {
        inflate(getContext(), R.layout.view_edit_detail_top_align, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        mLeftBtn = findViewById(R.id.edit_menu_detail_top_align_left);
        mCenterBtn = findViewById(R.id.edit_menu_detail_top_align_center);
        mRightBtn = findViewById(R.id.edit_menu_detail_top_align_right);

        mLeftBtn.setOnClickListener(v -> onAlign(v.getId()));
        mCenterBtn.setOnClickListener(v -> onAlign(v.getId()));
        mRightBtn.setOnClickListener(v -> onAlign(v.getId()));
    }

    // 0 = left, 1 = center, 2 = right
    private void onAlign(int id) {
        // An id matching no button leaves align at -1, and the method returns before any redraw or
        // callback.
        int align = -1;
        if (id == R.id.edit_menu_detail_top_align_left) {
            align = 0;
        } else if (id == R.id.edit_menu_detail_top_align_center) {
            align = 1;
        } else if (id == R.id.edit_menu_detail_top_align_right) {
            align = 2;
        }
        if (align == -1) {
            return;
        }
        setAlign(align);
        if (mListener != null) {
            mListener.onSelected(align);
        }

    }

    public void setOnFontAlignSelectedListener(OnFontAlignSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * Values outside 0 to 2 change neither the stored choice nor the icons. Each branch sets all
     * three buttons, one pressed and two normal, so exactly one shows as selected.
     */
    public void setAlign(int align) {
        if (align >= 0 && align <= 2) {
            mAlign = align;
        }
        if (align == 0) {
            mLeftBtn.setImageResource(R.drawable.ic_align_left_pressed);
            mCenterBtn.setImageResource(R.drawable.ic_align_center_normal);
            mRightBtn.setImageResource(R.drawable.ic_align_right_normal);
        } else if (align == 1) {
            mCenterBtn.setImageResource(R.drawable.ic_align_center_pressed);
            mLeftBtn.setImageResource(R.drawable.ic_align_left_normal);
            mRightBtn.setImageResource(R.drawable.ic_align_right_normal);
        } else if (align == 2) {
            mRightBtn.setImageResource(R.drawable.ic_align_right_pressed);
            mLeftBtn.setImageResource(R.drawable.ic_align_left_normal);
            mCenterBtn.setImageResource(R.drawable.ic_align_center_normal);
        }
    }
}
