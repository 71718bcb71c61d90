/*
 * Shows up to five fixed colour buttons from its layout, marks one as selected and reports taps
 * through OnColorChangeListener. setColors paints the buttons, stores each colour in its button's
 * tag and sets the listener. A tap reads the tag back, moves the check mark with
 * updateSelectedColor, then notifies the listener. mButtons and mCheckedViews are paired by index,
 * so entry i of each belongs to the same cell.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dravaro.gulgram.R;

import java.util.ArrayList;
import java.util.List;

public class PageColors extends LinearLayout {
    /**
     * Number of button slots in the layout; both lists hold exactly this many entries, and colours
     * beyond it are dropped.
     */
    public static final int COLUMN_COUNT = 5;

    private OnColorChangeListener mListener;
    private final List<View> mButtons;
    private final List<ImageView> mCheckedViews;

    public PageColors(Context context) {
        this(context, null);
    }

    public PageColors(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageColors(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.page_edit_detail_color, this);
        setOrientation(HORIZONTAL);

        mButtons = new ArrayList<>(COLUMN_COUNT);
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

        // Each button passes its own tag, so the click handler needs no index.
        mButtons.get(0).setOnClickListener(view -> onMenuClick(view.getTag()));
        mButtons.get(1).setOnClickListener(view -> onMenuClick(view.getTag()));
        mButtons.get(2).setOnClickListener(view -> onMenuClick(view.getTag()));
        mButtons.get(3).setOnClickListener(view -> onMenuClick(view.getTag()));
        mButtons.get(4).setOnClickListener(view -> onMenuClick(view.getTag()));
    }

    /**
     * 컬러를 클릭하면 현재 보일 선택을 업데이트 한다.
     *
     * @param tag color
     */
    private void onMenuClick(Object tag) {
        // Tags that are not Integer are ignored, and no listener call is made for them.
        if (tag instanceof Integer) {
            Integer color = (Integer) tag;
            updateSelectedColor(color);

            if (mListener != null) {
                mListener.onSelectedColor(color);
            }
        }
    }

    public void setColors(@NonNull int[] colors, int color, OnColorChangeListener listener) {
        mListener = listener;
        // Example: seven colours fill all five buttons, while three colours leave buttons 4 and 5
        // hidden.
        final int length = Math.min(colors.length, COLUMN_COUNT);

        // Everything is hidden first so that buttons shown by an earlier, longer call do not stay
        // visible.
        for (View btn : mButtons) {
            btn.setVisibility(INVISIBLE);
        }
        for (ImageView root : mCheckedViews) {
            root.setVisibility(INVISIBLE);
        }

        for (int i = 0; i < length; i++) {
            mButtons.get(i).setBackgroundColor(colors[i]);
            mButtons.get(i).setTag(colors[i]);
            mButtons.get(i).setVisibility(VISIBLE);
        }

        updateSelectedColor(color);
    }

    /**
     * 컬러를 클릭하면 현재 선택된 상태로 표시한다.
     *
     * @param color selected color
     */
    private void updateSelectedColor(int color) {
        // Only visible buttons are compared, since setColors has given those a colour tag. Every
        // visible match gets a mark, and a colour that matches none clears all visible marks.
        for (int i = 0; i < COLUMN_COUNT; i++) {
            if (mButtons.get(i).getVisibility() == VISIBLE) {
                if ((Integer) mButtons.get(i).getTag() == color) {
                    mCheckedViews.get(i).setVisibility(VISIBLE);
                } else {
                    mCheckedViews.get(i).setVisibility(INVISIBLE);
                }
            }
        }
    }
}
