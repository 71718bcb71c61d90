/*
 * Color strip for a text style: a horizontal list of the colors from the style_colors array, with
 * a check mark on the selected one and an optional blur checkbox. The selected color lives in
 * mCheckedColor, which setColor sets from outside and a tap on a swatch sets from inside. Both
 * paths redraw the list so that only matching swatches show the mark. Taps and checkbox changes go
 * to the listener when one is set.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;

public class MenuTopStyle extends LinearLayout {

    public interface OnStyleColorSelectedListener {
        void onSelectedColor(int color);
        void onCheckBlur(boolean checked);
    }

    private OnStyleColorSelectedListener mListener;
    int[] mColors;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Shared by the outer view and ColorAdapter; any swatch whose color equals this value shows
     * the check mark.
     */
    private int mCheckedColor = Color.BLACK;
    private CheckBox mBlurBox;
    private LinearLayout mBlurFrame;

    public MenuTopStyle(Context context) {
        super(context);
        init();
    }

    public MenuTopStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuTopStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_edit_detail_top_style, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        mColors = getResources().getIntArray(R.array.style_colors);
        RecyclerView recyclerView = findViewById(R.id.color_recyclerview);
        mBlurBox = findViewById(R.id.blur_checkbox);
        mBlurFrame = findViewById(R.id.frame_blur);

        mBlurBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onCheckBlur(isChecked);
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(new ColorAdapter());
    }

    /**
     * setChecked triggers the checkbox listener only when the state changes, so onCheckBlur can
     * fire here. The scroll target is the last index whose color matches, or 0 when none does.
     */
    public void setColor(boolean isBlur, int color) {
        mBlurBox.setChecked(isBlur);
        mCheckedColor = color;
        RecyclerView recyclerView = findViewById(R.id.color_recyclerview);
        recyclerView.getAdapter().notifyDataSetChanged();
        int position = 0;
        for (int i = 0; i < mColors.length; i++) {
            if (mCheckedColor == mColors[i]) {
                position = i;
            }
        }
        mLinearLayoutManager.scrollToPosition(position);
    }

    /**
     * Despite its name, this sets the color and blur listener.
     */
    public void setOnFontSizeChangeListener(OnStyleColorSelectedListener listener) {
        mListener = listener;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden blur option gives its space back to the color list.
     */
    public void setVisibleBlurBox(boolean visible) {
        if (visible) {
            mBlurFrame.setVisibility(VISIBLE);
        } else {
            mBlurFrame.setVisibility(GONE);
        }
    }

    class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_edit_style_color, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // The bound color is saved on the holder, because the click handler is attached once
            // in the constructor and must use whatever color is bound at tap time.
            viewHolder.mColor = mColors[i];
            viewHolder.mColorBtn.setBackgroundColor(mColors[i]);
            if (mColors[i] == mCheckedColor) {
                viewHolder.mCheckedView.setVisibility(VISIBLE);
            } else {
                viewHolder.mCheckedView.setVisibility(GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mColors.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mColorBtn;
            ImageView mCheckedView;
            int mColor;

            ViewHolder(View itemView) {
                super(itemView);
                mColorBtn = (ImageView) itemView.findViewById(R.id.colorview);
                mCheckedView = (ImageView) itemView.findViewById(R.id.checkview);
                // Stores the tapped color as selected and redraws every row so the previous check
                // mark clears before the listener is told.
                mColorBtn.setOnClickListener(v -> {
                    mCheckedColor = mColor;
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onSelectedColor(mColor);
                    }
                });
            }
        }
    }
}
