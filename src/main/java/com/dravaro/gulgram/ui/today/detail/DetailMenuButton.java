/*
 * Borderless button with bold 15sp text and layout params that fill the parent's width at the
 * fixed list-item height. Every constructor applies the platform borderlessButtonStyle unless a
 * style is given, then runs the same init.
 */
package com.dravaro.gulgram.ui.today.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.dravaro.gulgram.R;

public class DetailMenuButton extends AppCompatButton {

    public DetailMenuButton(@NonNull Context context) {
        super(context, null, android.R.attr.borderlessButtonStyle);
        init(context);
    }

    public DetailMenuButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, android.R.attr.borderlessButtonStyle);
        init(context);
    }

    public DetailMenuButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // A zero defStyleAttr means no style was given, so the borderless style is used instead.
        super(context, attrs, defStyleAttr==0 ? android.R.attr.borderlessButtonStyle : defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        final int height = context.getResources().getDimensionPixelSize(R.dimen.listitem_1_height);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        // The one-argument setTextSize uses scaled-pixel units, so the size follows the user's
        // font scale.
        setTextSize(15);
        setTypeface(null, Typeface.BOLD);

        setLayoutParams(params);
    }
}
