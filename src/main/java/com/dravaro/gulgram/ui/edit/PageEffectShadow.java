/*
 * Edits a TextData's shadow: blur radius, one diagonal offset and colour. setTextData stores the
 * data, fills the seek bars and colour swatch from it and installs seek listeners; the colour
 * dialog wired in init writes into that same stored data. Each change updates the data, refreshes
 * its label or swatch and notifies the update listener.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.TextData;
import com.dravaro.gulgram.view.DialogColor;

public class PageEffectShadow extends LinearLayout {
	private MenuEffect.OnUpdateListener mListener;
	private SeekBar mSizeSeek;
	private TextView mSizeText;
	private SeekBar mPosSeek;
	private TextView mPosText;
	private View mColorView;

	/**
	 * Shared by the seek listeners and the colour dialog; assigned in setTextData.
	 */
	private TextData mTextData;

	public PageEffectShadow(Context context) {
		super(context);
		init();
	}
	public PageEffectShadow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public PageEffectShadow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init() {
		inflate(getContext(), R.layout.page_edit_detail_effect_shadow, this);
		setOrientation(VERTICAL);
		// elements
		mSizeSeek = (SeekBar)findViewById(R.id.shadow_size_seekbar);
		mSizeText = (TextView)findViewById(R.id.shadow_size_text);
		mPosSeek = (SeekBar)findViewById(R.id.shadow_pos_seekbar);
		mPosText = (TextView)findViewById(R.id.shadow_pos_text);
		mColorView = findViewById(R.id.shadow_color_view);
		findViewById(R.id.shadow_color_btn).setOnClickListener(view -> new DialogColor(getContext()) {
			@Override
			protected void update(int color) {
				mTextData.setShadowcolor(color);
				mColorView.setBackgroundColor(color);
				if (mListener != null) {
					mListener.onUpdate();
				}
			}
		}.show());
	}
	public PageEffectShadow setTextData(TextData data) {
		mTextData = data;

		int shadowColor = data.getShadowcolor();
		float radius = data.getShadowradius();
		float pos = data.getShadowx();

		// Radius uses progress 0 to 20; a fractional radius is truncated, so 3.7 shows as 3.
		mSizeSeek.setMax(20);
		mSizeSeek.setProgress((int)radius);
		mSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				mTextData.setShadowradius(i);
				mSizeText.setText(String.valueOf(i));
				if (mListener != null) {
					mListener.onUpdate();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		mSizeText.setText(String.valueOf((int)radius));

		mPosSeek.setMax(10);
		// Offset progress 0 to 10 maps to -5 to 5. Only shadow x is read back, and x and y are
		// both written the same value, so the shadow moves along the diagonal; progress 8 sets
		// both to 3.
		mPosSeek.setProgress((int)pos + 5);
		mPosSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				mTextData.setShadowx(i - 5);
				mTextData.setShadowy(i - 5);
				mPosText.setText(String.valueOf(i - 5));
				if (mListener != null) {
					mListener.onUpdate();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		// The label shows the offset itself, not the shifted progress.
		mPosText.setText(String.valueOf((int)pos));

		mColorView.setBackgroundColor(shadowColor);

		return this;
	}
	public PageEffectShadow setUpdateListener(MenuEffect.OnUpdateListener listener) {
		mListener = listener;
		return this;
	}
}
