/*
 * A vertical compound view, styled as a borderless button, that inflates the
 * button_pixabay_preview layout. It fills its title and sub-title text views from XML attributes.
 * All three constructors lead to the last one, which reads the attributes and then calls init.
 */
package com.dravaro.gulgram.pixabay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravaro.gulgram.R;

public class PixabayPreviewButton extends LinearLayout {

    public PixabayPreviewButton(Context context) {
        this(context, null);
    }

    public PixabayPreviewButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PixabayPreviewButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The defStyleAttr argument is ignored; borderlessButtonStyle is always passed to the
        // parent.
        super(context, attrs, android.R.attr.borderlessButtonStyle);
        String title = null;
        String subTitle = null;
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PixabayPreviewButton);
            // Styleable entries are read by index: 1 is the title and 0 is the sub-title.
            title = a.getString(1);
            subTitle = a.getString(0);
            a.recycle();
        }
        init(title, subTitle);
    }


    private void init(@Nullable String title, @Nullable String subTitle) {
        inflate(getContext(), R.layout.button_pixabay_preview, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        // A missing attribute leaves the inflated layout's own text in place.
        if(title != null) {
            TextView mTitleView = findViewById(R.id.title);
            mTitleView.setText(title);
        }

        if(subTitle != null) {
            TextView mSubTitleView = findViewById(R.id.sub_title);
            mSubTitleView.setText(subTitle);
        }
    }
}
