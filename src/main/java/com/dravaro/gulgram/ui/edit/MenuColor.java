/*
 * Shows the palette from a color array resource five swatches per page, marks the current color
 * and adds a "view all" link in the sub-menu frame. Swatch taps and the link are reported through
 * a PageColors listener. setColor turns to the page holding a color, while updateColor keeps the
 * page and rebuilds all pages so the mark moves.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.dravaro.gulgram.R;

public class MenuColor extends MenuBase {

    private PageColors.OnColorSelectedListener mListener;

    /**
     * Filled in setupView during the superclass constructor; having no initializer, it is not
     * overwritten when this class's own field setup runs afterwards.
     */
    int[] mColors;
    /**
     * Assigned in each constructor after super returns, so it is still 0 while postInit runs;
     * pages read whatever value it holds when they are created.
     */
    private int   mCheckColor;

    public MenuColor(Context context) {
        super(context);
        mCheckColor = Color.BLACK;
    }

    public MenuColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCheckColor = Color.BLACK;
    }

    public MenuColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCheckColor = Color.BLACK;
    }

    @Override protected void postInit() {
        super.postInit();

        setBackgroundResource(R.color.backgroung_white);
        mPagerView.setAdapter(new ColorAdapter());
        mIndicator.setViewPager(mPagerView);

        Resources resources = getResources();
        int margin = resources.getDimensionPixelSize(R.dimen.text_margin);
        FrameLayout frameLayout = getSubMenuFrame();
        frameLayout.setVisibility(VISIBLE);
        TextView viewAll = new TextView(getContext());
        viewAll.setText(R.string.common_viewall);
        viewAll.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        viewAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        viewAll.setGravity(Gravity.CENTER);
        viewAll.setPadding(margin, 0,margin,0);
        viewAll.setBackgroundResource(R.drawable.selector_transparency);
        // Pinned to the right end of the sub-menu frame at full height; the click is dropped while
        // no listener is set.
        frameLayout.addView(viewAll, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        viewAll.setOnClickListener(v -> {
            if (mListener!=null) mListener.onViewAll();
        });
    }

    @Override protected void setupView() {
        super.setupView();
        mColors = getResources().getIntArray(R.array.font_colors);
    }

    /**
     * Only the first equal palette entry counts: a match at index 7 gives page 7/5 = 1. No rebuild
     * is requested, so pages already built keep their old mark.
     */
    public void setColor(int color) {
        mCheckColor = color;

        int page = -1;
        for (int i=0;i<mColors.length;i++) {
            if (color==mColors[i]) {
                page = i/5;
                break;
            }
        }
        // color not in the palette: keep the current page
        if (page<0) return;

        mPagerView.setCurrentItem(page);
        // Called directly as well, because setCurrentItem fires no page-selected event when the
        // page is unchanged or the menu is detached.
        setPage(page);
    }

    public void updateColor(int color) {
        mCheckColor = color;
        updateMenu();
    }

    public void setOnColorSelectedListener(PageColors.OnColorSelectedListener listener) {
        mListener = listener;
    }

    private class ColorAdapter extends PagerAdapter {
        int mPageCount;
        {
            // Runs when postInit creates the adapter, which is why mColors must already be loaded;
            // 12 colors give ceil(12/5) = 3 pages.
            mPageCount = (int) Math.ceil(((double) mColors.length)/5.0);
        }

        @Override public int getCount() {
            return mPageCount;
        }

        @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PageColors pageColors = new PageColors(getContext());

            int start = position * 5;
            int end = start + 5;
            // Clips the last page: for 12 colors, page 2 has start 10, end 15 and limit 12, so two
            // swatches.
            int limit = end > mColors.length ? mColors.length : end;
            int[] colors = new int[limit - start];
            System.arraycopy(mColors, start, colors, 0, limit - start);

            pageColors.setColors(colors, mCheckColor, mListener);

            container.addView(pageColors, 0);
            return pageColors;
        }

        @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
