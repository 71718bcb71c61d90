/*
 * Base screen for a paged, two-column staggered grid of Pixabay results. A subclass starts each
 * request in onQuery. Results come back through one shared service listener, are posted to a
 * handler that holds the activity weakly, and reach updateData, which appends them and decides
 * whether another page exists. mLoading blocks overlapping requests until updateData clears it,
 * and mPage value 0 means paging has ended.
 */
package com.dravaro.gulgram.pixabay.result;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.pixabay.PixabayBaseActivity;
import com.dravaro.gulgram.pixabay.data.PixabayData;
import com.dravaro.gulgram.pixabay.service.OnPixabayServiceListener;
import com.dravaro.gulgram.pixabay.service.PixabayService;
import com.dravaro.gulgram.view.SpacesStaggeredItemDecoration;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class PixabayResultActivity extends PixabayBaseActivity {

	/**
	 * Holds the activity weakly so a pending message does not keep it alive; a message is ignored
	 * once the activity is gone or finishing, or isClose() is true.
	 */
	static class PixabayResultHandler extends BaseCallBackHandler {
		public static final int MSG_LOAD_PIXABAY_LIST = 0;

        WeakReference<PixabayResultActivity> mRef;
        PixabayResultHandler(PixabayResultActivity p_Base) {
            mRef = new WeakReference<>(p_Base);
        }

        @Override
        public void handleMessage(Message p_Msg) {
            super.handleMessage(p_Msg);

			PixabayResultActivity base = mRef.get();
			if (base == null || base.isFinishing() || isClose())
				return;

			switch (p_Msg.what){
                case MSG_LOAD_PIXABAY_LIST:
					// A payload that is not a List becomes null, which updateData treats as the
					// end of paging.
					base.updateData(p_Msg.obj instanceof List ? (List<PixabayData>)p_Msg.obj : null);
                    break;
            }
        }
    }
	private PixabayResultHandler mUIHandler;

	/**
	 * Starts at 1 and rises after each full batch; 0 means no more pages.
	 */
	protected int mPage = 1;
	private PixabayResultAdapter mAdapter;
	private boolean mLoading;
	private OnPixabayServiceListener mPixabayServiceListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUIHandler = new PixabayResultHandler(this);

		mLoading = false;
	}

	@Override
	protected void onDestroy() {
		if (mUIHandler != null) {
			mUIHandler.closeHandle();
			mUIHandler = null;
		}
		super.onDestroy();
	}

	protected void initRecyclerView(RecyclerView p_RecyclerView) {
		p_RecyclerView.setAdapter(getAdapter());

		final int spanCount = 2;
		int spacing = getResources().getDimensionPixelSize(R.dimen.item_staggered_inset_size);
		int bgColor = ContextCompat.getColor(this, R.color.background_white);
		RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
		p_RecyclerView.setLayoutManager(layoutManager);
		p_RecyclerView.addItemDecoration(new SpacesStaggeredItemDecoration(spanCount, spacing, bgColor));
		p_RecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// canScrollVertically(1) is false only at the bottom edge.
				if(!recyclerView.canScrollVertically(1) && mPage > 0 && !mLoading){
					query(false);
				}
			}
		});
	}

	private PixabayResultAdapter getAdapter(){
		if(mAdapter == null){
			mAdapter = new PixabayResultAdapter(new OnPixabayResultListener(){

				@Override
				public void onClickImage(PixabayData p_Data, View v) {
					showPreview(p_Data, v);
				}

				@Override
				public void onClickUser(PixabayData p_Data) {
					PixabayService.link(PixabayResultActivity.this, p_Data.getPageURL());
				}
			});
		}
		return mAdapter;
	}

	protected abstract boolean onQuery(OnPixabayServiceListener p_Listener);
	protected abstract void onLoadedData(int p_Count);
	/**
	 * With init true, the list is emptied and paging restarts at 1. It returns false without a
	 * request while loading or after paging ends; otherwise mLoading takes onQuery's result, so a
	 * false return leaves a later query free to retry.
	 */
	protected synchronized boolean query(boolean init){
		if(mLoading) {
            return false;
        }

		if(init) {
            if (mAdapter != null) {
                mAdapter.clearItems();
            }
            mPage = 1;
        }

		if(mPage == 0){
			return false;
		}

		mLoading = onQuery(getPixabayServiceListener());

		return mLoading;
	}

	private synchronized OnPixabayServiceListener getPixabayServiceListener(){
		if(mPixabayServiceListener == null){
			// Forwards each received list to the UI handler, and drops it once onDestroy has
			// nulled the handler.
			mPixabayServiceListener = p_ReceiveLst -> {
				if(mUIHandler != null){
					BaseCallBackHandler.SafeSendMessage(mUIHandler, PixabayResultHandler.MSG_LOAD_PIXABAY_LIST, p_ReceiveLst);
				}
			};
		}
		return mPixabayServiceListener;
	}

	private void updateData(List<PixabayData> p_List) {
		// Cleared first so the next scroll can query again whatever this batch holds.
		mLoading = false;

		if(mAdapter != null && p_List != null && p_List.size() > 0){
			mAdapter.updateItems(p_List);
			// Exactly 200 items counts as a full page: 200 moves the page from 1 to 2, while 57
			// ends paging.
			if(p_List.size() == 200){
				mPage++;
				onLoadedData(mAdapter.getItemCount());
				return;
			}
		}
		mPage = 0;
		onLoadedData(mAdapter != null ? mAdapter.getItemCount() : 0);
	}

	protected boolean isLoading() {
		return mLoading;
	}
}
