/*
 * Shows a grid of preset colors read from a resource array, plus a back button, and reports a
 * picked color or a close request to a single listener. setCheckedColor passes the current color
 * to the nested adapter, which draws a check on each cell whose color matches, and moves the
 * grid's selection toward that cell.
 */
package com.dravaro.gulgram.ui.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;

public class ViewAllColor extends LinearLayout {

    private int[] mColors;
    private GridView mGridView;
    private ColorAdapter mAdapter;

    private OnColorAllListener mListener;

    public ViewAllColor(Context context) {
        super(context);
        init();
    }

    public ViewAllColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewAllColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors: inflates the layout into this view, fills the grid from
     * the font_colors array and wires the buttons to the listener.
     */
    private void init() {

        inflate(getContext(), R.layout.view_viewall_color, this);

        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.background_white);

        mColors = getResources().getIntArray(R.array.font_colors);

        mGridView = findViewById(R.id.grid_view);
        // The clicked position indexes straight into mColors, matching the adapter's order; with
        // no listener set, the click is dropped.
        mGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            if (mListener != null) {
                mListener.onSelectedColor(mColors[i]);
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClose();
            }
        });

        findViewById(R.id.user_color).setOnClickListener(view -> {

        });

        mAdapter = new ColorAdapter(mColors);
        mGridView.setAdapter(mAdapter);
    }

    public void setCheckedColor(int color) {

        // ends at mColors.length when the color is not in the list
        int selection = 0;
        // Linear search by value; for a color not in the palette, selection ends at mColors.length
        // and no cell gets a check.
        while (selection < mColors.length && color != mColors[selection]) {
            selection++;
        }

        // The check mark is decided by comparing values in getView, so the adapter must be redrawn
        // after the selected color changes.
        mAdapter.setSelectedColor(color);
        mAdapter.notifyDataSetChanged();
        mGridView.setSelection(selection);
    }

    public void setListener(OnColorAllListener listener) {

        mListener = listener;
    }

    public interface OnColorAllListener {

        void onSelectedColor(int color);

        void onClose();
    }

    static class ColorAdapter extends BaseAdapter {

        private final int[] mColors;
        /**
         * Holds a color value rather than a position, so every cell whose color equals it shows
         * the check.
         */
        private int mSelectedColor;

        public ColorAdapter(int[] colors) {

            mColors = colors;
            mSelectedColor = -1;
        }

        @Override
        public int getCount() {

            return mColors.length;
        }

        @Override
        public Object getItem(int i) {

            return mColors[i];
        }

        @Override
        public long getItemId(int i) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Cells are recycled, so the check visibility below is set in both branches to clear a
            // mark left by an earlier color.
            if (convertView == null) {

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_colorall, parent, false);
            }

            ImageView colorImageView = convertView.findViewById(R.id.colorall_imageview);
            ImageView checkImageView = convertView.findViewById(R.id.colorall_check);

            colorImageView.setBackgroundColor(mColors[position]);

            if (mSelectedColor == mColors[position]) {

                checkImageView.setVisibility(View.VISIBLE);

            } else {

                checkImageView.setVisibility(View.GONE);
            }

            return convertView;
        }

        public void setSelectedColor(int color) {

            mSelectedColor = color;
        }
    }
}
