/*
 * Lists feed categories read from a bundled JSON asset and opens TagActivity for the one tapped.
 * onAttach captures the asset manager, a spacing color and the current language. onActivityCreated
 * then loads and sorts the categories and wires a CategoryAdapter and item decoration onto the
 * RecyclerView that setupView found. The same language value picks the Korean or English title
 * both for display and for the tag sent on click, so the shown title and the tag sent always
 * match.
 */
package com.dravaro.gulgram.ui.post;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.TagActivity;
import com.dravaro.gulgram.base.BaseFragment;
import com.dravaro.gulgram.ui.model.FeedCategory;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.GlideUtil;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.StreamUtils;
import com.dravaro.gulgram.view.SpacesItemDecoration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryFragment extends BaseFragment {

    private int mListSpaceColor;
    TextView mEmptyTextView;
    TextView mInfoText;
    RecyclerView mRecyclerView;
    private CategoryAdapter mAdapter;
    private AssetManager mAssetManager;

    private String mLanguage;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_todaylist;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These are captured here because loadCategory and the adapter need them in
        // onActivityCreated, which runs after attach.
        mAssetManager = context.getAssets();
        mListSpaceColor = ContextCompat.getColor(context,R.color.backgroung_white);
        mLanguage = AndroidUtils.getCurrentLanguage(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Visibility is set unconditionally, so the list is shown even when no categories loaded,
        // and the empty message is never used here.
        mEmptyTextView.setVisibility(View.GONE);
        mInfoText.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mInfoText.setText(R.string.feed_msg_all_description);
        List<FeedCategory> visit = loadCategory();
        mAdapter = new CategoryAdapter(visit, mLanguage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int itemPosition = mRecyclerView.getChildLayoutPosition(view);
                FeedCategory category = mAdapter.getItem(itemPosition);
                String tag;
                // Any language other than "ko" falls back to the English title, including a null
                // language.
                if("ko".equals(mLanguage)){
                    tag = category.getTitle_kr();
                }
                else {
                    tag  = category.getTitle_en();
                }
                Intent intent = new Intent(getContext(), TagActivity.class);
                intent.putExtra("tag", tag);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int visitSpace = getResources().getDimensionPixelSize(R.dimen.item_list_inset_size);
        int listHeader = getResources().getDimensionPixelSize(R.dimen.card_view_elevation);
        SpacesItemDecoration decoration = new SpacesItemDecoration(1,
                visitSpace, listHeader, mListSpaceColor, true);
        mRecyclerView.addItemDecoration(decoration);
    }

    protected void setupView(View mainView) {
        super.setupView(mainView);
        mInfoText = mainView.findViewById(R.id.fragment_info_text);
        mEmptyTextView = mainView.findViewById(R.id.fragment_empty_text);
        mRecyclerView = mainView.findViewById(R.id.fragment_recyclerview);
    }

    /**
     * Returns an empty list when the asset manager is missing or the asset cannot be read, so the
     * adapter then shows no rows.
     */
    private List<FeedCategory> loadCategory() {
        List<FeedCategory> categories = new ArrayList<>();
        try {
            if (mAssetManager  != null) {
                InputStream in = mAssetManager.open("feed/feed_category_index.json");
                String contourFile = StreamUtils.readStream(in);
                in.close();
                JSONObject data = JSON.parseObject(contourFile);
                // Each top-level value in the JSON object becomes one FeedCategory; the keys are
                // discarded and only the order field decides position.
                for (String i : data.keySet()) {
                    FeedCategory category = data.getObject(i, FeedCategory.class);
                    categories.add(category);
                }

                // Sorts ascending by order, e.g. orders 3, 1, 2 come out as 1, 2, 3.
                // Collections.sort is stable, so categories with equal order keep the order in
                // which the JSON object's keys were iterated.
                Collections.sort(categories, (category1, category2) -> {
                    if(category1.getOrder() > category2.getOrder()) {
                        return 1;
                    }
                    else if(category1.getOrder() < category2.getOrder()) {
                        return -1;
                    }
                    return 0;
                });
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return categories;
    }

    private static class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

        /**
         * Defaults to "ko" but is always overwritten by the constructor argument.
         */
        String mLanguage = "ko";
        List<FeedCategory> mCategories;
        View.OnClickListener mListener;

        CategoryAdapter(List<FeedCategory> categories, String lang, View.OnClickListener listener) {
            mCategories = categories;
            mLanguage = lang;
            mListener = listener;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_category_post, parent, false);
            // The fragment's listener is shared by every row and works out the position from the
            // clicked view itself.
            view.setOnClickListener(mListener);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            FeedCategory category = mCategories.get(position);
            GlideUtil.loadImage(category.getThumnail_url(), holder.mImageView);
            if("ko".equals(mLanguage)) {
                holder.mTextView.setText(category.getTitle_kr());
            }
            else {
                holder.mTextView.setText(category.getTitle_en());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, though loadCategory never returns null.
            return mCategories == null ? 0 : mCategories.size();
        }

        public FeedCategory getItem(int position) {
            return mCategories == null ? null : mCategories.get(position);
        }
    }

    private static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTextView;

        /**
         * The image and title views are looked up once per inflated row, so binding does not
         * search the hierarchy again.
         */
        CategoryViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.imageview);
            mTextView = itemView.findViewById(R.id.textview);
        }
    }

}
