/*
 * Base fragment that inflates a layout holding a root frame and adds up to two progress indicators
 * to it on demand: a small spinner near the top and a horizontal bar at the bottom. The folder
 * provider is fetched in onCreate, the view is built in onCreateView, and the Glide request
 * manager exists only from onActivityCreated, so image loading must wait until then. Both
 * indicator references are dropped in onDestroyView, so a recreated view builds new indicators
 * instead of showing ones attached to the discarded view.
 */
package com.dravaro.gulgram.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestManager;
import com.dravaro.gulgram.GlideApp;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.utils.FolderProvider;

public class BaseFragment extends Fragment {

    protected FolderProvider mFolderProvider;
    protected RequestManager mGlideRequestManager;
    protected FrameLayout mRootFrame;
    private ProgressBar mProgressbar;
    private ProgressBar mProgressbarMore;

    public BaseFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFolderProvider = FolderProvider.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragBase = inflater.inflate(getLayoutID(), container, false);
        setupView( fragBase );
        return fragBase;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound to this fragment, so Glide ties its image requests to the fragment's lifecycle.
        mGlideRequestManager = GlideApp.with(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mProgressbar = null;
        mProgressbarMore = null;
    }

    protected int getLayoutID () {
        return R.layout.fragment_base;
    }
    protected void setupView ( View base ) {
        mRootFrame = (FrameLayout)base.findViewById(R.id.fragment_root);
    }

    /**
     * A small 24dp spinner is created once per view and pinned top-centre below the deco margin. Later
     * calls only show it again.
     */
    protected void showProgress () {
        if (mProgressbar == null) {
            int margin = getResources().getDimensionPixelSize(R.dimen.fragment_deco_top_margin);
            int imageSize = getResources().getDimensionPixelSize(R.dimen.image_size_24dp);
            // Inflated with a null parent, so layout parameters from the XML root are not kept;
            // the params built below set size, gravity and margin.
            mProgressbar = (ProgressBar)getLayoutInflater().inflate(R.layout.view_progress_circle_small,null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            params.setMargins(0, margin,0, 0);
            mRootFrame.addView( mProgressbar, params );
        }
        if( mProgressbar != null ) mProgressbar.setVisibility(View.VISIBLE);
    }

    /**
     * A full-width horizontal bar at the bottom, meant as a load-more indicator. It is created
     * once per view and reused.
     */
    protected void showProgressMore () {
        if( mProgressbarMore == null ) {
            // Same null-parent inflation as the spinner; the params below make it full width with
            // its own height at the bottom.
            mProgressbarMore = (ProgressBar)getLayoutInflater().inflate(R.layout.view_horizontal_progress,null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            mRootFrame.addView( mProgressbarMore, params );
        }
        if( mProgressbarMore != null )
            mProgressbarMore.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both indicators together; unlike the activity's progress, no window touch flag is set
     * or cleared.
     */
    protected void dismissProgress () {
        if( mProgressbar != null ) mProgressbar.setVisibility(View.GONE);
        if( mProgressbarMore != null ) mProgressbarMore.setVisibility(View.GONE);
    }
}
