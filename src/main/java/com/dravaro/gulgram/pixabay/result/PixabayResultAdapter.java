/*
 * Recycler adapter over an append-only item list; each item is bound through the view holder with
 * the listener given at construction, and clearItems is the only removal.
 */
package com.dravaro.gulgram.pixabay.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.data.PixabayData;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PixabayResultAdapter extends RecyclerView.Adapter<PixabayResultViewHolder> {

	final List<PixabayData> mItems = new ArrayList<>();
	final OnPixabayResultListener mListener;

	public PixabayResultAdapter(OnPixabayResultListener p_Listener){
		this.mListener = p_Listener;
	}

	/**
	 * Appends after the current end and notifies only that range: 200 existing plus 200 new
	 * notifies positions 200 to 399. An empty batch changes nothing, and the list must not be
	 * null.
	 */
	public void updateItems(List<PixabayData> p_Items){
		int startPos = mItems.size();
		int count = p_Items.size();
		if(count > 0){
			mItems.addAll(p_Items);
			notifyItemRangeInserted(startPos, count);
		}
	}

	/**
	 * Notifies a full change only when items were actually removed.
	 */
	public void clearItems(){
		if(mItems.size() > 0){
			mItems.clear();
			notifyDataSetChanged();
		}
	}

	@NotNull
	@Override
	public PixabayResultViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_pixabay, parent, false);
		return new PixabayResultViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NotNull PixabayResultViewHolder holder, int position) {
		PixabayData item = getItem(position);
		holder.bindTo(item, mListener);
	}

	PixabayData getItem(int pos){
		return mItems.get(pos);
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}
}
