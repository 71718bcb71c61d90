/*
 * Shows one page of up to three font samples in a row and checks the sample whose index matches
 * the current font key; setFonts fills the page from the list passed in.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontKey;

import java.util.ArrayList;
import java.util.List;

public class PageFont extends LinearLayout {
	public static final int FONT_PAGE_ITEM_COUNT = 3;
	List<ItemFont> mItems;

	public PageFont(Context context) {
		super(context);
		init();
	}
	public PageFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public PageFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init() {
		inflate(getContext(), R.layout.page_edit_detail_font, this);
		mItems = new ArrayList<>();
		mItems.add((ItemFont) findViewById(R.id.itemfont1));
		mItems.add((ItemFont) findViewById(R.id.itemfont2));
		mItems.add((ItemFont) findViewById(R.id.itemfont3));
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setFonts(List<FontData> fonts, int key, ItemFont.OnClickListener listener) {
		// A null list returns early and leaves the items as they were.
		if (fonts == null) {
			return;
		}
		// The key is split into a subset, used to render every sample, and a font index, compared
		// with each FontData's index.
		int subset = FontKey.getSubset(key);
		int font = FontKey.getIndex(key);

		// Every item is hidden first so slots past the list's end stay hidden; INVISIBLE keeps
		// their width in the row.
		for (int i = 0; i < mItems.size(); i++) {
			mItems.get(i).setVisibility(INVISIBLE);
		}
		for (int i = 0; i < fonts.size(); i++) {
			mItems.get(i).setFont(fonts.get(i), subset);
			mItems.get(i).setCallBack(listener);
			mItems.get(i).setVisibility(VISIBLE);
			if (fonts.get(i).getIndex() == font) {
				mItems.get(i).setChecked(true);
			} else {
				mItems.get(i).setChecked(false);
			}
		}
	}
}
