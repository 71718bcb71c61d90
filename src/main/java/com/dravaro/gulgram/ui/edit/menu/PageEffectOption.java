/*
 * Edits the transparency, rotation and font variant of a TextData in place and calls the update
 * listener after each change so the caller can redraw. setTextData loads the current values into
 * two seek bars and a button label, then attaches handlers that write back to the same TextData
 * object. Both setters return this for chaining. The handlers read mListener when they fire, so
 * the listener may be set before or after setTextData.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.TextData;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.view.DialogFontVariant;

import java.util.Locale;

public class PageEffectOption extends LinearLayout {
    private Button mStyleBtn;
    private SeekBar mTransSeek;
    private TextView mTransText;
    private SeekBar mRotateSeek;
    private TextView mRotateText;
    /**
     * Variant names from the font_variant array; they are looked up at index variant - 1, so
     * variants are expected to start at 1 and not exceed the array length.
     */
    private String[] mStyleTexts;
    private MenuEffect.OnUpdateListener mListener;

    public PageEffectOption(Context context) {
        super(context);
        init();
    }

    public PageEffectOption(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageEffectOption(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.page_edit_detail_effect_option, this);
        setOrientation(VERTICAL);

        mTransSeek = findViewById(R.id.page_effect_trans_seek);
        mTransText = findViewById(R.id.page_effect_trans_text);
        mRotateSeek = findViewById(R.id.page_effect_rotate_seekbar);
        mRotateText = findViewById(R.id.page_effect_rotate_text);
        mStyleBtn = findViewById(R.id.page_effect_style_btn);
        mStyleTexts = getResources().getStringArray(R.array.font_variant);
    }

    public PageEffectOption setTextData(TextData textData) {
        final int alpha = textData.getAlpha();

        // Alpha runs from 0 to 255 with one unit per seek bar step, and the label shows the raw
        // number.
        mTransSeek.setMax(255);
        // The progress is set before the new listener is attached, so that listener does not see
        // this initial value; the label is therefore set directly after.
        mTransSeek.setProgress(alpha);
        mTransSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textData.setAlpha(i);
                mTransText.setText(String.format(Locale.getDefault(), "%d", i));
                if (mListener != null) {
                    mListener.onUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mTransText.setText(String.format(Locale.getDefault(), "%d", alpha));

        // The rotation seek bar works in 10-degree steps, centred at 18 (0 degrees)
        int degreeInt = textData.getDegree() / 10;
        mRotateSeek.setMax(36);
        mRotateSeek.setProgress(degreeInt + 18);
        mRotateSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0 maps to -180, 18 to 0 and 36 to 180 degrees.
                int value = (i - 18) * 10;
                textData.setDegree(value);
                mRotateText.setText(String.format(Locale.getDefault(), "%d", value));
                if (mListener != null) {
                    mListener.onUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mRotateText.setText(String.format(Locale.getDefault(), "%d", degreeInt * 10));

        // Each tap builds a new dialog seeded with the current font key; its update callback
        // stores the returned key, relabels the button from that key's variant and notifies the
        // listener.
        mStyleBtn.setOnClickListener(view -> {
            DialogFontVariant dialog = new DialogFontVariant(getContext()) {
                @Override
                protected void update(int fontKey) {
                    textData.setFontkey(fontKey);

                    byte variant = FontKey.getVariant(fontKey);
                    mStyleBtn.setText(mStyleTexts[variant - 1]);
                    if (mListener != null) {
                        mListener.onUpdate();
                    }
                }
            };

            dialog.setFontData(textData.getFontkey());
            dialog.show();
        });

        // The initial label uses the same variant-to-text mapping as the dialog callback.
        byte variant = FontKey.getVariant(textData.getFontkey());
        mStyleBtn.setText(mStyleTexts[variant - 1]);
        return this;
    }

    public PageEffectOption setUpdateListener(MenuEffect.OnUpdateListener listener) {
        mListener = listener;
        return this;
    }


}
