/*
 * Shows one row of up to three style buttons for the text style picker. setStyles draws each
 * button from the shared background provider's style type and thumbnail, blurred when option is 1,
 * and stores the listener. A tap reports the button's style to the listener and then moves the
 * check mark across the visible buttons.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.edit.style.ItemStyle;
import com.dravaro.gulgram.ui.edit.style.StyleType;
import com.dravaro.gulgram.ui.edit.util.BackGroundBitmapProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 스타일 선택 아이템 리스트
 */
public class PageStyle extends LinearLayout {

    /**
     * Buttons per row; it matches the three views added below, since setStyles indexes mButtons up
     * to this count.
     */
    public static final int COLUMN_COUNT = 3;

    private OnPageStyleListener mListener;
    private final List<ItemStyle> mButtons;

    public PageStyle(Context context) {
        this(context, null);
    }
    public PageStyle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public PageStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.item_edit_detail_style, this);
        setOrientation(HORIZONTAL);
        // Button order here is the order of styles[], so styles[0] goes to the first view.
        mButtons = new ArrayList<>(COLUMN_COUNT);
        mButtons.add(findViewById(R.id.style_item1_view));
        mButtons.add(findViewById(R.id.style_item2_view));
        mButtons.add(findViewById(R.id.style_item3_view));

        mButtons.get(0).setOnClickListener(this::selectStyle);
        mButtons.get(1).setOnClickListener(this::selectStyle);
        mButtons.get(2).setOnClickListener(this::selectStyle);
    }

    public void setStyles(int[] styles, int selectedStyle, int color, int option, int spacing,
                          OnPageStyleListener listener) {
        StyleType type = BackGroundBitmapProvider.getInstance().getStyleType();
        Bitmap bg = (option == 1)
            ? BackGroundBitmapProvider.getInstance().getBitmapMiniBlur()
            : BackGroundBitmapProvider.getInstance().getBitmapMini();

        mListener = listener;

        // All buttons are hidden first so a shorter array, say two styles, leaves the third
        // invisible instead of showing a style from an earlier call. Styles past three are
        // dropped.
        int count = Math.min(styles.length, COLUMN_COUNT);
        for (View btn : mButtons) {
            btn.setVisibility(INVISIBLE);
        }

        for (int i = 0; i < count; i++) {
            mButtons.get(i).setStyle(type, bg, styles[i], color, spacing, selectedStyle);
            mButtons.get(i).setVisibility(VISIBLE);
        }
    }

    /**
     * Clicks from views other than ItemStyle are ignored. The listener is told before the checks
     * change.
     */
    private void selectStyle(View view) {
        if (view instanceof ItemStyle) {
            int style = ((ItemStyle)view).getStyle();
            if (mListener != null) {
                mListener.onSelected(style);
            }

            updateCheck(style);
        }
    }

    /**
     * Hidden buttons are skipped; each visible one is handed the selected style and updates its
     * own check view.
     */
    private void updateCheck(int selected) {
        for (int i = 0; i < mButtons.size(); i++) {
            ItemStyle btn = mButtons.get(i);
            if (btn.getVisibility() == View.VISIBLE) {
                btn.updateCheckView(selected);
            }
        }
    }

    public interface OnPageStyleListener {
        void onSelected(int style);
    }
}
