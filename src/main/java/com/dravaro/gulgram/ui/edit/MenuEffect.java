/*
 * Holds three fixed effect pages, for shadow, options and spacing, each handed the same TextData
 * and an OnUpdateListener to call. The pager has no adapter until setUpdateListener installs one,
 * and each later call replaces every page.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.TextData;

public class MenuEffect extends MenuBase {

    private TextData mTextData;
    private OnUpdateListener mListener;

    public MenuEffect(Context context) {
        super(context);
    }

    public MenuEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuEffect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void postInit() {
        super.postInit();
        setBackgroundResource(R.color.backgroung_white);
    }

    /**
     * Each call installs a fresh adapter. Pages read mTextData and mListener when they are
     * created, which a laid-out pager does inside setAdapter, so both are set first.
     */
    public void setUpdateListener(TextData data, OnUpdateListener listener) {
        mTextData = data;
        mListener = listener;

        mPagerView.setAdapter(new EffectAdapter());
        mIndicator.setViewPager(mPagerView);

        // A fresh adapter starts at page 0 and the page listener may not be registered yet, so the
        // arrows are set here directly.
        setPage(0);
    }

    private class EffectAdapter extends PagerAdapter {
        /**
         * Fixed at three to match the three cases in instantiateItem.
         */
        int mPageCount = 3;

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;

            switch (position) {
                case 0:
                    // The page setters return the page itself, so construction, data and listener
                    // chain into one expression.
                    view = new PageEffectShadow(getContext()).setTextData(mTextData).setUpdateListener(mListener); break;
                case 1:
                    view = new PageEffectOption(getContext()).setTextData(mTextData).setUpdateListener(mListener); break;
                case 2:
                    view = new PageEffectSpacing(getContext()).setTextData(mTextData).setUpdateListener(mListener); break;
            }

            // Any position outside 0 to 2 gets an empty placeholder so the pager still has a view
            // to add.
            if (view==null) {
                view = new View(getContext());
            }

            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public interface OnUpdateListener {
        void onUpdate();
    }
}
