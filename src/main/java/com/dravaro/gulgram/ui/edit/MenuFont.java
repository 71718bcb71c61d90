/*
 * Shows the fonts of one subset three per page, marks the chosen font and adds a "view all" link
 * in the sub-menu frame. setFont splits a font key into subset and index with FontKey, loads that
 * subset from FontProvider, installs a FontAdapter and turns to the page holding the font. A tap
 * builds a new key from the subset and the font's fields, reports it to the FontViewListener,
 * stores it as the checked key and rebuilds the pages so the mark moves.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;

import java.util.List;

public class MenuFont extends MenuBase {

    private FontProvider         mFontProvider;
    private FontViewListener     mCallback;

    private int mSubset;

    public MenuFont(Context context) {
        super(context);
    }

    public MenuFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void postInit() {
        super.postInit();
        setBackgroundResource(R.color.backgroung_white);

        FrameLayout frameLayout = getSubMenuFrame();
        frameLayout.setVisibility(VISIBLE);
        // Fetched here, during the superclass constructor, so it is ready before any setFont call.
        mFontProvider = FontProvider.getInstance(getContext());

        Resources resources = getResources();
        int margin = resources.getDimensionPixelSize(R.dimen.text_margin);

        TextView viewAll = new TextView(getContext());
        viewAll.setText(R.string.common_viewall);
        viewAll.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        viewAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        viewAll.setGravity(Gravity.CENTER);
        viewAll.setPadding(margin, 0,margin,0);
        viewAll.setBackgroundResource(R.drawable.selector_transparency);
        frameLayout.addView(viewAll, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        // mCallback is only set by setFont, so clicks before that are dropped.
        viewAll.setOnClickListener(v-> {
            if (mCallback!=null) mCallback.onViewAll();
        });
    }

    public void setFont(int fontKey, FontViewListener callback) {
        mCallback = callback;
        mSubset = FontKey.getSubset(fontKey);
        int pagerIndex = FontKey.getIndex(fontKey);
        List<FontData> datas = mFontProvider.getFontDatas(mSubset);
        // With no fonts in the subset the previous adapter and page stay, though mCallback and
        // mSubset have already been replaced.
        if (datas.size()>0) {
            mPagerView.setAdapter(new FontAdapter(datas, fontKey, data -> {
                // Reads mSubset when the tap happens, so it reflects the latest setFont call.
                int fontKey1 = FontKey.createFontKey(mSubset, data.getCategory(), data.getCovervariant(), data.getIndex());
                mCallback.onSelected(fontKey1);
                PagerAdapter adapter = mPagerView.getAdapter();
                // Checks the pager's current adapter rather than the one this handler was built
                // with; only a FontAdapter gets the key stored and its pages rebuilt.
                if (adapter instanceof FontAdapter) {
                    ((FontAdapter) adapter).setCheckedFontKey(fontKey1);
                    updateMenu();
                }
            }));

            mIndicator.setViewPager(mPagerView);

            int page = -1;
            // Matches on each font's index field, not its list position; a match at list position
            // 4 gives page 4/3 = 1.
            for (int i=0; i<datas.size(); i++) {
                if (pagerIndex==datas.get(i).getIndex()) {
                    page = i/3;
                    break;
                }
            }
            // font not in this subset: keep the current page
            if (page<0) return;

            mPagerView.setCurrentItem(page);
            // Applied directly too, because no page-selected event fires when the page is
            // unchanged or the menu is detached.
            setPage(page);
        }
    }

    /**
     * Static, so it keeps no reference to the menu and gets its items, checked key and click
     * handler through the constructor.
     */
    static class FontAdapter extends PagerAdapter {
        int mPageCount = 0;

        List<FontData>              mItems;

        private ItemFont.OnClickListener mListener;
        private int                      mCheckedFontKey;

        FontAdapter(List<FontData> items, int checked, ItemFont.OnClickListener listener) {
            mItems = items;
            mListener = listener;
            mCheckedFontKey = checked;

            // A null list leaves zero pages; seven fonts give ceil(7/3) = 3.
            if (items!=null) mPageCount = (int) Math.ceil(((double) items.size()) / 3.0);
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = null;
            int start;
            int end;
            int limit;
            PageFont pageFont;

            pageFont = new PageFont(container.getContext());
            int size = mItems.size();
            start = position * 3;
            end = start + 3;
            limit = end > size ? size : end;

            // Page 2 of seven fonts: start 6, end 9, limit 7, so a one-font sublist; subList is a
            // view backed by mItems, not a copy.
            List<FontData> sublist = mItems.subList(start, limit);
            pageFont.setFonts(sublist, mCheckedFontKey, mListener);
            itemView = pageFont;

            container.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Only pages created afterwards see the new key, which is why the tap handler in setFont
         * follows this with updateMenu.
         */
        void setCheckedFontKey(int fontKey) {
            mCheckedFontKey = fontKey;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
