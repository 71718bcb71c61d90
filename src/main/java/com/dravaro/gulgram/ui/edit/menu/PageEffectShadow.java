/*
 * Builds the shadow section of the text-effect editor, with a size slider, a position slider and a
 * color swatch that read from and write into a TextData. setTextData loads the current values into
 * the controls and attaches the slider listeners, and it must run before the color button is
 * tapped because the click handler reads mTextData. Each change writes the new value into the
 * TextData and then calls the optional update listener so the caller can redraw.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.TextData;
import com.dravaro.gulgram.ui.edit.view.DialogAllColor;

public class PageEffectShadow extends LinearLayout {
    private MenuEffect.OnUpdateListener mListener;
    private TextData mTextData;

    private final SeekBar mSizeSeek;
    private final TextView mSizeText;
    private final SeekBar mPosSeek;
    private final TextView mPosText;
    private final View mColorView;

    public PageEffectShadow(Context context) {
        this(context, null);
    }

    public PageEffectShadow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so the layout is inflated and the views are
     * looked up once, before any setter runs.
     */
    public PageEffectShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.page_edit_detail_effect_shadow, this);
        setOrientation(LinearLayout.VERTICAL);

        mSizeSeek = findViewById(R.id.shadow_size_seekbar);
        mSizeText = findViewById(R.id.shadow_size_text);
        mPosSeek = findViewById(R.id.shadow_pos_seekbar);
        mPosText = findViewById(R.id.shadow_pos_text);
        mColorView = findViewById(R.id.shadow_color_view);

        // The dialog opens on the current shadow color. A pick updates the swatch, then the
        // TextData, then the listener. The context must be an AppCompatActivity, since it is cast
        // for the fragment manager on each tap.
        findViewById(R.id.shadow_color_btn)
            .setOnClickListener(v -> DialogAllColor.newInstance(mTextData.getShadowcolor(), color -> {
                mColorView.setBackgroundColor(color);
                mTextData.setShadowcolor(color);
                if (mListener != null) {
                    mListener.onUpdate();
                }
            })
            .show(((AppCompatActivity) context).getSupportFragmentManager(), "Font Color Dialog")
        );
    }


    public PageEffectShadow setTextData(TextData data) {
        mTextData = data;

        int shadowColor = mTextData.getShadowcolor();
        float shadowRadius = mTextData.getShadowradius();
        float shadowOffset = mTextData.getShadowx();

        // shadow size
        mSizeSeek.setMax(20);
        // The radius is truncated to an int on a 0 to 20 slider, so a radius of 3.7 shows as 3.
        mSizeSeek.setProgress((int)shadowRadius);
        mSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTextData.setShadowradius(progress);
                mSizeText.setText(String.valueOf(progress));
                if (mListener != null) {
                    mListener.onUpdate();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // The slider listener is attached after setProgress, so the label for the starting value
        // is written here by hand.
        mSizeText.setText(String.valueOf((int)shadowRadius));

        // shadow position
        mPosSeek.setOnSeekBarChangeListener(null);
        mPosSeek.setMax(10);
        // Offsets from -5 to 5 map to progress 0 to 10: an offset of 2 becomes progress 7, and
        // progress 7 maps back to 2.
        mPosSeek.setProgress((int)shadowOffset + 5);
        mPosSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One slider sets both axes to the same value, so the shadow moves diagonally;
                // only the x offset is read back when loading.
                mTextData.setShadowx(progress - 5f);
                mTextData.setShadowy(progress - 5f);
                mPosText.setText(String.valueOf(progress - 5));
                if (mListener != null) {
                    mListener.onUpdate();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        mPosText.setText(String.valueOf((int)shadowOffset));

        // color
        mColorView.setBackgroundColor(shadowColor);

        return this;
    }


    public PageEffectShadow setUpdateListener(MenuEffect.OnUpdateListener listener) {
        mListener = listener;
        return this;
    }

}
