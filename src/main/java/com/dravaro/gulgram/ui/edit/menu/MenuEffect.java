/*
 * Text-effect menu with three fixed pages (shadow, option and spacing) that all edit the same
 * TextData and report changes through one update listener. The pager has no adapter until
 * setUpdateListener is called; that call installs one, binds the indicator and resets the arrows
 * to page 0.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.TextData;

public class MenuEffect extends MenuBase{

    public interface OnUpdateListener{
        void onUpdate();
    }

    public MenuEffect(Context context) {
        this(context, null);
    }

    public MenuEffect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuEffect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setBackgroundResource(R.color.background_white);
    }

    /**
     * Each call replaces the adapter, so pages are rebuilt for the new TextData and listener.
     */
    public void setUpdateListener(final TextData textData, final OnUpdateListener listener){
        mPagerView.setAdapter(new EffectAdapter(textData, listener));
        mIndicator.setViewPager(mPagerView);

        setPage(0);
    }

    static class EffectAdapter extends PagerAdapter{

        private final TextData mTextData;
        private final OnUpdateListener mListener;

        public EffectAdapter(TextData textData, OnUpdateListener listener){
            mTextData = textData;
            mListener = listener;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View page = null;
            // Positions outside 0 to 2 fall through to an empty View, so the pager always gets a
            // page back.
            switch (position){
                case 0:
                    page = new PageEffectShadow(container.getContext()).setTextData(mTextData).setUpdateListener(mListener);
                    break;
                case 1:
                    page = new PageEffectOption(container.getContext()).setTextData(mTextData).setUpdateListener(mListener);
                    break;
                case 2:
                    page = new PageEffectSpacing(container.getContext()).setTextData(mTextData).setUpdateListener(mListener);
                    break;
            }

            if( page == null ){
                page = new View(container.getContext());
            }

            container.addView(page, 0);

            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            // Fixed at three to match the switch cases in instantiateItem.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE lets a data-set change rebuild every page.
            return POSITION_NONE;
        }
    }
}
