/*
 * Puts one ad view into this row's frame, or leaves the frame empty when there is no ad.
 */
package com.dravaro.gulgram.ui.today.top;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ad.AdsViewBase;

public class TodayTopADViewHolder extends RecyclerView.ViewHolder {
    FrameLayout mAdFrame;
    public TodayTopADViewHolder(@NonNull View itemView) {
        super(itemView);

        mAdFrame = itemView.findViewById(R.id.today_ad);
    }

    /**
     * The frame is cleared before the null check, so binding a null ad leaves the row empty
     * instead of showing the previous ad.
     */
    public void bind(AdsViewBase adsView) {
        if (mAdFrame.getChildCount() > 0 )
            mAdFrame.removeAllViews();

        if (adsView == null)
            return;

        // A View can have only one parent, and addView throws if it already has one, so the ad is
        // detached from any earlier row before it is moved here.
        if ( adsView.getParent() != null)
            ((ViewGroup)adsView.getParent()).removeView(adsView);

        mAdFrame.addView(adsView);
    }
}
