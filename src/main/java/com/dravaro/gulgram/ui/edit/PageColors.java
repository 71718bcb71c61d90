/*
 * One page of up to five color swatches, each with a check mark that is shown when its color
 * equals the selected one. setColors hides all five buttons, then fills the first min(length, 5)
 * with a background color and an Integer tag holding that color. A click reads the tag back and
 * passes the color to the listener. Buttons that never receive a tag report nothing.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;

import java.util.ArrayList;
import java.util.List;

public class PageColors extends LinearLayout {

    public static final int COLUMN_COUNT = 5;

    private List<View> mButtons;
    private List<ImageView> mCheckedViews;
    private OnColorSelectedListener mListener;

    public interface OnColorSelectedListener {
        void onViewAll();
        void onSelected(int color);
    }

    public PageColors(Context context) {
        super(context);
        init();
    }

    public PageColors(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageColors(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.page_edit_detail_color, this);

        this.setOrientation(HORIZONTAL);

        mButtons = new ArrayList<>(COLUMN_COUNT);
        // Order matters: the index of each button pairs it with the check view at the same index
        // in mCheckedViews.
        mButtons.add(findViewById(R.id.imagebttton1));
        mButtons.add(findViewById(R.id.imagebttton2));
        mButtons.add(findViewById(R.id.imagebttton3));
        mButtons.add(findViewById(R.id.imagebttton4));
        mButtons.add(findViewById(R.id.imagebttton5));

        mCheckedViews = new ArrayList<>(COLUMN_COUNT);
        mCheckedViews.add((ImageView) findViewById(R.id.checkview1));
        mCheckedViews.add((ImageView) findViewById(R.id.checkview2));
        mCheckedViews.add((ImageView) findViewById(R.id.checkview3));
        mCheckedViews.add((ImageView) findViewById(R.id.checkview4));
        mCheckedViews.add((ImageView) findViewById(R.id.checkview5));

        mButtons.get(0).setOnClickListener(v -> onMenuClick(v.getTag()));
        mButtons.get(1).setOnClickListener(v -> onMenuClick(v.getTag()));
        mButtons.get(2).setOnClickListener(v -> onMenuClick(v.getTag()));
        mButtons.get(3).setOnClickListener(v -> onMenuClick(v.getTag()));
        mButtons.get(4).setOnClickListener(v -> onMenuClick(v.getTag()));
    }

    private void onMenuClick(Object tag) {
        // Only buttons that setColors has tagged carry an Integer, so taps on untagged buttons are
        // ignored.
        if (tag instanceof Integer) {
            if (mListener != null) {
                mListener.onSelected((int) tag);
            }
        }
    }

    public void setColors(int[] colors, int checkedColor, OnColorSelectedListener listener) {
        mListener = listener;
        // Extra colors beyond five are ignored; with 3 colors, buttons 4 and 5 stay INVISIBLE and
        // still take up their layout space.
        int count = colors.length < COLUMN_COUNT ? colors.length : COLUMN_COUNT;
        for (View view : mButtons) {
            view.setVisibility(View.INVISIBLE);
        }
        for (ImageView imageView : mCheckedViews) {
            imageView.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < count; i++) {
            mButtons.get(i).setBackgroundColor(colors[i]);
            mButtons.get(i).setTag(Integer.valueOf(colors[i]));
            mButtons.get(i).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < count; i++) {
            // The comparison uses the tag just set, so a color listed twice marks both of its
            // swatches.
            if (((int) mButtons.get(i).getTag()) == checkedColor) {
                mCheckedViews.get(i).setVisibility(View.VISIBLE);
            } else {
                mCheckedViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }
}
