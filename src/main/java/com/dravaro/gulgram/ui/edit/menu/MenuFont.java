/*
 * Shows a paged strip of fonts for the current subset, three slots per page, with the first slot
 * of page 0 given to a button that opens the full font dialog. setFont takes a packed font key,
 * reads the subset from it, builds a capped item list and hands it to FontAdapter, which slices
 * the list into pages. Picking a font on a page or in the dialog packs a new key, stores it in
 * mSelectedFontKey, reports it to the OnFontChangeListener and moves the check mark. The adapter
 * has no pages until setFont has supplied items.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontInfo;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.font.FontSubset;
import com.dravaro.gulgram.ui.edit.font.ItemFont;
import com.dravaro.gulgram.ui.edit.view.DialogAllFont;

import java.util.ArrayList;
import java.util.List;

public class MenuFont extends MenuBase {
    private final FontAdapter mAdapter;
    private OnFontChangeListener mListener;
    private int mSelectedFontKey;
    private byte mSubset;

    public MenuFont(Context context) {
        this(context, null);
    }

    public MenuFont(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuFont(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.color.background_white);
        getSubMenuFrame().setVisibility(View.GONE);
        // Opens the dialog with the key held at click time. A choice there goes through setFont,
        // which rebuilds the list for the new subset and returns to page 0, before the listener
        // hears of it. The context given to the constructor must be an AppCompatActivity, or the
        // cast fails on click.
        View.OnClickListener viewAllClick = view -> DialogAllFont.newInstance(mSelectedFontKey, selectedKey -> {
            setFont(selectedKey);
            if ( mListener != null )
                mListener.onSelectedFont(selectedKey);
        }).show(((AppCompatActivity)context).getSupportFragmentManager(), "Font Dialog");
        mAdapter = new FontAdapter(viewAllClick, (fontData, index) -> {
            // Packs the current subset, the item's category, its slot index and its font index
            // into one int key; mSubset comes from the last setFont call.
            int mSelectedKey = FontKey.createFontKey(mSubset, fontData.getCategory(), index, fontData.getFontIndex());

            if(mListener != null)
                mListener.onSelectedFont(mSelectedKey);
            mSelectedFontKey = mSelectedKey;
            // Reads the adapter back from the pager rather than using mAdapter, so the check mark
            // only moves while a FontAdapter is attached.
            PagerAdapter adapter = mPagerView.getAdapter();
            if(adapter instanceof FontAdapter)
                ((FontAdapter)adapter).setCheckedFontKey(mSelectedKey);
        });
        mPagerView.setAdapter(mAdapter);
    }

    public void setFont(int selectedKey) {
        mSelectedFontKey = selectedKey;
        // The subset decides which fonts getItemList offers, so a key from another subset replaces
        // the whole list.
        mSubset = FontKey.getSubset(selectedKey);
        short fontIndex = FontKey.getIndex(selectedKey);
        FontProvider provider = FontProvider.getInstance();
        FontInfo fontInfo = provider.getFontInfo(fontIndex);
        // init adapter
        List<FontData> itemList = getItemList(mSubset);
        // A NONE subset yields null and an empty list gives nothing to page; in both cases the
        // adapter keeps its earlier items.
        if ( itemList != null && itemList.size() > 0) {
            mAdapter.setItems(itemList, selectedKey);
            mIndicator.setViewPager(mPagerView);
            // Returns to the first page even when the checked font sits on a later one.
            mPagerView.setCurrentItem(0);
            setPage(0);
        }
    }

    public void setListener(OnFontChangeListener listener) {
        mListener = listener;
    }

    // get mAdapter item list: used fonts first, then downloaded ones, then the rest, at most 29
    private List<FontData> getItemList(byte subtype) {
        // Callers must handle null for the NONE subset.
        if(FontSubset.fromValue(subtype) == FontSubset.NONE)
            return null;

        FontProvider provider = FontProvider.getInstance();
        List<FontData> usedList = provider.getUsedFontList(subtype);
        int usedCount = usedList.size();
        // 29 items plus the view-all slot fill exactly ten pages of three. When 29 or more fonts
        // are used, only the first 29 are kept, as a subList view.
        if(usedCount >= 29)
            return usedList.subList(0, 29);

        List<FontData> defaultList = new ArrayList<>();
        List<FontData> fontDataList = provider.getFontDataList(subtype);
        if(fontDataList != null) {
            for (FontData fontData : fontDataList) {
                // Fonts already in the used list are skipped, so none appears twice.
                if (usedList.contains(fontData))
                    continue;

                // Downloaded fonts are appended at once to the list the provider returned, while
                // the rest wait in defaultList so they land after every downloaded one. For
                // example, with 5 used and 3 downloaded fonts, the downloaded ones fill slots 5 to
                // 7 and the defaults start at 8.
                if(provider.isDownloadedFontCoverVariant(fontData.getFontIndex())) {
                    usedList.add(fontData);
                    usedCount++;
                }
                else {
                    defaultList.add(fontData);
                }

                if(usedCount >= 29) {
                    return usedList;
                }
            }
        }

        // Default fonts fill whatever room remains, up to 29 in total.
        if(defaultList.size() > 0) {
            for (FontData fontData : defaultList) {
                usedList.add(fontData);
                usedCount++;
                if(usedCount >= 29)
                    return usedList;
            }
        }

        return usedList;
    }

    /**
     * Page 0 holds items 0 and 1 beside the view-all slot; page p from 1 on holds items 3p-1 to
     * 3p+1.
     */
    static class FontAdapter extends PagerAdapter {
        private final View.OnClickListener mViewAllClickListener;
        private final ItemFont.OnClickListener mListener;
        /**
         * Live pages by position, so setCheckedFontKey can move the check mark without rebuilding
         * them; destroyItem drops entries as pages go away.
         */
        private final SparseArray<PageFont> mPageFontViews = new SparseArray<>();
        private int mCheckedFontKey;
        List<FontData> mItems;
        /**
         * Stays 0 until setItems, so no page is built before items exist.
         */
        int mPageCount = 0;

        FontAdapter(View.OnClickListener viewAllListener, ItemFont.OnClickListener listener) {
            mListener = listener;
            mViewAllClickListener = viewAllListener;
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
        public Object instantiateItem(ViewGroup container, int position) {
            PageFont pageFont = new PageFont(container.getContext());
            int fromIndex, toIndex;
            // the first page keeps one slot for the "view all" button
            if (position == 0) {
                fromIndex = 0;
                toIndex = 3 - 1;
            }
            else {
                // For example, position 2 gives items 5 to 7, since toIndex 8 is exclusive.
                fromIndex = (3 * position) - 1;
                toIndex =   (3 * position) + 2;
            }
            // Clamps the end for a short last page; with 4 items, page 1 gets items 2 and 3 only.
            int EndIndex = Math.min(toIndex, mItems.size());
            pageFont.setFonts(position, mItems.subList(fromIndex, EndIndex), mCheckedFontKey, mViewAllClickListener, mListener);

            container.addView(pageFont, 0);
            mPageFontViews.put(position, pageFont);
            return pageFont;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mPageFontViews.remove(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged rebuild all pages, so
            // setItems shows the new list at once.
            return POSITION_NONE;
        }

        void setCheckedFontKey(int key) {
            mCheckedFontKey = key;
            // Only the font index part of the key goes to each live page; pages built later read
            // the full key from mCheckedFontKey.
            short fontIndex = FontKey.getIndex(key);
            for ( int i = 0; i < mPageFontViews.size(); i++ ) {
                PageFont pageFont = mPageFontViews.valueAt(i);
                pageFont.updateCheck(fontIndex);
            }
        }

        public void setItems(List<FontData> items, int checkedIndex) {
            mItems = items;
            mCheckedFontKey = checkedIndex;
            if (mItems != null) {
                // Adds one slot for the view-all button, so 29 items give ceil(30/3) = 10 pages
                // and 4 items give 2. A null list leaves the old count.
                mPageCount = (int) Math.ceil((mItems.size() + 1) / 3.0);
            }
            notifyDataSetChanged();
        }
    }
}
