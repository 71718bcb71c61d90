/*
 * Shows a paged picker of background styles for a text item, three per page, with a sub-panel
 * below it that holds a transparency slider and a view-all link. setViewParams builds everything:
 * it picks the photo or color style set based on whether both background bitmaps are present,
 * installs a StyleAdapter, jumps to the page of the current style and inflates a fresh sub-panel.
 * setStyle then records the checked values and toggles the slider row, so it depends on the views
 * that setViewParams creates. The checked fields are shared with the adapter, which reads them
 * each time it builds a page.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravaro.gulgram.R;

public class MenuStyle extends MenuBase {

    /**
     * Passed into every page and called by the sub-panel for view-all and transparency changes;
     * may be null, and each call site checks for that.
     */
    private PageStyle.OnStyleSelectedListener mListener;
    private TextView mAlphaText;
    private SeekBar mAlphaSeek;
    private TextView mAlphaTitle;
    private View mAlphaDivider;

    /**
     * Current selection, read by StyleAdapter when it builds a page, so pages built after a change
     * see the new values.
     */
    private int mCheckedStyle;
    private int mCheckedAlpha;
    private int mCheckedColor;
    private boolean mCheckedBlur;

    private int[] mStyles;
    private boolean mIsColorStyle;
    private View mSubView;

    public MenuStyle(Context context) {
        super(context);
    }

    public MenuStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void postInit() {
        super.postInit();
        this.setBackgroundResource(R.color.backgroung_white);
    }


    public void setOnStyleSelectedListener(PageStyle.OnStyleSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Must run after setViewParams, because the alpha views are assigned there. The slider row is
     * hidden for the color style set and for style id 0; otherwise the text and slider are set to
     * blurAlpha.
     */
    public void setStyle(int styleId, int colorId, int blurAlpha, boolean blurColor) {
        mCheckedStyle = styleId;
        mCheckedColor = colorId;
        mCheckedAlpha = blurAlpha;
        mCheckedBlur = blurColor;

        if (mIsColorStyle) {
            mAlphaText.setVisibility(View.INVISIBLE);
            mAlphaSeek.setVisibility(View.INVISIBLE);
            mAlphaTitle.setVisibility(View.INVISIBLE);
            mAlphaDivider.setVisibility(View.INVISIBLE);
        } else {
            if (styleId == 0) {
                mAlphaText.setVisibility(View.INVISIBLE);
                mAlphaSeek.setVisibility(View.INVISIBLE);
                mAlphaTitle.setVisibility(View.INVISIBLE);
                mAlphaDivider.setVisibility(View.INVISIBLE);
            } else {
                mAlphaText.setVisibility(View.VISIBLE);
                mAlphaSeek.setVisibility(View.VISIBLE);
                mAlphaTitle.setVisibility(View.VISIBLE);
                mAlphaDivider.setVisibility(View.VISIBLE);

                if (mAlphaText != null) {
                    mAlphaText.setText(String.valueOf(blurAlpha));
                }
                if (mAlphaSeek != null) {
                    // setProgress fires onProgressChanged when the value differs, so
                    // mListener.onChangeAlpha also runs here.
                    mAlphaSeek.setProgress(blurAlpha);
                }
            }
        }
    }

    public void setViewParams(Bitmap bitmapBg, Bitmap bitmapBlur, Bitmap textBgBitmap, int textBgCanvasSize, int styleId, int colorId, int alpha, boolean checked) {
        // Either bitmap being null selects the color style set, and that set never shows the
        // transparency row.
        if (bitmapBg == null || bitmapBlur == null) {
            mStyles = EditConfig.COLOR_STYLE;
            mIsColorStyle = true;
        } else {
            mStyles = EditConfig.PHOTO_STYLE;
            mIsColorStyle = false;
        }
        mCheckedStyle = styleId;
        mCheckedColor = colorId;
        mCheckedAlpha = alpha;
        mCheckedBlur = checked;
        mPagerView.setAdapter(new StyleAdapter(mStyles, bitmapBg, bitmapBlur, textBgBitmap, textBgCanvasSize));
        mIndicator.setViewPager(mPagerView);

        // three styles per page
        for (int i = 0; i < mStyles.length; i++) {
            if (styleId == mStyles[i]) {
                int position = i / 3;
                mPagerView.setCurrentItem(position);
                setPage(position);
            }
        }

        FrameLayout frame = getSubMenuFrame();
        // Each call inflates a new sub-panel, so the previous one is removed first to keep only
        // one in the frame.
        if (mSubView != null) {
            frame.removeView(mSubView);
        }
        frame.setVisibility(VISIBLE);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_edit_detail_style_sub, null);
        TextView viewAll = view.findViewById(R.id.style_viewall);
        viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onViewAll();
                }
            }
        });
        mAlphaText = view.findViewById(R.id.style_trans_text);
        mAlphaSeek = view.findViewById(R.id.style_trans_seekbar);
        mAlphaTitle = view.findViewById(R.id.style_trans_title);
        mAlphaDivider = view.findViewById(R.id.style_trans_divider);

        mAlphaText.setText(String.valueOf(alpha));
        // Alpha runs from 0 to 255, and the slider value is passed to the listener unchanged.
        mAlphaSeek.setMax(255);
        mAlphaSeek.setProgress(alpha);
        mAlphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mAlphaText.setText(String.valueOf(i));
                if (mListener != null) {
                    mListener.onChangeAlpha(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Runs after the alpha views are assigned, so their visibility matches the chosen style
        // before the panel is attached.
        setStyle(styleId, colorId, alpha, checked);

        frame.addView(view);
        mSubView = view;
    }

    private class StyleAdapter extends PagerAdapter {

        int[] mItems;
        int mPageCount;
        Bitmap mImage;
        Bitmap mImageBlur;
        Bitmap mTextBitmap;
        int mTextBackgroundCanvasSize;

        StyleAdapter(int[] items, Bitmap image, Bitmap imageBlur, Bitmap textBgBitmap, int textBgcanvasSize) {
            mItems = items;
            mImage = image;
            mImageBlur = imageBlur;
            mTextBitmap = textBgBitmap;
            mTextBackgroundCanvasSize = textBgcanvasSize;
            // Rounds up so a partial last page exists; for example 7 styles give ceil(7 / 3) = 3
            // pages.
            mPageCount = (int) Math.ceil((double) items.length / 3);
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageStyle pageEdit = new PageStyle(getContext());
            pageEdit.setBitmap(mImage, mImageBlur);
            pageEdit.setTextBitmap(mTextBitmap, mTextBackgroundCanvasSize);
            int start = position * 3;
            int end = start + 3;
            // Only the last page can be short: with 7 items, page 2 has start 6 and end 9, which
            // is past 7, so it copies 7 - 6 = 1 item.
            int pageLength = end > mItems.length ? (mItems.length - start) : 3;
            int[] items = new int[pageLength];
            System.arraycopy(mItems, start, items, 0, pageLength);
            pageEdit.setStyles(items, mCheckedStyle, mCheckedColor, mCheckedBlur, mListener);
            ((ViewPager) container).addView(pageEdit, 0);
            return pageEdit;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager rebuild every page on a data change, so the
            // checked style is reread from the fields.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    @Override
    public void updateMenu() {
        super.updateMenu();
    }
}
