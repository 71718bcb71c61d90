/*
 * Base card for the detail boxes: it sets corner radius, elevation and compat padding, and gives
 * subclasses divider and spacer views sized for a LinearLayout parent.
 */
package com.dravaro.gulgram.ui.today.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.dravaro.gulgram.R;

public class DetailCardView extends CardView {

    public DetailCardView(Context context) {
        this(context, null);
    }

    public DetailCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs here, before any subclass field initializers, so a subclass field set in an
        // overridden init must have no initializer or it is overwritten afterwards.
        init(context);
    }

    protected void init(Context context) {
        float cornerRadius = context.getResources().getDimension(R.dimen.size_16dp);
        float elevation = context.getResources().getDimension(R.dimen.size_2dp);
        setRadius(cornerRadius);
        setCardElevation(elevation);
        setUseCompatPadding(true);
    }

    protected View divider() {
        View divider = new View(getContext());
        int height = getResources().getDimensionPixelSize(R.dimen.size_1dp);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.today_detail_divider);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(dividerColor);
        return divider;
    }

    /**
     * Height is in dp; at a density of 2.0, space(8) is 16 pixels tall.
     */
    protected View space(int dpHeight) {
        View space = new View(getContext());
        int height = dpToPx(dpHeight);
        space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return space;
    }

    protected int dpToPx(int dpHeight) {
        // Rounds to the nearest pixel: 3dp at density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dpHeight * getResources().getDisplayMetrics().density);
    }
}
