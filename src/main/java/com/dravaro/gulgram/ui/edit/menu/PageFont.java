/*
 * Fills one page of a horizontal font picker with up to three font items, taken from the given
 * list in order. On page position 0 the first slot gives way to a view-all button, so that page
 * shows at most two fonts. Each shown item gets its font, the selected key's subset and the click
 * callback. It is checked when its font index matches the one taken from the selected key, and
 * updateCheck later moves the check without rebuilding the page.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.ui.edit.font.ItemFont;

import java.util.List;

public class PageFont extends LinearLayout {
    /**
     * Slots per page; on page 0 one of them is used by the view-all button.
     */
    public static final int FONT_PAGE_ITEM_COUNT = 3;

    ItemFont mItemFont1;
    ItemFont mItemFont2;
    ItemFont mItemFont3;
    View mViewAllFrame;

    /**
     * Page position stored by setFonts; only the value 0 changes the layout.
     */
    int mPosition;

    public PageFont(Context context) {
        super(context);
        init();
    }

    public PageFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.page_edit_detail_font, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mViewAllFrame = findViewById(R.id.item_view_all);
        mItemFont1 = findViewById(R.id.item_font1);
        mItemFont2 = findViewById(R.id.item_font2);
        mItemFont3 = findViewById(R.id.item_font3);
    }

    /**
     * The view-all listener is attached on every page, even where that frame ends up hidden. A
     * null list returns early and leaves every slot's visibility as it was. Fonts beyond the free
     * slots are ignored.
     */
    public void setFonts(int position, List<FontData> fontDatas, int selectedFontKey,
                         OnClickListener listenerViewall, ItemFont.OnClickListener listenerFont) {
        mPosition = position;
        mViewAllFrame.setOnClickListener(listenerViewall);

        if (fontDatas == null) {
            return;
        }

        // GONE takes the first item out of the layout so view-all sits in its place. INVISIBLE on
        // unused items keeps their space, so filled items stay in the same columns. With one font,
        // slot 2 shows it and slot 3 is blank.
        if (mPosition == 0) { // 전체 보기는 첫번째 자리에.
            mViewAllFrame.setVisibility(VISIBLE);
            mItemFont1.setVisibility(GONE);

            switch (fontDatas.size()) {
                case 0 :
                    mItemFont2.setVisibility(INVISIBLE);
                    mItemFont3.setVisibility(INVISIBLE);
                    break;
                case 1 :
                    mItemFont2.setVisibility(VISIBLE);
                    setFont(mItemFont2, fontDatas.get(0), selectedFontKey, listenerFont);
                    mItemFont3.setVisibility(INVISIBLE);
                    break;
                default :
                    mItemFont2.setVisibility(VISIBLE);
                    setFont(mItemFont2, fontDatas.get(0), selectedFontKey, listenerFont);
                    mItemFont3.setVisibility(VISIBLE);
                    setFont(mItemFont3, fontDatas.get(1), selectedFontKey, listenerFont);
                    break;
            }
        } else {
            mViewAllFrame.setVisibility(GONE);

            // With two fonts, for example, slots 1 and 2 show them and slot 3 stays blank but
            // keeps its width.
            switch (fontDatas.size()) {
                case 0 :
                    mItemFont1.setVisibility(INVISIBLE);
                    mItemFont2.setVisibility(INVISIBLE);
                    mItemFont3.setVisibility(INVISIBLE);
                    break;
                case 1 :
                    mItemFont1.setVisibility(VISIBLE);
                    setFont(mItemFont1, fontDatas.get(0), selectedFontKey, listenerFont);

                    mItemFont2.setVisibility(INVISIBLE);
                    mItemFont3.setVisibility(INVISIBLE);
                    break;
                case 2 :
                    mItemFont1.setVisibility(VISIBLE);
                    setFont(mItemFont1, fontDatas.get(0), selectedFontKey, listenerFont);

                    mItemFont2.setVisibility(VISIBLE);
                    setFont(mItemFont2, fontDatas.get(1), selectedFontKey, listenerFont);

                    mItemFont3.setVisibility(INVISIBLE);
                    break;
                default :
                    mItemFont1.setVisibility(VISIBLE);
                    setFont(mItemFont1, fontDatas.get(0), selectedFontKey, listenerFont);

                    mItemFont2.setVisibility(VISIBLE);
                    setFont(mItemFont2, fontDatas.get(1), selectedFontKey, listenerFont);

                    mItemFont3.setVisibility(VISIBLE);
                    setFont(mItemFont3, fontDatas.get(2), selectedFontKey, listenerFont);
                    break;
            }
        }
    }

    /**
     * Only visible items are updated, so the hidden first slot on page 0 and any unused slots are
     * skipped; each item is given keyIndex to set its own check.
     */
    public void updateCheck(short keyIndex) {
        if (mItemFont1.getVisibility() == VISIBLE) {
            mItemFont1.setChecked(keyIndex);
        }
        if (mItemFont2.getVisibility() == VISIBLE) {
            mItemFont2.setChecked(keyIndex);
        }
        if (mItemFont3.getVisibility() == VISIBLE) {
            mItemFont3.setChecked(keyIndex);
        }
    }

    /**
     * FontKey derives a font index and a subset from the selected key. The subset goes to the item
     * along with the font, and the index decides the check mark.
     */
    private void setFont(ItemFont item, FontData data, int selectedFontKey, ItemFont.OnClickListener listener) {
        short fontIndex = FontKey.getIndex(selectedFontKey);
        item.setFont(data, FontKey.getSubset(selectedFontKey));
        item.setCallBack(listener);
        item.setVisibility(VISIBLE);
        item.setChecked(data.getFontIndex() == fontIndex);
    }
}
