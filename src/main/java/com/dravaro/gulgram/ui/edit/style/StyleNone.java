/*
 * A style view whose drawStyle draws nothing, so it shows no decoration. The constructor sets
 * style ID 0, and create then replaces it with the given ID.
 */
package com.dravaro.gulgram.ui.edit.style;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class StyleNone extends StyleViewBase {

    public static StyleNone create(Context context, int styleID) {
        final StyleNone v = new StyleNone(context);
        v.setStyleID(styleID);
        return v;
    }

	public StyleNone(Context context) {
		this(context,null);
	}
	public StyleNone(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	public StyleNone(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		setStyleID(0);
	}

	@Override
	protected void drawStyle(Canvas c) {
	}

}
