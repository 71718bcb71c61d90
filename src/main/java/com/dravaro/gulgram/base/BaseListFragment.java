/*
 * Base list screen that builds a RecyclerView in one of three layouts and loads pages as the user
 * scrolls. onActivityCreated creates the handler, asks the subclass for an adapter, sets layout
 * manager and spacing, installs a scroll listener and requests the first page. A scroll event that
 * leaves the last item visible requests another page until setDataCompleted sets the no-more flag.
 * Loaders return results through postUpdateData or the OnDataLoadListener, both of which queue
 * them on a weakly held handler that calls updateData, where items are appended or, on an empty or
 * non-list result, paging ends and the empty text may appear.
 */
package com.dravaro.gulgram.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.SpacesItemDecoration;
import com.dravaro.gulgram.view.SpacesStaggeredItemDecoration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment extends BaseFragment
{

    /**
     * Distinct IDs for the three layouts; getItemViewType returns the current one for every row.
     */
    public static final int LAYOUT_LIST         = 9981;
    public static final int LAYOUT_GRID         = 9982;
    public static final int LAYOUT_STAGGERED    = 9983;

    /**
     * Columns per layout: one for the list, three for the grid, two for the staggered grid; read
     * by setRecyclerType and getSpanCount.
     */
    public static final int SPANCOUNT_LIST      = 1;
    public static final int SPANCOUNT_GRID      = 3;
    public static final int SPANCOUNT_STAGGERED = 2;

    @IntDef( { LAYOUT_LIST,
            LAYOUT_GRID,
            LAYOUT_STAGGERED } )
    @Retention ( RetentionPolicy.SOURCE )
    public @interface LayoutType {}

    protected final int COUNT_OF_PAGE = 15;

    protected int mLastLoadItemIndex;

    /**
     * True only when the latest scroll event reached the end and requested a load; false after any
     * other scroll event.
     */
    protected boolean mLastitemVisibleFlag;
    /**
     * Once true, scrolling stops requesting loads; it is reset only in onActivityCreated.
     */
    protected boolean mListitemNoMore;

    protected RecyclerView mRecyclerView;
    protected LayoutTransAdapter mAdapter;

    private RecyclerView.ItemDecoration mItemDecoration;
    private RecyclerView.LayoutManager mLayoutManager;
    protected TextView mEmptyTextView;
    private LoadDataHandler mLoadDataHandler;

    /**
     * Reused buffer for staggered last-visible positions, sized to SPANCOUNT_STAGGERED's two
     * columns as the layout manager requires.
     */
    private int[] mScrollDump = new int[2];

    public BaseListFragment () {
        super();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before the first onLoadData below, so results sent through the listener have a
        // target.
        mLoadDataHandler = new LoadDataHandler(this);


        mAdapter = onCreateAdapter();
        // Must run before the scroll listener is added, since the listener casts mLayoutManager.
        setRecyclerType( );
        mLastLoadItemIndex = 0;



        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = mAdapter.getItemCount();
                boolean lastitemVisibleFlag  = false;

                // A staggered grid reports one last position per column, and the end counts as
                // reached if either matches the final position: with 10 items and positions {8,
                // 9}, 9 matches.
                if(mLayoutManager instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager)mLayoutManager).findLastVisibleItemPositions(mScrollDump);
                    if (totalItemCount-1 == mScrollDump[0] || totalItemCount-1 == mScrollDump[1] )
                        lastitemVisibleFlag = true;
                } else {
                    // GridLayoutManager extends LinearLayoutManager, so this cast covers both the
                    // list and the grid.
                    if (totalItemCount-1 == ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition())
                        lastitemVisibleFlag = true;
                }

                // An empty adapter gives totalItemCount-1 = -1, which equals NO_POSITION, so the
                // count check stops that false match; onScrolled runs for each scroll step, so
                // onLoadData can be called several times while the last item stays in view.
                if( totalItemCount > 0 && lastitemVisibleFlag && !mListitemNoMore) {
                    LogUtils.d("");
                    mLastitemVisibleFlag = true;
                    onLoadData();
                } else {
                    mLastitemVisibleFlag = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mRecyclerView.setAdapter( mAdapter );

        // Flags are reset before the first page is requested, so a recreated view pages again from
        // the start.
        mLastitemVisibleFlag = false;
        mListitemNoMore = false;

        onLoadData();

    }

    @Override
    public void onDestroyView() {

        // Closing the handler makes results arriving after the view is gone be ignored instead of
        // touching the dropped list.
        if( mLoadDataHandler != null )
            mLoadDataHandler.closeHandle();

        super.onDestroyView();
    }

    @Override
    protected void setupView(View base) {
        super.setupView(base);

        mEmptyTextView = (TextView)base.findViewById(R.id.fragment_empty_text);
        mRecyclerView = (RecyclerView)base.findViewById(R.id.fragment_recyclerview);
    }

    @Override
    protected int getLayoutID () {
        return R.layout.fragment_baselist;
    }

    protected void setDataCompleted() {

        mListitemNoMore = true;
    }

    protected int getLayoutType () {
        return LAYOUT_LIST;
    }

    protected void setRecyclerType() {

        // The old decoration is removed first, so calling this again does not stack spacing.
        if( mItemDecoration != null ) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        mItemDecoration = null;

        switch ( getLayoutType() ) {
            case LAYOUT_LIST:
                mLayoutManager = new LinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager( (LinearLayoutManager)mLayoutManager );


                int space = getResources().getDimensionPixelSize(R.dimen.item_list_inset_size);
                int elev = getResources().getDimensionPixelSize(R.dimen.card_view_elevation);
                mItemDecoration = new SpacesItemDecoration(SPANCOUNT_LIST, space, elev, -328966, true);
                mRecyclerView.addItemDecoration( (SpacesItemDecoration)mItemDecoration  );
                break;

            case LAYOUT_GRID:

                mLayoutManager = new GridLayoutManager(getContext(), SPANCOUNT_GRID);

                mRecyclerView.setLayoutManager( (GridLayoutManager)mLayoutManager );
                int gspace = getResources().getDimensionPixelSize(R.dimen.item_inset_size);
                mItemDecoration = new SpacesItemDecoration(SPANCOUNT_GRID, gspace, 0, -328966, false);
                mRecyclerView.addItemDecoration( (SpacesItemDecoration)mItemDecoration  );
                break;

            case LAYOUT_STAGGERED:
                mLayoutManager = new StaggeredGridLayoutManager( SPANCOUNT_STAGGERED, StaggeredGridLayoutManager.VERTICAL );
                mRecyclerView.setLayoutManager( (StaggeredGridLayoutManager)mLayoutManager );

                int space_s = getResources().getDimensionPixelSize(R.dimen.item_staggered_inset_size);
                mItemDecoration =new SpacesStaggeredItemDecoration( SPANCOUNT_STAGGERED, space_s, -328966  );
                mRecyclerView.addItemDecoration( (SpacesStaggeredItemDecoration)mItemDecoration  );
                break;

        }
    }

    protected abstract LayoutTransAdapter onCreateAdapter();



    protected abstract void onLoadData( );

    protected void updateData(Object json ) {
        dismissProgress();

        // Anything other than a List, including null, is handled like an empty page.
        List items = null;
        if( json instanceof List )
            items = (List)json;

        // An empty page ends paging; the empty text replaces the list only when nothing was loaded
        // before.
        if( items == null || items.isEmpty() ) {
            setDataCompleted();
            if(mAdapter.getItemCount() == 0 ) {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyTextView.setVisibility(View.VISIBLE);
            }
        } else {
            // Appends at the end and notifies only the new range: with 15 items present and 15
            // arriving, positions 15 through 29 are reported inserted.
            int itemCount = mAdapter.getItemCount();
            int itemAddedCount = items.size();
            mAdapter.addItems( items );

            mAdapter.notifyItemRangeInserted( itemCount, itemAddedCount );
            mEmptyTextView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes through the handler instead of calling updateData directly, so loaders on other threads
     * have the UI update run on the handler's thread.
     */
    protected void postUpdateData(Object json) {
        mLoadDataHandler.obtainMessage( LoadDataHandler.MSG_UPDATE_DATA, json ).sendToTarget();

    }
    /**
     * Loaders can pass this listener instead of calling postUpdateData; both send MSG_UPDATE_DATA.
     */
    protected OnDataLoadListener getDataLoadListener() {
        return mLoadDataHandler;
    }

    public interface OnDataLoadListener {
        void onDataLoaded(Object json);
    }


    /**
     * Holds the fragment weakly and drops messages once closed or once the fragment is collected.
     */
    protected static class LoadDataHandler extends BaseCallBackHandler implements BaseListFragment.OnDataLoadListener {
        static final int MSG_UPDATE_DATA = 9995;
        private WeakReference<BaseListFragment> mRef;
        LoadDataHandler(BaseListFragment fragment ) {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if( isClose() ) {
                return;
            }
            BaseListFragment fragment = mRef.get();
            if( fragment == null ) return;

            switch (msg.what) {
                case MSG_UPDATE_DATA:
                    fragment.updateData(msg.obj);
                    break;
            }

        }

        @Override
        public void onDataLoaded(Object json) {
            obtainMessage(MSG_UPDATE_DATA, json).sendToTarget();

        }

    }

    protected int getSpanCount() {
        switch ( getLayoutType() ) {
            case LAYOUT_LIST:
                return SPANCOUNT_LIST;
            case LAYOUT_GRID:
                return SPANCOUNT_GRID;
            case LAYOUT_STAGGERED:
                return SPANCOUNT_STAGGERED;
        }
        // Unknown layout types fall back to a single column.
        return SPANCOUNT_LIST;
    }

    /**
     * Non-static so getItemViewType can read the fragment's layout type; every row shares that one
     * view type.
     */
    public abstract class LayoutTransAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<T> mItems = new ArrayList<T>();

        protected LayoutTransAdapter() {

        }

        /**
         * Takes a raw List so results from updateData can be added without a cast; null or empty
         * lists are ignored.
         */
        public void addItems(List items ) {
            if( items != null && items.size() > 0) {
                mItems.addAll(items);
            }
        }

        /**
         * Inserts at the front, shifting every other position up by one; no change notification is
         * sent here.
         */
        public void addItem(T item ) {
            mItems.add(0, item);
        }

        /**
         * Returns null for positions out of range instead of throwing.
         */
        public T getItem( int position ) {
            if ( position < 0 || position >= getItemCount() )
                return null;

            return mItems.get(position);
        }

        /**
         * Out-of-range positions are ignored; as with addItem, the caller must notify the adapter.
         */
        public void removeItem(int position) {
            if ( position < 0 || position >= getItemCount() )
                return;
            mItems.remove(position);
        }



        @Override
        public int getItemCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public int getItemViewType(int position) {

            return getLayoutType();
        }
    }
}
