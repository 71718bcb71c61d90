/*
 * Shows the background styles from EditConfig.PHOTO_STYLE three to a page, with a sub menu that
 * holds a view-all button and a 0 to 255 seekbar. setViewParams must run first: it creates the
 * StyleAdapter, wires the pager, inflates the sub menu and binds the seekbar views that later
 * updates rely on. Picking a style on a page or in the dialog goes through updateSelectedStyle,
 * which looks up that style's default alpha, reports both to OnMenuStyleListener, redraws the
 * pages and resets the seekbar. Color and blur changes from outside are pushed into the adapter,
 * and its pages are then rebuilt.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.edit.EditConfig;
import com.dravaro.gulgram.ui.edit.style.StyleType;
import com.dravaro.gulgram.ui.edit.util.BackGroundBitmapProvider;
import com.dravaro.gulgram.ui.edit.view.DialogAllStyle;

public class MenuStyle extends MenuBase {
    /**
     * Order of style ids; a style's position here fixes its page, position / 3.
     */
    private final int[] mStyleArray;

    private StyleAdapter mStyleAdapter;
    private int mSelectedStyle;
    private int mSelectedColor;
    private int mBlur;

    private TextView mAlphaText;
    private TextView mAlphaTitle;
    private SeekBar mAlphaSeekBar;

    private MenuStyle.OnMenuStyleListener mListener;

    public MenuStyle(Context context) {
        this(context, null);
    }

    public MenuStyle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.color.background_white);

        mStyleArray = EditConfig.PHOTO_STYLE;
    }

    public void setViewParams(int style, int color, int alpha, int blur, int textColor, final MenuStyle.OnMenuStyleListener listener) {
        // Read once and captured by both selection callbacks, so those callbacks keep this style
        // type until setViewParams runs again.
        StyleType styleType = BackGroundBitmapProvider.getInstance().getStyleType();
        mListener = listener;
        mSelectedStyle = style;
        mSelectedColor = color;
        mBlur = blur;

        PageStyle.OnPageStyleListener defaultListener = selectedStyle -> updateSelectedStyle(styleType, selectedStyle);
        // The adapter takes blur and text color when it is created; style and color are set right
        // after, replacing its defaults of 0 and white.
        mStyleAdapter = new StyleAdapter(mStyleArray, mBlur, textColor, defaultListener);
        mStyleAdapter.setStyle(style);
        mStyleAdapter.setColor(color);

        mPagerView.setAdapter(mStyleAdapter);
        mIndicator.setViewPager(mPagerView);

        // Moves to the page that holds the current style; a style at index 7 of mStyleArray opens
        // page 2.
        updateSelectedPage(style);

        FrameLayout menuParamFrame = getSubMenuFrame();
        menuParamFrame.setVisibility(View.VISIBLE);

        // sub menu layout
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View subMenuView = layoutInflater.inflate(R.layout.item_edit_detail_style_sub, menuParamFrame, false);

        // View All button
        Button viewAllBtn = (Button) subMenuView.findViewById(R.id.style_viewall);
        viewAllBtn.setOnClickListener(view ->
                DialogAllStyle.newInstance(mSelectedStyle, mSelectedColor, mBlur, textColor, selectedStyle -> {
                    updateSelectedPage(selectedStyle);
                    updateSelectedStyle(styleType, selectedStyle);
                }).show((((AppCompatActivity) getContext()).getSupportFragmentManager()), "Style Dialog"));

        mAlphaText = subMenuView.findViewById(R.id.style_trans_text);
        mAlphaSeekBar = subMenuView.findViewById(R.id.style_trans_seekbar);
        mAlphaTitle = subMenuView.findViewById(R.id.style_trans_title);
        // set seekbar max value

        mAlphaSeekBar.setMax(255);
        // The listener ignores fromUser, so setProgress calls from updateAlphaSeekBar also reach
        // onChangeAlpha whenever the value changes.
        mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAlphaText.setText(String.valueOf(progress));
                if (mListener != null) {
                    mListener.onChangeAlpha(progress);
                }
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        // Runs after the listener is set, so the initial alpha is both shown and reported when it
        // differs from the seekbar's current progress.
        updateAlphaSeekBar(style, alpha);

        menuParamFrame.addView(subMenuView);
    }

    public void setSelectedColor(int selectedColor) {
        // Before setViewParams only the field changes, and setViewParams then replaces it;
        // afterwards the dialog and the adapter both use the new color.
        mSelectedColor = selectedColor;
        if (mStyleAdapter == null) {
            return;
        }

        mStyleAdapter.setColor(selectedColor);
        // Rebuilds every page through POSITION_NONE, because pages read the color only when they
        // are built.
        mStyleAdapter.notifyDataSetChanged();
    }

    public void setBlur(int blur) {
        // Same pattern as setSelectedColor: the field is stored, and the pages are rebuilt only
        // once an adapter exists.
        mBlur = blur;
        if (mStyleAdapter == null) {
            return;
        }

        mStyleAdapter.setBlur(blur);
        mStyleAdapter.notifyDataSetChanged();
    }

    private void updateSelectedStyle(StyleType styleType, int selectedStyle) {
        mSelectedStyle = selectedStyle;
        // The alpha reported with a new selection is that style's default from EditConfig, not the
        // seekbar's current value.
        int alpha = EditConfig.GetStyleAlpha(styleType, selectedStyle);
        if (mListener != null) {
            mListener.onSelected(selectedStyle, alpha);
        }
        if (mStyleAdapter != null) {
            mStyleAdapter.setStyle(selectedStyle);
            mStyleAdapter.notifyDataSetChanged();
        }
        // Also moves the seekbar to that alpha, which fires onChangeAlpha as well if the value
        // changed.
        updateAlphaSeekBar(selectedStyle, alpha);
    }

    private void updateSelectedPage(int selectedStyle) {
        for (int i = 0; i < mStyleArray.length; i++) {
            if (selectedStyle == mStyleArray[i]) {
                // Does not stop at the first match, so if an id repeats, the last page wins; a
                // style not in the array leaves the page as it is.
                int page = i / 3;
                mPagerView.setCurrentItem(page);
                setPage(page);
            }
        }
    }

    private void updateAlphaSeekBar(int selectedStyle, int alpha) {
        if ( selectedStyle == 0 ) { // style 0 has no alpha
            // INVISIBLE keeps the controls' space, so the sub menu layout does not shift between
            // styles.
            mAlphaText.setVisibility(View.INVISIBLE);
            mAlphaSeekBar.setVisibility(View.INVISIBLE);
            mAlphaTitle.setVisibility(View.INVISIBLE);
        }
        else {
            mAlphaText.setVisibility(View.VISIBLE);
            mAlphaSeekBar.setVisibility(View.VISIBLE);
            mAlphaTitle.setVisibility(View.VISIBLE);
            if (selectedStyle == 35) { // for style 35 the seekbar sets the outline thickness
                mAlphaTitle.setText(R.string.edit_attr_outline_thickness);
            }
            else {
                mAlphaTitle.setText(R.string.edit_attr_alpha);
            }
        }
        // Text and progress are set even while hidden, so they are current when a style with alpha
        // is chosen.
        mAlphaText.setText(String.valueOf(alpha));
        mAlphaSeekBar.setProgress(alpha);
    }

    static class StyleAdapter extends PagerAdapter {
        private final int[] mItems;
        private final int mPageCount;
        private final PageStyle.OnPageStyleListener mStyleListener;
        private int mSelectedStyle;
        private int mSelectedColor;
        private int mBlur;
        private final int mTextColor;

        StyleAdapter(int[] items, int blur, int textColor, PageStyle.OnPageStyleListener listener) {
            mItems = items;
            // Three styles per page, rounded up; 10 styles make 4 pages, with one style on the
            // last.
            mPageCount = (int) Math.ceil((double) mItems.length / (double) 3);
            mStyleListener = listener;

            mSelectedStyle = 0;
            mSelectedColor = Color.WHITE;
            mBlur = blur;

            mTextColor = textColor;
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

            PageStyle pageStyle = new PageStyle(container.getContext());
            int offset = position * 3;
            // Clamps the last page: for 10 styles, position 3 has offset 9 and length 1.
            int length = Math.min(offset + 3, mItems.length) - offset;
            int[] pageStyles = new int[length];
            System.arraycopy(mItems, offset, pageStyles, 0, pageStyles.length);
            pageStyle.setStyles(pageStyles, mSelectedStyle, mSelectedColor, mBlur, mTextColor, mStyleListener);

            container.addView(pageStyle, 0);

            return pageStyle;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as changed, so notifyDataSetChanged rebuilds them with the
            // current style, color and blur.
            return POSITION_NONE;
        }

        /**
         * These setters only store the value; the caller must call notifyDataSetChanged for the
         * pages to show it.
         */
        public void setStyle(int selectedStyle) {
            mSelectedStyle = selectedStyle;
        }

        public void setColor(int selectedColor) {
            mSelectedColor = selectedColor;
        }

        public void setBlur(int blur) {
            mBlur = blur;
        }
    }

    /**
     * onSelected carries a new style with its default alpha; onChangeAlpha carries the seekbar
     * value from 0 to 255, which is the outline thickness for style 35.
     */
    public interface OnMenuStyleListener {
        void onSelected(int selectedStyle, int alpha);

        void onChangeAlpha(int alpha);
    }
}
