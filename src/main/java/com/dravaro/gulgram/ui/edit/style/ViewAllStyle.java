/*
 * Full-screen panel that lists every photo style in a grid and reports which one the user picks.
 * init inflates the layout and connects the grid click and the back button to the listener.
 * Nothing is listed until setViewParams installs an adapter built from the shared background
 * bitmap provider, the current selection and the title color. StyleAdapter renders each entry as
 * an ItemStyle and passes every cell the same bitmap, selected style and color.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.edit.EditConfig;
import com.dravaro.gulgram.ui.edit.util.BackGroundBitmapProvider;

public class ViewAllStyle extends LinearLayout {

	public interface OnStyleAllListener {
		void onSelected(int styleId);
		void onClose();
	}

	/**
	 * Style ids in grid order; a grid position indexes directly into this array.
	 */
	private int[] mStyles;
	private GridView mGridView;

	private OnStyleAllListener mListener;

	public ViewAllStyle(Context context) {
		super(context);
		init();
	}

	public ViewAllStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewAllStyle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_viewall_style, this);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOrientation(VERTICAL);
		setBackgroundResource(R.color.background_white);

		mStyles = EditConfig.PHOTO_STYLE;
		mGridView = findViewById(R.id.grid_view);
		mGridView.setOnItemClickListener((parent, view, position, id) -> {
			// Clicks that arrive before setViewParams supplies a listener are ignored.
			if (mListener != null && mStyles != null) {
				mListener.onSelected(mStyles[position]);
			}
		});
		findViewById(R.id.back_btn).setOnClickListener(v -> {
			if (mListener != null) {
				mListener.onClose();
			}
		});
	}

	/**
	 * Must be called to fill the grid; each call replaces the listener and builds a new adapter.
	 */
	public void setViewParams(int currentStyleID, int currentStyleColor, int bitmapType, int titleColor, OnStyleAllListener listener) {
		BackGroundBitmapProvider bitmapProvider = BackGroundBitmapProvider.getInstance();
		Bitmap currentBitmap;
		// bitmapType 1 selects the blurred background
		if (bitmapType == 1) {
			currentBitmap = bitmapProvider.getBitmapMiniBlur();
		} else {
			currentBitmap = bitmapProvider.getBitmapMini();
		}

		// The style type is read from the same provider that supplied the bitmap.
		StyleType styleType = bitmapProvider.getStyleType();

		mListener = listener;
		mGridView.setAdapter(new StyleAdapter(styleType, currentBitmap, mStyles, currentStyleID, currentStyleColor, titleColor));
	}

	static class StyleAdapter extends BaseAdapter {
		private final StyleType mStyleType;
		private final Bitmap mBitmap;
		private final int[] mStyles;
		private final int mSelectedColor;
		private final int mSelectedStyle;
		private final int mTextColor;

		public StyleAdapter(StyleType styleType, Bitmap currentBitmap, int[] styles, int currentStyle, int currentColor, int titleColor) {
			super();
			mStyleType = styleType;
			mBitmap = currentBitmap;
			mStyles = styles;
			mSelectedColor = currentColor;
			mSelectedStyle = currentStyle;
			mTextColor = titleColor;
		}

		@Override
		public int getCount() {
			return mStyles.length;
		}

		@Override
		public Integer getItem(int position) {
			return mStyles[position];
		}

		@Override
		public long getItemId(int position) {
			// The style id also serves as the row id.
			return mStyles[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemStyle item;
			// Recycled cells are reused, and the cast assumes the grid only holds views that this
			// adapter created.
			if (convertView == null) {
				item = new ItemStyle(parent.getContext());
			} else {
				item = (ItemStyle) convertView;
			}
			item.setStyle(mStyleType, mBitmap, mStyles[position], mSelectedColor, mTextColor, mSelectedStyle);
			return item;
		}
	}
}
