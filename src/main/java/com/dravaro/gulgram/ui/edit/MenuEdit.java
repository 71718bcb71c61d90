/*
 * Pages the menu names from a string array resource three per page and reports a tapped name to an
 * OnMenuSelectedListener. In the default size each page is a PageEdit; in the small size the
 * indicator row is hidden and pages are PageEditSmall, which also receive this menu, their
 * position and the page count. setMenuSize switches between the two by rebuilding every page.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravaro.gulgram.R;

public class MenuEdit extends MenuBase {

    private OnMenuSelectedListener mListener;

    String[]    mMenuArray;

    public static final int SMALL_SIZE = 0;
    public static final int DEFAULT_SIZE = 1;
    /**
     * Set in postInit inside the superclass constructor and, having no initializer, keeps that
     * value; any value other than SMALL_SIZE builds default pages.
     */
    private int mMenuSize;

    public MenuEdit(Context context) {
        super(context);
    }

    public MenuEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void postInit() {
        super.postInit();

        mPagerView.setAdapter(new MenuAdapter());
        mIndicator.setViewPager(mPagerView);
        // The MenuBase page listener is not registered until attach, so the arrows for page 0 are
        // set here directly.
        mPagerView.setCurrentItem(0);
        setPage(0);
        mMenuSize = DEFAULT_SIZE;
    }

    @Override protected void setupView() {
        super.setupView();
        mMenuArray = getResources().getStringArray(R.array.edit_menu);
    }

    public void setOnEditSelectedListener(OnMenuSelectedListener listener) {
        mListener = listener;
    }

    public void setMenuSize(int size) {
        mMenuSize = size;
        if (mMenuSize==SMALL_SIZE) {
            mIndicatorFrame.setVisibility(GONE);
        } else {
            mIndicatorFrame.setVisibility(VISIBLE);
        }
        PagerAdapter adapter = mPagerView.getAdapter();
        // Pages choose PageEdit or PageEditSmall only when created, so POSITION_NONE plus this
        // call makes the pager recreate them all in the new size.
        adapter.notifyDataSetChanged();
    }

    public interface OnMenuSelectedListener {
        void onSelected(String menu);
    }

    private class MenuAdapter extends PagerAdapter {
        int mPageCount;
        {
            // Eight menu names give ceil(8/3) = 3 pages.
            mPageCount = (int) Math.ceil(((double) mMenuArray.length)/3.0);
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String[] menu;
            View view;
            int start = position * 3;
            int end = start + 3;
            // Page 2 of eight names: start 6, end 9, limit 8, so two names.
            int limit = end > mMenuArray.length ? mMenuArray.length : end;
            menu = new String[limit - start];
            System.arraycopy(mMenuArray, start, menu, 0, limit - start);

            if (mMenuSize==SMALL_SIZE) {
                PageEditSmall pageEditSmall = new PageEditSmall(getContext());
                pageEditSmall.setMenu(menu, mListener);
                pageEditSmall.setPage(MenuEdit.this, position, getCount());
                ((ViewPager)container).addView(pageEditSmall, 0);
                view = pageEditSmall;
            } else {
                PageEdit pageEdit = new PageEdit(getContext());
                pageEdit.setMenu(menu, mListener);
                ((ViewPager)container).addView(pageEdit, 0);
                view = pageEdit;
            }
            return view;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView((View) object);
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
