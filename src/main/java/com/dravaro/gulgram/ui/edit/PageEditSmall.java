/*
 * A horizontal strip that shows one page of an edit menu: up to three labelled buttons between
 * previous and next arrows. setMenu fills the buttons and stores each label as its button's tag,
 * so a tap hands that label to the listener through onMenuClick. setPage records the parent menu,
 * hides any arrow with no page beyond it, and arrow taps go to that parent.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravaro.gulgram.R;

import java.util.ArrayList;
import java.util.List;

public class PageEditSmall extends LinearLayout {
	public static final int COLUMN_COUNT = 3;
	/**
	 * Parallel lists: index i in mButtons, mTexts and mSubTexts is the same column, filled from
	 * edit_menu_1 to edit_menu_3.
	 */
	List<LinearLayout> mButtons;
	List<TextView> mTexts;
	List<TextView> mSubTexts;
	private MenuEdit.OnMenuSelectedListener mListener;
	ImageView mIndecatorBefore;
	ImageView mIndecatorNext;
	private String mFontString;
	private String mColorString;

	/**
	 * Set only by setPage; before that, arrow taps do nothing.
	 */
	MenuBase mParent;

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
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setupView();

		// Cached so setMenu can spot these two entries by exact string equality with the localized
		// text.
		mFontString = getResources().getString(R.string.edit_menu_font);
		mColorString = getResources().getString(R.string.edit_menu_color);
	}
	private void setupView() {
		mIndecatorBefore = (ImageView)findViewById(R.id.indicator_before);
		mIndecatorNext = (ImageView)findViewById(R.id.indicator_next);

		mButtons = new ArrayList<>(COLUMN_COUNT);
		mButtons.add((LinearLayout)findViewById(R.id.edit_menu_1));
		mButtons.add((LinearLayout)findViewById(R.id.edit_menu_2));
		mButtons.add((LinearLayout)findViewById(R.id.edit_menu_3));

		mTexts = new ArrayList<>(COLUMN_COUNT);
		mTexts.add((TextView)findViewById(R.id.edit_menu_1_text));
		mTexts.add((TextView)findViewById(R.id.edit_menu_2_text));
		mTexts.add((TextView)findViewById(R.id.edit_menu_3_text));

		mSubTexts = new ArrayList<>(COLUMN_COUNT);
		mSubTexts.add((TextView)findViewById(R.id.edit_menu_1_text_sub));
		mSubTexts.add((TextView)findViewById(R.id.edit_menu_2_text_sub));
		mSubTexts.add((TextView)findViewById(R.id.edit_menu_3_text_sub));

		// The tag is read at click time, so a later setMenu call retargets the buttons without new
		// listeners.
		mButtons.get(0).setOnClickListener(view -> onMenuClick(view.getTag()));
		mButtons.get(1).setOnClickListener(view -> onMenuClick(view.getTag()));
		mButtons.get(2).setOnClickListener(view -> onMenuClick(view.getTag()));

		mIndecatorBefore.setOnClickListener(view -> {
			if(mParent != null) {
				mParent.onPageBefore();
			}
		});

		mIndecatorNext.setOnClickListener(view -> {
			if(mParent != null) {
				mParent.onPageNext();
			}
		});
	}


	/**
	 * A tap on a button with no String tag, or before any listener is set, is ignored.
	 */
	void onMenuClick(Object tag) {
		if(tag instanceof String) {
			if(mListener != null) {
				mListener.onSelected((String)tag);
			}
		}
	}
	public void setMenu(String[] menu, MenuEdit.OnMenuSelectedListener listener) {
		mListener = listener;
		// Entries past three are dropped; five entries show only the first three.
		int count = menu.length < COLUMN_COUNT ? menu.length : COLUMN_COUNT;
		// INVISIBLE rather than GONE keeps each unused column's space, so one entry still sits in
		// a three-column layout.
		for (View button : mButtons) {
			button.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < count; i++) {


			// The font entry gets an "& size" sub-caption and the colour entry an "& align" one;
			// other entries drop the sub-caption entirely.
			if(menu[i].equals(mFontString))
			{
				String msg = getResources().getString(R.string.edit_attr_size);
				msg = "& " + msg;
				mSubTexts.get(i).setText(msg);
				mSubTexts.get(i).setVisibility(VISIBLE);
			}
			else if(menu[i].equals(mColorString))
			{
				String msg = getResources().getString(R.string.edit_attr_align);
				msg = "& " + msg;
				mSubTexts.get(i).setText(msg);
				mSubTexts.get(i).setVisibility(VISIBLE);
			}
			else
			{
				mSubTexts.get(i).setVisibility(View.GONE);
			}



			mTexts.get(i).setText(menu[i]);
			mButtons.get(i).setTag(menu[i]);
			mButtons.get(i).setVisibility(View.VISIBLE);

		}
	}

	public void setPage(MenuBase parent, int page, int total) {
		mParent = parent;
		// Both arrows are reset first because the view may be reused for a different page.
		mIndecatorBefore.setVisibility(View.VISIBLE);
		mIndecatorNext.setVisibility(View.VISIBLE);
		if(page == 0) {
			mIndecatorBefore.setVisibility(View.INVISIBLE);
		}
		// With total 1, page 0 is both first and last, so both arrows hide; page 2 of 5 keeps
		// both.
		if(page == total - 1) {
			mIndecatorNext.setVisibility(View.INVISIBLE);
		}
	}
}
