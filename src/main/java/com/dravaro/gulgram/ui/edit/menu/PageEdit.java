/*
 * Lays out up to three menu buttons, each with a label and an optional subtitle, and reports which
 * label was tapped through OnPageEditListener. setMenu fills the buttons from a string array and
 * stores each label as its button's tag; a tap reads the tag and passes it to onSelected. init
 * reads the font and colour menu labels from resources so that setMenu can give those two entries
 * their subtitle.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravaro.gulgram.R;

import java.util.ArrayList;
import java.util.List;

public class PageEdit extends LinearLayout {
    public static final int COLUMN_COUNT = 3;
    /**
     * Localised labels compared with menu entries in setMenu; init loads them before setMenu can
     * run.
     */
    private String mFontString;
    private String mColorString;

    private List<LinearLayout> mButtons;
    private List<TextView> mTexts;
    private List<TextView> mSubTexts;
    private OnPageEditListener mListener;

    public PageEdit(Context context) {
        super(context);
        init();
    }

    public PageEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.page_edit_detail_edit_menu, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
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

        mFontString = getResources().getString(R.string.edit_menu_font);
        mColorString = getResources().getString(R.string.edit_menu_color);
    }

    /**
     * Non-String tags are dropped, and a tap made while no listener is set does nothing.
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
        // Entries past the third are ignored; with fewer entries the remaining buttons stay
        // INVISIBLE and still take up space.
        final int length = Math.min(menus.length, COLUMN_COUNT);
        for (View btn : mButtons) {
            btn.setVisibility(INVISIBLE);
        }

        for (int i = 0; i < length; i++) {
            // An entry equal to the font label gets "& " plus the size string as its subtitle, one
            // equal to the colour label gets "& " plus the align string, and any other entry hides
            // the subtitle with GONE.
            String pref = "& ";

            // equals is called on the entry itself, so every entry used must be non-null.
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

}
