/*
 * Binds one TextData's opacity, rotation and font variant to two seek bars and a style button.
 * setTextData loads the current values into the controls and installs listeners that write each
 * change straight back into that TextData, refresh the matching label and call the update
 * listener. mListener is read at event time, so setUpdateListener may come before or after
 * setTextData.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.TextData;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.view.DialogFontVariant;

import java.util.Locale;

public class PageEffectOption extends LinearLayout {
	private MenuEffect.OnUpdateListener mListener;

	SeekBar mTransSeek;
	TextView mTransText;
	SeekBar mRotateSeek;
	TextView mRotateText;
	private Button mStyleBtn;

	private String[] mStyleTexts;

	public PageEffectOption(Context context) {
		super(context);
		init();
	}
	public PageEffectOption(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public PageEffectOption(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init() {
		inflate(getContext(), R.layout.page_edit_detail_effect_option, this);
		setOrientation(VERTICAL);
		// elements
		mTransSeek = (SeekBar)findViewById(R.id.page_effect_trans_seek);
		mTransText = (TextView)findViewById(R.id.page_effect_trans_text);
		mRotateSeek = (SeekBar)findViewById(R.id.page_effect_rotate_seekbar);
		mRotateText = (TextView)findViewById(R.id.page_effect_rotate_text);
		mStyleBtn = (Button)findViewById(R.id.page_effect_style_btn);
		mStyleTexts = getResources().getStringArray(R.array.font_variant);
	}

	public PageEffectOption setTextData(TextData data) {
		int alpha = data.getAlpha();
		// Opacity maps one to one onto progress 0 to 255, so the label shows the raw alpha.
		mTransSeek.setMax(255);
		mTransSeek.setProgress(alpha);
		mTransSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				data.setAlpha(i);
				String text = String.format(Locale.getDefault(), "%d", i);
				mTransText.setText(text);
				if (mListener != null) {
					mListener.onUpdate();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		mTransText.setText(String.format(Locale.getDefault(), "%d", alpha));

		// Rotation moves in 10-degree steps: progress 0 to 36 maps to -180 to 180 through
		// (progress - 18) * 10. A stored 95 becomes 9, progress 27, and the label reads 90.
		int degree = data.getDegree() / 10;
		mRotateSeek.setMax(36);
		mRotateSeek.setProgress(degree + 18);
		mRotateSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				i = (i - 18) * 10;
				data.setDegree(i);
				String text = String.format(Locale.getDefault(), "%d", i);
				mRotateText.setText(text);
				if (mListener != null) {
					mListener.onUpdate();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		mRotateText.setText(String.format(Locale.getDefault(), "%d", degree * 10));

		mStyleBtn.setOnClickListener(view -> {
			// The dialog only reports the chosen font key; storing it, relabelling the button and
			// notifying happen here.
			DialogFontVariant dialog = new DialogFontVariant(getContext()) {
				@Override
				protected void update(int fontkey) {
					data.setFontkey(fontkey);
					int variant = FontKey.getVariant(fontkey);
					// Variants count from 1, so variant 1 picks the first entry of the
					// font_variant array.
					mStyleBtn.setText(mStyleTexts[variant - 1]);
					if (mListener != null) {
						mListener.onUpdate();
					}
				}
			};
			dialog.setFontData(data.getFontkey());
			dialog.show();
		});
		int variant = FontKey.getVariant(data.getFontkey());
		mStyleBtn.setText(mStyleTexts[variant - 1]);
		return this;
	}

	public PageEffectOption setUpdateListener(MenuEffect.OnUpdateListener listener) {
		mListener = listener;
		return this;
	}
}
