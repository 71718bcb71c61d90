/*
 * Edit-action menu that splits the edit_menu string array into pages of three entries shown in the
 * base class's pager. In SMALL size the indicator row is hidden and each page is built as
 * PageEditSmall, which gets its position and the page count. Pages report a chosen entry, or a
 * request for the previous or next page, through one shared listener. Menu choices are passed on
 * to the registered OnMenuSelectedListener, and page requests go to the base class's paging.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dravaro.gulgram.R;

public class MenuEdit extends MenuBase {

    public static enum SIZE {
        SMALL,
        DEFAULT
    }

    public interface OnMenuSelectedListener{
        void onSelected(String menu);
    }

    private final MenuAdapter mAdapter;
    /**
     * Field initializers run before the constructor body, so this listener exists when the adapter
     * is built. Selections made before a listener is registered are dropped.
     */
    private final OnPageEditListener mPageEditListener = new OnPageEditListener() {

        @Override
        public void onSelected(String menu) {
            if(mMenuSelectedListener == null){
                return;
            }
            mMenuSelectedListener.onSelected(menu);
        }

        @Override
        public void onPrePage() {
            onPageBefore();
        }

        @Override
        public void onNextPage() {
            onPageNext();
        }
    };

    private OnMenuSelectedListener mMenuSelectedListener;

    public MenuEdit(Context context) {
        this(context, null);
    }

    public MenuEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mAdapter = new MenuAdapter( getResources().getStringArray(R.array.edit_menu), mPageEditListener);

        mPagerView.setAdapter(mAdapter);
        mIndicator.setViewPager(mPagerView);

        mPagerView.setCurrentItem(0);
        setPage(0);
    }

    /**
     * Hides the indicator row for SMALL and shows it otherwise, then has the adapter rebuild every
     * page in the new style.
     */
    public void setMenuSize(final SIZE size){

        if( size == SIZE.SMALL ){
            mIndicatorFrame.setVisibility(GONE);
        }else{
            mIndicatorFrame.setVisibility(VISIBLE);
        }
        mAdapter.setMenuSize(size);
    }

    public void setOnEditSelectedListener(OnMenuSelectedListener listener){
        mMenuSelectedListener = listener;
    }

    static class MenuAdapter extends PagerAdapter{

        int mPageCount;

        private SIZE mMenuSize;
        private final String[] mMenuArray;
        private final OnPageEditListener mListener;

        MenuAdapter(String[] menuArray, OnPageEditListener listener){
            mMenuArray = menuArray;
            mMenuSize = SIZE.DEFAULT;
            // Three entries per page, rounded up: 7 entries give 3 pages, the last holding one
            // entry.
            mPageCount = (int) Math.ceil(menuArray.length / 3.0);

            mListener = listener;
        }

        public void setMenuSize(SIZE size){
            mMenuSize = size;
            // Pages are rebuilt because getItemPosition returns POSITION_NONE, so already-created
            // pages switch to the new size.
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int start = (position * 3);
            // Clamps the last slice to the array end so it may hold fewer than three entries.
            int end = Math.min(start+3, mMenuArray.length);
            String[] pageMenu = new String[end-start];
            System.arraycopy(mMenuArray, start, pageMenu, 0, pageMenu.length);

            if( mMenuSize == SIZE.SMALL ){
                PageEditSmall page = new PageEditSmall(container.getContext());
                page.setMenu(pageMenu, mListener);
                // Only the small page is given its position and the page count.
                page.setPage(position, getCount());

                container.addView(page, 0);
                return page;
            }else{
                PageEdit page = new PageEdit(container.getContext());
                page.setMenu(pageMenu, mListener);

                container.addView(page, 0);
                return page;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object)   {
            return POSITION_NONE;
        }
    }
}
