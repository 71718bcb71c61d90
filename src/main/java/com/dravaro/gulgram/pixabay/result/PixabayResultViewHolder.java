/*
 * Holds one grid cell's views and fills them from a Pixabay item on each bind.
 */
package com.dravaro.gulgram.pixabay.result;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.data.PixabayData;
import com.dravaro.gulgram.view.DynamicHeightImageView;

public class PixabayResultViewHolder extends RecyclerView.ViewHolder {

	LinearLayout mUserFrame;
	TextView mName;
	DynamicHeightImageView mImageView;

	PixabayResultViewHolder(View v){
		super(v);

		mUserFrame = v.findViewById(R.id.pixabay_userframe);
		mName = v.findViewById(R.id.pixabay_user);
		mImageView = v.findViewById(R.id.imageview);
	}

	void bindTo(PixabayData data, OnPixabayResultListener p_Listener){

		// The ratio is width over height, so 640x427 gives about 1.50; a non-positive or square
		// size uses 1.0.
		if(data.getWebformatWidth() <= 0 || data.getWebformatHeight() <= 0 || data.getWebformatWidth() == data.getWebformatHeight()){
			mImageView.setAspectRatio(1.0f);
		}
		else {
			mImageView.setAspectRatio((float) data.getWebformatWidth() / (float) data.getWebformatHeight());
		}
		Glide.with(mImageView).load(data.getWebformatURL()).transition(DrawableTransitionOptions.withCrossFade()).into(mImageView);
		// Listeners are set on every bind because a recycled holder would otherwise report its
		// previous item.
		mImageView.setOnClickListener(v -> p_Listener.onClickImage(data, mImageView));

		mName.setText(data.getUser());
		mUserFrame.setVisibility(View.VISIBLE);
		mUserFrame.setOnClickListener(v -> p_Listener.onClickUser(data));

	}

}
