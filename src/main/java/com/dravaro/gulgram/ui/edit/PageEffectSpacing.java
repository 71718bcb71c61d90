/*
 * Edits a TextData's line and letter spacing with two seek bars. setTextData stores the data and
 * maps each current value onto its bar. The listeners then write each move back to the stored
 * TextData, show the value to two decimals and notify the update listener.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.TextData;

import java.util.Locale;

public class PageEffectSpacing extends LinearLayout {
	private MenuEffect.OnUpdateListener mListener;
	private SeekBar mLineSpaceSeek;
	private TextView mLineSpaceText;
	private LinearLayout mSpacingLetterLayout;
	private SeekBar mLetterSpaceSeek;
	private TextView mLetterSpaceText;

	private TextData mTextData;


	public PageEffectSpacing(Context context) {
		super(context);
		init();
	}
	public PageEffectSpacing(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public PageEffectSpacing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init() {
		inflate(getContext(), R.layout.page_edit_detail_effect_spacing, this);
		setOrientation(VERTICAL);

		mLineSpaceSeek = (SeekBar)findViewById(R.id.spacing_line_seekbar);
		mLineSpaceText = (TextView)findViewById(R.id.spacing_line_text);

		mSpacingLetterLayout = (LinearLayout) findViewById(R.id.spacing_letter_layout);
		mLetterSpaceSeek = (SeekBar)findViewById(R.id.spacing_letter_seekbar);
		mLetterSpaceText = (TextView)findViewById(R.id.spacing_letter_text);
	}
	public PageEffectSpacing setTextData(TextData data) {
		mTextData = data;
		float lineSpacing = data.getLinespacing();
		float letterSpacing = data.getLetterspacing();

		mLineSpaceSeek.setMax(20);
		// Line spacing moves in 0.1 steps over progress 0 to 20, so 0.0 to 2.0; a stored 1.2 gives
		// progress 12, and progress 15 writes 1.50.
		mLineSpaceSeek.setProgress((int) (lineSpacing * 10));
		mLineSpaceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				float value = i / 10.0f;
				mTextData.setLinespacing(value);
				String text = String.format(Locale.getDefault(), "%.2f", value);
				mLineSpaceText.setText(text);
				if (mListener != null) {
					mListener.onUpdate();
				}

			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		mLineSpaceText.setText(String.format(Locale.getDefault(), "%.2f", lineSpacing));

		mLetterSpaceSeek.setMax(20);
		// Letter spacing is centred on progress 10, so 0 to 20 maps to -1.0 to 1.0; a stored 0.5
		// gives progress 15, and progress 7 writes -0.30.
		mLetterSpaceSeek.setProgress((int) (letterSpacing * 10) + 10);
		mLetterSpaceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				float value = (i - 10) / 10.0f;
				mTextData.setLetterspacing(value);
				mLetterSpaceText.setText(String.format(Locale.getDefault(), "%.2f", value));
				if (mListener != null) {
					mListener.onUpdate();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		mLetterSpaceText.setText(String.format(Locale.getDefault(), "%.2f", letterSpacing));

		// TextView letter spacing needs API level 21, so older devices hide the whole row even
		// though its bar is still bound above.
		if (Build.VERSION.SDK_INT < 21) {
			mSpacingLetterLayout.setVisibility(GONE);
		}

		return this;
	}
	public PageEffectSpacing setUpdateListener(MenuEffect.OnUpdateListener listener) {
		mListener = listener;
		return this;
	}
}
