/*
 * Horizontal bar with a seekbar and a label for font size, covering sizes 10 to 90. Dragging
 * updates the label and reports each size, and onStop is reported when the touch ends; setSize
 * moves the bar from code.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravaro.gulgram.R;

public class MenuTopFont extends LinearLayout {
    private TextView mSizeTextView;
    private SeekBar mSizeSeekBar;
    private MenuTopFont.OnFontSizeChangeListener mListener;

    public MenuTopFont(Context context) {
        super(context);

        init();
    }

    public MenuTopFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MenuTopFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_edit_detail_top_size, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mSizeTextView = (TextView) findViewById(R.id.edit_menu_detail_top_size_text);
        mSizeSeekBar = (SeekBar) findViewById(R.id.edit_menu_detail_top_size_seekbar);

        // font size range is 10..90, the seekbar progress is offset by 10
        mSizeSeekBar.setMax(80);
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 26, for example, shows and reports size 36. Changes made through
                // setSize also arrive here, since fromUser is not checked.
                mSizeTextView.setText(String.valueOf(progress + 10));
                if (mListener != null) {
                    mListener.onChanged(progress + 10);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Fires only when a drag ends, so a listener can act once per gesture rather than
                // on every step.
                if (mListener != null) {
                    mListener.onStop();
                }
            }
        });
    }

    public void setSize(int size) {
        // The label shows the raw size, but the bar's progress is clamped to 0..80, so a size
        // outside 10..90 pins the bar at one end. When the progress does change, onProgressChanged
        // rewrites the label with the clamped size and calls onChanged.
        mSizeTextView.setText(String.valueOf(size));
        mSizeSeekBar.setProgress(size - 10);
    }

    public void setOnFontSizeChangeListener(MenuTopFont.OnFontSizeChangeListener listener) {
        mListener = listener;
    }

    /**
     * onChanged gets sizes from 10 to 90; onStop follows the end of each drag.
     */
    public interface OnFontSizeChangeListener {
        void onChanged(int value);
        void onStop();
    }
}
