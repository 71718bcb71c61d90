/*
 * A vertical section with a title, a horizontally scrolling RecyclerView, a progress bar, an
 * empty-state text and a "more" button. Callers attach an adapter and a click listener, then move
 * between three display states by calling showProgress, showEmptyView or showRecyclerView. Each
 * state call sets the visibility of the progress bar, the list and the empty view together, so
 * exactly one of them is visible at a time.
 */
package com.dravaro.gulgram.pixabay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;

public class PixabayMainGroupView extends LinearLayout {

	Button mMoreBtn;
	RecyclerView mRecyclerView;
	TextView mTitle;
	ProgressBar mProgressBar;
	TextView mEmptyView;

	public PixabayMainGroupView(Context context) {
		super(context);
		init(context);
	}

	public PixabayMainGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PixabayMainGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(final Context context){
		// Inflates the layout into this view itself, which is why the children can be looked up on
		// this view right after.
		inflate(context, R.layout.view_pixabay_main_group, this);
		setOrientation(VERTICAL);
		mRecyclerView = findViewById(R.id.recyclerview);
		mTitle = findViewById(R.id.title);
		mMoreBtn = findViewById(R.id.more_btn);
		mProgressBar = findViewById(R.id.progressbar);
		mEmptyView = findViewById(R.id.empty_view);
		// Declares that adapter content changes never change the strip's own size, and keeps it
		// out of a parent's nested scrolling.
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setNestedScrollingEnabled(false);
		// Lays the items out in one horizontal row, not reversed.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
	}

	public void setAdapter(final RecyclerView.Adapter<?> adapter){
		mRecyclerView.setAdapter(adapter);
	}

	public RecyclerView.Adapter<?> getAdapter(){
		return mRecyclerView.getAdapter();
	}


	public void setMoreListener(final View.OnClickListener listener){
		mMoreBtn.setOnClickListener(listener);
	}

	public void setTitle(int resId){
		mTitle.setText(resId);
	}

	public void setTitle(String text){
		mTitle.setText(text);
	}

	/**
	 * Leaves the more button as it is; only the empty and list states set its visibility.
	 */
	public void showProgress(){
		mProgressBar.setVisibility(VISIBLE);
		mRecyclerView.setVisibility(GONE);
		mEmptyView.setVisibility(GONE);
	}

	/**
	 * Also hides the more button, which showRecyclerView makes visible again.
	 */
	public void showEmptyView(){
		mProgressBar.setVisibility(GONE);
		mRecyclerView.setVisibility(GONE);
		mEmptyView.setVisibility(VISIBLE);
		mMoreBtn.setVisibility(GONE);
	}

	public void showRecyclerView(){
		mProgressBar.setVisibility(GONE);
		mRecyclerView.setVisibility(VISIBLE);
		mEmptyView.setVisibility(GONE);
		mMoreBtn.setVisibility(VISIBLE);
	}
}
