/*
 * Builds the shared edit-menu frame: a pager of item pages between "before" and "next" arrows, a
 * page indicator and a sub-menu frame, looked up from one inflated layout. The constructor runs
 * setupView, then the attrs-based styling, then postInit, so subclasses override setupView to load
 * their data and postInit to install an adapter, both while this constructor is still running.
 * Page changes reach setPage through a listener registered only while attached, and setPage hides
 * the arrow at either end.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravaro.gulgram.R;

import me.relex.circleindicator.CircleIndicator;

public class MenuBase extends LinearLayout {
    ViewPager               mPagerView;
    ImageView               mIndecatorBefore;
    ImageView               mIndecatorNext;
    CircleIndicator         mIndicatorWhite;
    CircleIndicator         mIndicatorDark;

    ViewPager.OnPageChangeListener mPageListener;

    /**
     * Whichever of the two indicators stays visible; it is chosen in init before postInit, so
     * subclasses can bind it to the pager there.
     */
    protected CircleIndicator   mIndicator;
    protected LinearLayout      mIndicatorFrame;
    FrameLayout mSubMenuFrame;

    public MenuBase(Context context) {
        this(context, null);
    }

    public MenuBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_edit_menu_base, this);

        setupView();
        // No attrs means the menu was built in code, so it fills its parent on white with the dark
        // indicator; from XML it tints both arrows with the white icon color and keeps the white
        // indicator.
        if (attrs==null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setBackgroundResource(android.R.color.white);

            mIndicatorWhite.setVisibility(GONE);
            mIndicator = mIndicatorDark;
        } else {
            mIndecatorBefore.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_icon));
            mIndecatorNext.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_icon));

            mIndicatorDark.setVisibility(GONE);
            mIndicator = mIndicatorWhite;
        }
        postInit();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added here and removed on detach, so a menu that is detached and reattached holds the
        // listener once instead of adding it again.
        mPagerView.addOnPageChangeListener(mPageListener);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPagerView.removeOnPageChangeListener(mPageListener);
    }

    protected void setupView() {
        mSubMenuFrame = findViewById(R.id.sub_menu_frame);
        mPagerView = findViewById(R.id.view_pager);
        mIndicatorFrame = findViewById(R.id.indicator_frame);
        mIndecatorBefore = findViewById(R.id.indicator_before);
        mIndecatorNext = findViewById(R.id.indicator_next);
        mIndicatorDark = findViewById(R.id.indicator_dark);
        mIndicatorWhite = findViewById(R.id.indicator_white);

        // The arrows only move the pager; their own visibility then follows from mPageListener
        // calling setPage.
        mIndecatorBefore.setOnClickListener(v -> onPageBefore());
        mIndecatorNext.setOnClickListener(v -> onPageNext());

        mPageListener = new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {}
            @Override public void onPageSelected(int i) { setPage(i); }
            @Override public void onPageScrollStateChanged(int i) {}
        };
    }

    protected void onPageBefore() {
        int currentPage = mPagerView.getCurrentItem();
        if (currentPage>0) {
            mPagerView.setCurrentItem(currentPage-1);
        }
    }
    protected void onPageNext() {
        PagerAdapter adapter = mPagerView.getAdapter();
        if (adapter!=null) {
            int pageCount = adapter.getCount();
            int currentPage = mPagerView.getCurrentItem();
            // Advances only when a later page exists; with no adapter the button does nothing.
            if (currentPage<pageCount-1) {
                mPagerView.setCurrentItem(currentPage+1);
            }
        }
    }

    protected FrameLayout getSubMenuFrame() {
        return mSubMenuFrame;
    }

    /**
     * With 4 pages, page 0 hides the before arrow, page 3 hides next, and pages 1 and 2 show both;
     * with a single page both are hidden. Without an adapter the arrows are left as they were.
     */
    protected void setPage(int page) {
        PagerAdapter adapter = mPagerView.getAdapter();
        if (adapter!=null) {
            // Holds the last page index, the count minus one.
            int pageCount = adapter.getCount() - 1;
            mIndecatorBefore.setVisibility(View.VISIBLE);
            mIndecatorNext.setVisibility(View.VISIBLE);
            if (page==0) {
                mIndecatorBefore.setVisibility(View.INVISIBLE);
            }
            if (page==pageCount) {
                mIndecatorNext.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The adapters in these menus return POSITION_NONE from getItemPosition, so this makes the
     * pager drop and rebuild every live page from current state.
     */
    public void updateMenu() {
        PagerAdapter adapter = mPagerView.getAdapter();
        if (adapter!=null) adapter.notifyDataSetChanged();
    }

    protected void postInit() {
        Resources resources = getContext().getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.edit_menu_detail_frame_padding);
        setPadding(padding,padding,padding,padding);

        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
    }
}
