/*
 * Shows a horizontal strip of colour swatches loaded from a resource array, plus a blur checkbox,
 * and reports choices through OnStyleColorSelectedListener. The outer view and its inner
 * ColorAdapter share mColors and mCheckedColor. setColor or a swatch tap changes mCheckedColor,
 * and a full adapter refresh then redraws the check marks. Taps and checkbox changes go to the
 * listener set by setOnFontSizeChangeListener. Every constructor runs init before any other
 * method, because init fills the views and the colour array that the rest of the class reads.
 */
package com.dravaro.gulgram.ui.edit.menu;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;

public class MenuTopStyle extends LinearLayout {
    private LinearLayout mBlurFrame;
    private CheckBox mBlurBox;

    /**
     * Receives checkbox changes, both from taps and from setColor, and swatch taps; setColor
     * itself never calls onSelectedColor.
     */
    public interface OnStyleColorSelectedListener {
        void onCheckBlur(boolean checked);

        void onSelectedColor(int color);
    }

    /**
     * Palette read from the style_colors resource; the adapter's item count and the search in
     * setColor both read it.
     */
    int[] mColors;
    /**
     * Colour whose swatch shows the check mark; it starts as black in every constructor and may
     * match no palette entry, in which case no mark shows.
     */
    private int mCheckedColor;
    private LinearLayoutManager mLinearLayoutManager;
    private OnStyleColorSelectedListener mListener;


    public MenuTopStyle(Context context) {
        super(context);
        mCheckedColor = Color.BLACK;
        init();
    }

    public MenuTopStyle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCheckedColor = Color.BLACK;
        init();
    }

    public MenuTopStyle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCheckedColor = Color.BLACK;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_edit_detail_top_style, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mColors = getResources().getIntArray(R.array.style_colors);

        RecyclerView recyclerView = findViewById(R.id.color_recyclerview);
        mBlurBox = findViewById(R.id.blur_checkbox);
        mBlurFrame = findViewById(R.id.frame_blur);
        // The checkbox only forwards its state; the view keeps no blur flag of its own, and the
        // event is dropped while no listener is set.
        mBlurBox.setOnCheckedChangeListener((buttonView, checked) -> {
            if (mListener != null) {
                mListener.onCheckBlur(checked);
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(new ColorAdapter());

    }

    /**
     * Because the checkbox listener is attached in init, changing the box here also calls
     * onCheckBlur when the state differs. The loop keeps the last matching index, so for a palette
     * {red, blue, red} and red it scrolls to 2; a colour not in the palette scrolls to 0 and shows
     * no mark.
     */
    public void setColor(boolean blur, int color) {
        mBlurBox.setChecked(blur);
        mCheckedColor = color;

        int scrollPosition = 0;
        for(int i = 0; i < mColors.length; i++) {
            if (mCheckedColor == mColors[i]) {
                scrollPosition = i;
            }
        }

        RecyclerView recyclerView = findViewById(R.id.color_recyclerview);
        // The whole list is refreshed because the previously marked position is not tracked.
        recyclerView.getAdapter().notifyDataSetChanged();
        mLinearLayoutManager.scrollToPosition(scrollPosition);
    }

    public void setVisibleBlurBox(boolean visible) {
        if (visible) {
            mBlurFrame.setVisibility(VISIBLE);
        }
        else {
            mBlurFrame.setVisibility(GONE);
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops all forwarding.
     */
    public void setOnFontSizeChangeListener(OnStyleColorSelectedListener listener) {
        mListener = listener;
    }

    class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_style_color, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // mColor is reset on every bind because holders are reused for other positions, so a
            // tap reports the colour currently shown.
            holder.mColor = mColors[position];
            holder.mColorBtn.setBackgroundColor(mColors[position]);

            // Every entry equal to mCheckedColor gets the mark, so a colour repeated in the
            // palette is marked at each position.
            if (mColors[position] == mCheckedColor) {
                holder.mCheckedView.setVisibility(VISIBLE);
            }
            else {
                holder.mCheckedView.setVisibility(GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mColors.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            int mColor;
            ImageView mColorBtn;
            ImageView mCheckedView;

            ViewHolder(View v) {
                super(v);
                mColorBtn = v.findViewById(R.id.colorview);
                mCheckedView = v.findViewById(R.id.checkview);

                // A tap updates the shared mCheckedColor and redraws every item so the old mark
                // disappears, then reports the colour.
                mColorBtn.setOnClickListener(v1 -> {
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
