/*
 * Outline settings page with a thickness seek bar, a size label and a colour swatch, all inflated
 * from its layout. Tapping the colour button opens a colour dialog. setTextData and
 * setUpdateListener store their argument and return this, so calls can be chained.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.TextData;
import com.dravaro.gulgram.view.DialogColor;

public class PageEffectOutLine extends LinearLayout {

    public PageEffectOutLine(Context context) {
        this(context, null);
    }

    public PageEffectOutLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private TextData mTextData;

    private MenuEffect.OnUpdateListener mListener;

    /**
     * These final fields are assigned only in the three-argument constructor, which the other two
     * constructors reach through this(...).
     */
    private final AppCompatSeekBar mThicknessSeekBar;
    private final TextView mThickSizeText;
    private final View mColorView;

    public PageEffectOutLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.page_edit_detail_effect_outline, this);
        setOrientation(VERTICAL);

        mThicknessSeekBar = findViewById(R.id.thickness_seekbar);
        mThickSizeText = findViewById(R.id.thickness_size_text);
        mColorView = findViewById(R.id.outline_color_view);

        // A new dialog instance is created on every tap of the colour button.
        findViewById(R.id.outline_color_btn).setOnClickListener(v -> {
            DialogColor dialog = new DialogColor(getContext()) {
                @Override
                protected void update(int color) {
                }
            };

            dialog.show();
        });
    }

    public PageEffectOutLine setTextData(TextData textData) {
        mTextData = textData;

        return this;
    }

    public PageEffectOutLine setUpdateListener(MenuEffect.OnUpdateListener listener) {
        mListener = listener;
        return this;
    }
}
