/*
 * Full-screen vertical search panel: a text field above a three-column grid of categories read
 * from a bundled JSON asset and sorted by their order value. The field's focus is mirrored in
 * mEditTextHasFocus, and both the back and search buttons branch on it. With focus, back only
 * hides the keyboard and search submits the text. Without focus, back closes the panel and search
 * opens the keyboard. Category taps, searches and closing are reported to the
 * OnCategoryViewListener, and each is silently dropped while none is set.
 */
package com.dravaro.gulgram.ui.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaro.gulgram.GlideApp;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.model.BGCategory;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class CategoryView extends LinearLayout {
    GridLayoutManager mLayoutManager;

    @BindView(R.id.search_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.search_edit)
    EditText mEditText;

    CategoryAdapter mAdapter;


    OnCategoryViewListener mListener;
    /**
     * Updated only by the edit field's focus listener. Read by both button handlers through
     * isEditFocus.
     */
    boolean mEditTextHasFocus = false;

    public void setOnCategoryViewListener(OnCategoryViewListener listener){
        mListener = listener;
    }

    public CategoryView(Context context) {
        super(context);

        init();
    }

    public CategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * The first back press leaves the text field. Only a press without focus tells the listener to
     * close.
     */
    @OnClick(R.id.back_btn)
    void OnClose(){
        if(isEditFocus())
            clearEditFocus();
        else{
            if (mListener != null)
                mListener.onClose();
        }

    }

    @OnClick(R.id.search_btn)
    void OnSearch(){
        searchWord();
    }

    /**
     * Every constructor calls this. ButterKnife.bind must follow inflate, since the bound views
     * must already exist in the hierarchy.
     */
    private void init(){
        inflate(getContext(), R.layout.view_search_category, this);

        ButterKnife.bind(this);

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.backgroung_white);
        setOrientation(LinearLayout.VERTICAL);
        // Clickable, so touches on the panel's empty areas are taken by the panel itself.
        setClickable(true);

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    searchWord();
                }
                // Returns true for every editor action, so actions other than search are also
                // treated as handled.
                return true;
            }
        });

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                mEditTextHasFocus = b;
            }
        });

        mLayoutManager = new GridLayoutManager(getContext(), 3);
        // Three columns. Positions 0 and 3 span two. Row one holds item 0 (2) and item 1 (1), row
        // two holds item 2 (1) and item 3 (2), and from item 4 on there are three per row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i == 0 || i == 3)
                    return 2;
                else
                    return 1;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CategoryAdapter(loadCategory());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The asset is one JSON object whose values are categories. The keys themselves are discarded.
     * Results are sorted by ascending order, and since the sort is stable, equal orders keep key
     * iteration order. On an IOException it logs and returns whatever was collected, usually an
     * empty list.
     */
    private List<BGCategory> loadCategory(){

        List<BGCategory> list = new ArrayList<>();
        InputStream inputStream = null;
        try {
            inputStream = getContext().getAssets().open("unsplash/bg_category_index.json");
            String json = StreamUtils.readStream(inputStream);
            inputStream.close();

            JSONObject jsonObject = JSON.parseObject(json);
            Set<String> keys = jsonObject.keySet();
            for (String key:keys) {
                BGCategory category = jsonObject.getObject(key, BGCategory.class);
                list.add(category);
            }

            Collections.sort(list, new Comparator<BGCategory>() {
                @Override
                public int compare(BGCategory category, BGCategory t1) {
                    if (category.getOrder() > t1.getOrder())
                        return 1;
                    if (category.getOrder() < t1.getOrder())
                        return -1;
                    return 0;
                }
            });
        } catch (IOException e) {
            LogUtils.e(e);
        }

        return list;
    }

    /**
     * Drops focus and hides the soft keyboard, which also sets mEditTextHasFocus to false through
     * the focus listener.
     */
    private void clearEditFocus(){
        mEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Focuses the field and forces the keyboard to show.
     */
    private void requestEditFocus(){
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    private boolean  isEditFocus(){
        return mEditTextHasFocus;
    }

    /**
     * Two-step search. When the field is unfocused, this only focuses it and shows the keyboard.
     * When it is focused, the keyboard is hidden, and the text is sent to the listener only if it
     * is not empty.
     */
    private void searchWord(){
        if(isEditFocus()){
            clearEditFocus();

            String keyword = mEditText.getText().toString();
            if(!keyword.isEmpty()){

                clearEditFocus();

                if(mListener != null){
                    mListener.onSearchWord(keyword);
                }
            }
        }else {
            requestEditFocus();
        }
    }


    /**
     * Copies the given list into its own, and a null list gives an empty grid.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private ArrayList<BGCategory> mItems = new ArrayList<>();

        public CategoryAdapter(List<BGCategory> items) {
            if (items != null)
                mItems.addAll(items);
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.view_unslpash_menu_item, parent, false);

            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            BGCategory category = mItems.get(position);
            holder.setCategory(category);
        }

        @Override
        public int getItemCount() {
            return mItems == null ? 0 : mItems.size();
        }


        class CategoryViewHolder extends RecyclerView.ViewHolder {
            BGCategory mCategory;

            @BindView(R.id.search_menu_root)
            FrameLayout root;

            @BindView(R.id.search_menu_image)
            ImageView imageView;

            @BindView(R.id.search_menu_text)
            TextView title;

            CategoryViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }

            /**
             * Reports the category last bound to this holder.
             */
            @OnClick(R.id.search_menu_root)
            void onClickImageView(View v) {
                if (mListener != null)
                    mListener.onSelectCategory(mCategory);
            }


            /**
             * Glide first loads a half-size thumbnail of the image. The title uses the Korean
             * field only when the current language is "ko", otherwise the English one.
             */
            void setCategory(BGCategory category){
                mCategory = category;

                GlideApp.with(getContext())
                        .load(mCategory.getThumnail_url())
                        .thumbnail(0.5f)
                        .into(imageView);

                String language = AndroidUtils.getCurrentLanguage(getContext());
                if ("ko".equals(language)) {
                    title.setText(mCategory.getTitle_kr());
                } else {
                    title.setText(mCategory.getTitle_en());
                }
            }
        }
    }

    /**
     * Implemented by the panel's owner to react to category picks, keyword searches and closing.
     */
    public interface OnCategoryViewListener {
        void onSelectCategory(BGCategory category);
        void onSearchWord(String word);
        void onClose();
    }
}
