/*
 * Color picker menu that pages through the colors in the font_colors resource, five per page, and
 * offers a button that opens a dialog with all colors. setColor stores the choice, moves the pager
 * to the page holding that color, and rebuilds the pages so the highlight follows it. A pick from
 * a page goes straight to the listener through the adapter; a pick from the dialog runs setColor
 * first and then tells the listener.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.edit.view.DialogAllColor;

public class MenuColor extends MenuBase{

    private final int[] mColors;
    private int mSelectedColor;

    private final ColorAdapter mColorAdapter;
    private OnColorChangeListener mListener;

    public MenuColor(Context context) {
        this(context, null);
    }

    public MenuColor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuColor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setBackgroundResource(R.color.background_white);

        // The palette is read once and shared with the adapter, so page slices and setColor's page
        // lookup use the same order.
        mColors = getResources().getIntArray(R.array.font_colors);
        mColorAdapter = new ColorAdapter(mColors);
        mPagerView.setAdapter(mColorAdapter);
        mIndicator.setViewPager(mPagerView);
        setPage(0);

        FrameLayout subMenuFrame = getSubMenuFrame();
        subMenuFrame.setVisibility(VISIBLE);

        LayoutInflater.from(getContext()).inflate(R.layout.item_edit_detail_color_sub, subMenuFrame);
        Button viewAllBtn = (Button) subMenuFrame.findViewById(R.id.style_viewall);
        // The cast requires the view's context to be an AppCompatActivity, which provides the
        // fragment manager for the dialog.
        viewAllBtn.setOnClickListener( view -> {

            DialogAllColor.newInstance(mSelectedColor, color -> {
                setColor(color);
                if(mListener != null){
                    mListener.onSelectedColor(color);
                }
            }).show(((AppCompatActivity) context).getSupportFragmentManager(), "Font Color Dialog");

        });
    }

    /**
     * Finds the first palette entry equal to the color and shows its page: index 7 gives page 7 /
     * 5 = 1. A color not in the palette leaves the page as it is, but is still stored as selected.
     */
    public void setColor(int color){
        mSelectedColor = color;
        mColorAdapter.setSelectedColor(color);

        for(int i = 0; i < mColors.length; i++){
            if( color == mColors[i]){
                int page = i / 5;
                mPagerView.setCurrentItem(page);
                setPage(page);
                break;
            }
        }
        // Together with POSITION_NONE in getItemPosition, this makes the pager rebuild its pages
        // so the new selection is drawn.
        mColorAdapter.notifyDataSetChanged();
    }

    public void setListener(OnColorChangeListener listener){
        mListener = listener;
        mColorAdapter.setListener(listener);
    }

    /**
     * Pages over a palette five colors at a time; pages are created on demand and get the selected
     * color and listener current at creation.
     */
    static class ColorAdapter extends PagerAdapter{

        private final int[] mColors;
        int mPageCount;

        private int mSelectedColor;
        private OnColorChangeListener mListener;

        public ColorAdapter(int[] colors){
            mColors = colors;
            // Rounds up so a short last page still counts: 12 colors gives ceil(2.4) = 3 pages,
            // the last with 2 colors.
            mPageCount = (int) Math.ceil(colors.length / 5.0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            PageColors page = new PageColors(container.getContext());
            int start = (position * 5);
            // Clamps the slice at the palette end: page 2 of 12 colors copies indices 10 and 11.
            int end = Math.min(start+5, mColors.length);
            int[] pageColor = new int[end - start];
            System.arraycopy(mColors, start, pageColor, 0, pageColor.length);
            page.setColors(pageColor, mSelectedColor, mListener);

            container.addView(page, 0);

            return page;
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
            // Marks every page as changed, so notifyDataSetChanged rebuilds all of them.
            return POSITION_NONE;
        }

        public void setListener(OnColorChangeListener listener){
            mListener = listener;
        }

        public void setSelectedColor(int color){
            mSelectedColor = color;
        }
    }
}
