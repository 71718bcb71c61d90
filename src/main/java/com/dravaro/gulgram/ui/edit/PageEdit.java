/*
 * One page of up to three edit-menu buttons, each showing a menu label and, for the font and color
 * entries, a second line. setMenu hides all three buttons, then fills the first min(length, 3) and
 * tags each with its label string. A click sends that label to the listener, so callers tell menus
 * apart by the localized text itself.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravaro.gulgram.R;

import java.util.ArrayList;
import java.util.List;

public class PageEdit extends LinearLayout {

    public static final int COLUMN_COUNT = 3;

    List<LinearLayout> mButtons;
    List<TextView> mTexts;
    List<TextView> mSubTexts;
    private MenuEdit.OnMenuSelectedListener mListener;
    private String mFontString;
    private String mColorString;

    public PageEdit(Context context) {
        super(context);
        init();
    }

    public PageEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.page_edit_detail_edit_menu, this);

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        mButtons = new ArrayList<>(COLUMN_COUNT);
        mButtons.add((LinearLayout) findViewById(R.id.edit_menu_1));
        mButtons.add((LinearLayout) findViewById(R.id.edit_menu_2));
        mButtons.add((LinearLayout) findViewById(R.id.edit_menu_3));

        mTexts = new ArrayList<>(COLUMN_COUNT);
        mTexts.add((TextView) findViewById(R.id.edit_menu_1_text));
        mTexts.add((TextView) findViewById(R.id.edit_menu_2_text));
        mTexts.add((TextView) findViewById(R.id.edit_menu_3_text));

        mSubTexts = new ArrayList<>(COLUMN_COUNT);
        mSubTexts.add((TextView) findViewById(R.id.edit_menu_1_text_sub));
        mSubTexts.add((TextView) findViewById(R.id.edit_menu_2_text_sub));
        mSubTexts.add((TextView) findViewById(R.id.edit_menu_3_text_sub));

        mButtons.get(0).setOnClickListener(v -> onMenuClick(v.getTag()));
        mButtons.get(1).setOnClickListener(v -> onMenuClick(v.getTag()));
        mButtons.get(2).setOnClickListener(v -> onMenuClick(v.getTag()));

        // Loaded once in init and compared with equals in setMenu to decide which entries get a
        // second line.
        mFontString = getResources().getString(R.string.edit_menu_font);
        mColorString = getResources().getString(R.string.edit_menu_color);
    }

    void onMenuClick(Object tag) {
        // Only buttons filled by setMenu have a String tag; others pass nothing to the listener.
        if (tag instanceof String) {
            if (mListener != null) {
                mListener.onSelected((String) tag);
            }
        }
    }

    public void setMenu(String[] menu, MenuEdit.OnMenuSelectedListener listener) {
        mListener = listener;
        // Entries past the third are ignored; with two entries the third button stays INVISIBLE
        // and keeps its space.
        int count = menu.length < COLUMN_COUNT ? menu.length : COLUMN_COUNT;
        for (View view : mButtons) {
            view.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < count; i++) {
            String drawerMenu = null;
            // The font entry gets "& size" and the color entry gets "& align" as a second line;
            // any other entry hides that line with GONE, so a reused button loses an old label.
            if (menu[i].equals(mFontString)) {
                drawerMenu = "& " + getResources().getString(R.string.edit_attr_size);
                mSubTexts.get(i).setText(drawerMenu);
                mSubTexts.get(i).setVisibility(View.VISIBLE);
            } else if (menu[i].equals(mColorString)) {
                drawerMenu = "& " + getResources().getString(R.string.edit_attr_align);
                mSubTexts.get(i).setText(drawerMenu);
                mSubTexts.get(i).setVisibility(View.VISIBLE);
            } else {
                mSubTexts.get(i).setVisibility(View.GONE);
            }
            mTexts.get(i).setText(menu[i]);
            mButtons.get(i).setTag(menu[i]);
            mButtons.get(i).setVisibility(View.VISIBLE);
        }
    }
}
