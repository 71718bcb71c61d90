/*
 * Offers the same three-button menu as PageEdit, with back and forward indicator arrows for
 * paging. setMenu fills the buttons and stores each label as its tag; tapping a button reports
 * that label through onSelected, and tapping an arrow calls onPrePage or onNextPage. setPage only
 * changes which arrows show. The view keeps no page number, so the owner of the listener must
 * track the page and call setPage after each change.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravaro.gulgram.R;

import java.util.ArrayList;
import java.util.List;

public class PageEditSmall extends LinearLayout {
    public static final int COLUMN_COUNT = 3;
    private String mFontString;
    private String mColorString;

    List<LinearLayout> mButtons;
    List<TextView> mTexts;
    List<TextView> mSubTexts;
    ImageView mIndecatorBefore;
    ImageView mIndecatorNext;
    private OnPageEditListener mListener;

    public PageEditSmall(Context context) {
        super(context);
        init();
    }

    public PageEditSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageEditSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.page_edit_detail_edit_menu_small, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setupView();
        mFontString = getResources().getString(R.string.edit_menu_font);
        mColorString = getResources().getString(R.string.edit_menu_color);
    }

    /**
     * Looks up the child views and wires their clicks; the handlers read mListener when tapped, so
     * taps made before setMenu supplies a listener do nothing.
     */
    private void setupView() {
        mIndecatorBefore = findViewById(R.id.indicator_before);
        mIndecatorNext = findViewById(R.id.indicator_next);

        mButtons = new ArrayList<>(COLUMN_COUNT);
        mButtons.add(findViewById(R.id.edit_menu_1));
        mButtons.add(findViewById(R.id.edit_menu_2));
        mButtons.add(findViewById(R.id.edit_menu_3));

        mTexts = new ArrayList<>(COLUMN_COUNT);
        mTexts.add(findViewById(R.id.edit_menu_1_text));
        mTexts.add(findViewById(R.id.edit_menu_2_text));
        mTexts.add(findViewById(R.id.edit_menu_3_text));

        mSubTexts = new ArrayList<>(COLUMN_COUNT);
        mSubTexts.add(findViewById(R.id.edit_menu_1_text_sub));
        mSubTexts.add(findViewById(R.id.edit_menu_2_text_sub));
        mSubTexts.add(findViewById(R.id.edit_menu_3_text_sub));

        mButtons.get(0).setOnClickListener(view -> onMenuClick(view.getTag()));
        mButtons.get(1).setOnClickListener(view -> onMenuClick(view.getTag()));
        mButtons.get(2).setOnClickListener(view -> onMenuClick(view.getTag()));

        mIndecatorBefore.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onPrePage();
            }
        });

        mIndecatorNext.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onNextPage();
            }
        });
    }

    /**
     * Non-String tags are dropped, and taps made while no listener is set do nothing.
     */
    private void onMenuClick(Object data) {
        if (data instanceof String) {
            if (mListener != null) {
                mListener.onSelected((String) data);
            }
        }
    }

    public void setMenu(@NonNull String[] menus, OnPageEditListener listener) {
        mListener = listener;
        // Entries past the third are ignored; with fewer entries the spare buttons stay INVISIBLE
        // but keep their space.
        final int length = Math.min(menus.length, COLUMN_COUNT);
        for (View btn : mButtons) {
            btn.setVisibility(INVISIBLE);
        }

        for (int i = 0; i < length; i++) {
            String pref = "& ";

            // Font and colour entries get an "& " subtitle naming size or align, and other entries
            // hide it; a null entry would throw here.
            if (menus[i].equals(mFontString)) {
                String string = pref + getResources().getString(R.string.edit_attr_size);
                mSubTexts.get(i).setText(string);
                mSubTexts.get(i).setVisibility(VISIBLE);

            } else if (menus[i].equals(mColorString)) {
                String string = pref + getResources().getString(R.string.edit_attr_align);
                mSubTexts.get(i).setText(string);
                mSubTexts.get(i).setVisibility(VISIBLE);
            }
            else {
                mSubTexts.get(i).setVisibility(GONE);
            }

            mTexts.get(i).setText(menus[i]);
            mButtons.get(i).setTag(menus[i]);
            mButtons.get(i).setVisibility(VISIBLE);
        }
    }

    /**
     * Pages are zero-based. With max 3, page 0 hides the back arrow, page 2 hides the forward
     * arrow and page 1 shows both; with max 1 both are hidden. Both arrows are made visible first
     * so that one hidden by an earlier call does not stay hidden. INVISIBLE rather than GONE keeps
     * the menu buttons from shifting.
     */
    public void setPage(int page, int max) {
        mIndecatorBefore.setVisibility(VISIBLE);
        mIndecatorNext.setVisibility(VISIBLE);

        if (page == 0) {
            mIndecatorBefore.setVisibility(INVISIBLE);
        }

        if (page == max - 1) {
            mIndecatorNext.setVisibility(INVISIBLE);
        }
    }

}
