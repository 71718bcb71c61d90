/*
 * Font size control: a slider with a text label that shows the current size and reports it to an
 * optional listener. Sizes are offset by 10 from slider progress, so the 0 to 80 range covers
 * sizes 10 to 90, and setSize applies the reverse offset when the size is set from outside.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravaro.gulgram.R;

public class MenuTopFont extends LinearLayout {

    public interface OnFontSizeChangeListener {
        void onChanged(int size);
    }

    TextView mSizeTextView;
    SeekBar mSizeSeekBar;
    private OnFontSizeChangeListener mListener;

    public MenuTopFont(Context context) {
        super(context);
        init();
    }

    public MenuTopFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuTopFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_edit_detail_top_size, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        mSizeTextView = (TextView) findViewById(R.id.edit_menu_detail_top_size_text);
        mSizeSeekBar = (SeekBar) findViewById(R.id.edit_menu_detail_top_size_seekbar);

        // progress 0..80 maps to font size 10..90
        mSizeSeekBar.setMax(80);
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Adds the offset back, so progress 14 shows and reports size 24.
                mSizeTextView.setText(String.valueOf(i + 10));
                if (mListener != null) {
                    mListener.onChanged(i + 10);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Subtracts the offset, so size 24 becomes progress 14. The SeekBar clamps progress to 0..80,
     * while the label shows the size exactly as passed; a changed progress also triggers
     * onProgressChanged and so the listener.
     */
    public void setSize(int size) {
        mSizeTextView.setText(String.valueOf(size));
        mSizeSeekBar.setProgress(size - 10);
    }

    public void setOnFontSizeChangeListener(OnFontSizeChangeListener listener) {
        mListener = listener;
    }
}
