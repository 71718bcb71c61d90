/*
 * Base view for the edit menus, which page through content in a ViewPager with previous and next
 * arrows and a dot indicator. Subclasses set the pager's adapter and attach mIndicator, then call
 * setPage so the arrows show or hide to fit the page. Built in code (no attributes), it fills its
 * parent on a white background with the dark indicator; built from XML, it uses white-tinted
 * arrows and the white indicator. The page listener is attached only while the view is in a
 * window, and it keeps the arrows in step with swipes.
 */
package com.dravaro.gulgram.ui.edit.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.dravaro.gulgram.R;

import me.relex.circleindicator.CircleIndicator;

public class MenuBase extends LinearLayout {

    FrameLayout mSubMenuFrame;

    ViewPager mPagerView;
    /**
     * Points at whichever of the dark or white indicators is visible; subclasses bind this to the
     * pager.
     */
    protected LinearLayout mIndicatorFrame;
    ImageView mIndicatorBefore;
    ImageView mIndicatorNext;
    CircleIndicator mIndicatorDark;
    CircleIndicator mIndicatorWhite;
    protected CircleIndicator mIndicator;

    OnPageChangeListener mPageListener;

    public MenuBase(Context context) {
        this(context, null);
    }

    public MenuBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors call this one, so init always runs exactly once.
     */
    public MenuBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    private void init(AttributeSet attrs){

        inflate(getContext(), R.layout.view_edit_menu_base, this);

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.edit_menu_detail_frame_padding);
        setPadding(padding, padding, padding, padding);

        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        mSubMenuFrame = (FrameLayout)findViewById(R.id.sub_menu_frame);

        mPagerView = (ViewPager)findViewById(R.id.view_pager);
        mIndicatorFrame = (LinearLayout) findViewById(R.id.indicator_frame);
        mIndicatorBefore = (ImageView) findViewById(R.id.indicator_before);
        mIndicatorNext = (ImageView) findViewById(R.id.indicator_next);
        mIndicatorDark = (CircleIndicator) findViewById(R.id.indicator_dark);
        mIndicatorWhite = (CircleIndicator) findViewById(R.id.indicator_white);

        mIndicatorBefore.setOnClickListener(v -> onPageBefore());
        mIndicatorNext.setOnClickListener(v -> onPageNext());

        mPageListener = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };

        // A null attrs means the view was built in code rather than from XML; each branch hides
        // the indicator it doesn't use.
        if( attrs == null) {
            setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setBackgroundResource(android.R.color.white);

            mIndicatorWhite.setVisibility(GONE);
            mIndicator = mIndicatorDark;
        }else{
            mIndicatorBefore.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_icon));
            mIndicatorNext.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_icon));

            mIndicatorDark.setVisibility(GONE);
            mIndicator = mIndicatorWhite;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The listener is added here and removed on detach, so a view that is re-attached holds
        // only one registration.
        mPagerView.addOnPageChangeListener(mPageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mPagerView.removeOnPageChangeListener(mPageListener);
    }

    /**
     * Does nothing on the first page.
     */
    protected void onPageBefore(){
        int prePage = mPagerView.getCurrentItem();
        if( prePage > 0 ){
            mPagerView.setCurrentItem(prePage-1);
        }
    }

    /**
     * Does nothing when there is no adapter or the pager is on the last page.
     */
    protected void onPageNext(){
        PagerAdapter pagerAdapter = mPagerView.getAdapter();
        if( pagerAdapter != null ) {
            int numberOfPage = pagerAdapter.getCount();
            int curPage = mPagerView.getCurrentItem();
            if( curPage < numberOfPage-1 ) {
                mPagerView.setCurrentItem(curPage + 1);
            }
        }
    }

    /**
     * Hides the previous arrow on page 0 and the next arrow on the last page (count - 1); with a
     * single page both are hidden. INVISIBLE keeps the arrows' space so the layout does not move.
     */
    protected void setPage(int page){
        PagerAdapter pagerAdapter = mPagerView.getAdapter();
        if( pagerAdapter != null ) {
            int numberOfPage = pagerAdapter.getCount()-1;

            mIndicatorBefore.setVisibility(VISIBLE);
            mIndicatorNext.setVisibility(VISIBLE);

            if (page == 0) {
                mIndicatorBefore.setVisibility(INVISIBLE);
            }
            if (page == numberOfPage) {
                mIndicatorNext.setVisibility(INVISIBLE);
            }

        }
    }

    protected FrameLayout getSubMenuFrame(){ return mSubMenuFrame; }
}
