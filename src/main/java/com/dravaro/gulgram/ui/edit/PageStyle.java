/*
 * A row of three style previews with check marks that shows one page of text styles. setStyles
 * renders each style into an EditImageView, tags it with the style number and checks the one equal
 * to currentStyle. A tap passes that tag through pickStyle to the listener. setBitmap and
 * setTextBitmap push shared images to all three previews.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;

import java.util.ArrayList;
import java.util.List;

public class PageStyle extends LinearLayout {
	public static final int COLUMN_COUNT = 3;
	private OnStyleSelectedListener mListener;
	private List<EditImageView> mButtons;
	/**
	 * The mark at index i belongs to the preview in mButtons at index i.
	 */
	private List<ImageView> mCheckedViews;

	public PageStyle(Context context) {
		super(context);
		init();
	}
	public PageStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public PageStyle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init() {
		inflate(getContext(), R.layout.item_edit_detail_style, this);
		setOrientation(LinearLayout.VERTICAL);
		mButtons = new ArrayList<>(COLUMN_COUNT);
		mButtons.add((EditImageView) findViewById(R.id.styleview1));
		mButtons.add((EditImageView) findViewById(R.id.styleview2));
		mButtons.add((EditImageView) findViewById(R.id.styleview3));

		mCheckedViews = new ArrayList<>(COLUMN_COUNT);
		mCheckedViews.add((ImageView) findViewById(R.id.checkview1));
		mCheckedViews.add((ImageView) findViewById(R.id.checkview2));
		mCheckedViews.add((ImageView) findViewById(R.id.checkview3));

		mButtons.get(0).setOnClickListener(view -> pickStyle(view.getTag()));
		mButtons.get(1).setOnClickListener(view -> pickStyle(view.getTag()));
		mButtons.get(2).setOnClickListener(view -> pickStyle(view.getTag()));
	}

	public void setStyles(int[] styles, int currentStyle, int fontKey, boolean isSerif, OnStyleSelectedListener listener) {
		mListener = listener;
		// Only the first three styles are shown; unused previews and marks stay INVISIBLE.
		int count = styles.length < COLUMN_COUNT ? styles.length : COLUMN_COUNT;
		for (View v : mButtons) {
			v.setVisibility(INVISIBLE);
		}
		for (View v : mCheckedViews) {
			v.setVisibility(INVISIBLE);
		}
		for (int i = 0; i < count; i++) {
			mButtons.get(i).setSampleView(true);
			mButtons.get(i).setStyle(styles[i], fontKey, isSerif);
			mButtons.get(i).setStyleAlpha(EditConfig.GetStyleAlpha(styles[i]));
			mButtons.get(i).setTag(styles[i]);
			mButtons.get(i).setVisibility(VISIBLE);
		}


		for (int i = 0; i < count; i++) {
			// The tag set just above is compared with currentStyle; if no style matches, no mark
			// shows.
			if (currentStyle == (int)mButtons.get(i).getTag()) {
				mCheckedViews.get(i).setVisibility(VISIBLE);
			} else {
				mCheckedViews.get(i).setVisibility(INVISIBLE);
			}
		}
	}

	/**
	 * A tap on a preview without an Integer tag, or before a listener is set, does nothing.
	 */
	public void pickStyle(Object tag) {
		if (tag instanceof Integer) {
			int style = (int)tag;
			if (mListener != null) {
				mListener.onSelected(style);
			}
		}
	}

	public void setBitmap(Bitmap accent, Bitmap base) {
		// Every preview gets the images, hidden ones included.
		for (EditImageView v : mButtons) {
			v.setImageBitmap(accent, base);
		}
	}
	public void setTextBitmap(Bitmap text, int style) {
		for (EditImageView v : mButtons) {
			v.setText(text, style);
		}
	}

	public interface OnStyleSelectedListener {
		void onSelected(int style);
		void onViewAll();
		void onChangeAlpha(int alpha);
	}
}
