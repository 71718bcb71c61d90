/*
 * Builds the spacing section of the text-effect editor, with one slider for line spacing and one
 * for letter spacing, each mapped to a float in TextData and shown with two decimals. setTextData
 * loads the stored values and attaches listeners, and each slider move writes the value back and
 * calls the optional update listener.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.TextData;

import java.util.Locale;

public class PageEffectSpacing extends LinearLayout {
    private MenuEffect.OnUpdateListener mListener;
    private TextData mTextData;

    private SeekBar mLineSpaceSeek;
    private TextView mLineSpaceText;

    private LinearLayout mSpacingLetterLayout;
    private SeekBar mLetterSpaceSeek;
    private TextView mLetterSpaceText;

    public PageEffectSpacing(Context context) {
        super(context);
        init();
    }

    public PageEffectSpacing(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageEffectSpacing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from each constructor, so the slider and label fields are set before setTextData uses
     * them.
     */
    private void init() {
        inflate(getContext(), R.layout.page_edit_detail_effect_spacing, this);
        setOrientation(LinearLayout.VERTICAL);

        mLineSpaceSeek = findViewById(R.id.spacing_line_seekbar);
        mLineSpaceText = findViewById(R.id.spacing_line_text);
        mSpacingLetterLayout = findViewById(R.id.spacing_letter_layout);
        mLetterSpaceSeek = findViewById(R.id.spacing_letter_seekbar);
        mLetterSpaceText = findViewById(R.id.spacing_letter_text);
    }

    public PageEffectSpacing setTextData(TextData data) {
        mTextData = data;

        float lineSpace = mTextData.getLinespacing();
        float letterSpace = mTextData.getLetterspacing();

        // line-space
        mLineSpaceSeek.setMax(20);
        // Line spacing is stored in tenths: 1.2 becomes progress 12, and the 0 to 20 range covers
        // 0.0 to 2.0. The cast truncates, so 1.25 also becomes 12.
        mLineSpaceSeek.setProgress((int)(lineSpace * 10));
        mLineSpaceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reverses the scaling: progress 15 gives 1.5, shown as "1.50" with the default
                // locale's decimal mark.
                float ratio = ((float)progress) / 10f;
                mTextData.setLinespacing(ratio);
                mLineSpaceText.setText(String.format(Locale.getDefault(), "%.2f", ratio));
                if (mListener != null) {
                    mListener.onUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        // The listener is attached after setProgress, so the starting label is written here, from
        // the stored value rather than the truncated one.
        mLineSpaceText.setText(String.format(Locale.getDefault(), "%.2f", lineSpace));

        // letter-space
        mLetterSpaceSeek.setMax(20);
        // Offset by 10 so negative spacing fits: -0.3 becomes progress 7 and 0 becomes 10, so the
        // range 0 to 20 covers -1.0 to 1.0.
        mLetterSpaceSeek.setProgress(10 + (int)(letterSpace * 10));
        mLetterSpaceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 7 gives (7 - 10) / 10 = -0.3.
                float ratio = ((float)(progress - 10)) / 10f;
                mTextData.setLetterspacing(ratio);
                mLetterSpaceText.setText(String.format(Locale.getDefault(), "%.2f", ratio));
                if (mListener != null) {
                    mListener.onUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        mLetterSpaceText.setText(String.format(Locale.getDefault(), "%.2f", letterSpace));

        return this;
    }

    public PageEffectSpacing setUpdateListener(MenuEffect.OnUpdateListener listener) {
        mListener = listener;
        return this;
    }
}
