/*
 * Supplies the four Today pages to a ViewPager2 and keeps the latest fragment for each page so
 * callers can reach it by position. Page indexes are the TODAY_* constants 0–3, and they double as
 * indexes into the fragment array.
 */
package com.dravaro.gulgram.ui.today;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TodayViewPagerAdapter extends FragmentStateAdapter {

    public static final int TODAY_TOP = 0;
    public static final int TODAY_USERS = 1;
    public static final int TODAY_MY = 2;
    public static final int TODAY_BOOKMARK = 3;

    /**
     * Limits page arguments to the four TODAY_* values at compile time only, since the annotation
     * is not kept at runtime.
     */
    @IntDef({TODAY_TOP, TODAY_USERS, TODAY_MY, TODAY_BOOKMARK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TodayFragmentPage {

    }

    /**
     * Holds the latest fragment for each page; createFragment builds a new instance each time and
     * stores it here.
     */
    private final TodayFragmentBase[] mFragments;

    public TodayViewPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        // Sized from getItemCount() (4), which must stay equal to the number of TODAY_* constants.
        // The array is filled at once so getFragment never returns null for a valid page before
        // the pager creates it.
        mFragments = new TodayFragmentBase[getItemCount()];
        mFragments[TODAY_TOP] = new TodayFragment();
        mFragments[TODAY_USERS] = new TodayUsersFragment();
        mFragments[TODAY_MY] = new TodayMyFragment();
        mFragments[TODAY_BOOKMARK] = new TodayBookMarkFragment();
    }

    @Override
    public Fragment createFragment(int position) {
        TodayFragmentBase fragment;
        switch (position) {
            case TODAY_USERS:
                fragment = new TodayUsersFragment();
                break;
            case TODAY_MY:
                fragment = new TodayMyFragment();
                break;
            case TODAY_BOOKMARK:
                fragment = new TodayBookMarkFragment();
                break;
            case TODAY_TOP:
            default:
                fragment = new TodayFragment();
                break;
        }
        // Overwrites the pre-built instance so getFragment returns the fragment the pager actually
        // shows.
        mFragments[position] = fragment;
        return fragment;
    }

    @Nullable
    public TodayFragmentBase getFragment(int position) {
        // Out-of-range positions yield null rather than throwing.
        if(position < 0 || position >= getItemCount()) return null;
        return mFragments[position];
    }

    @Override
    public int getItemCount() {
        return 4;
    }
}
