/*
 * Shows a three-column grid of photo categories and a search box, both of which lead to
 * SearchListActivity. Categories are read from the Room database on a worker thread. Two fixed
 * entries, Popular and Recently, are put in front, and the adapter is built through
 * mBaseBackHandler only if the activity still exists. Tapping a cell sends its English and Korean
 * names as extras, while the search button or keyboard search sends the typed word alone.
 * mEditText is assigned in onActionBarCreate, so searchWord relies on that having run.
 */
package com.dravaro.gulgram;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.base.BaseActivity;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.room.PhotoRoomDatabase;
import com.dravaro.gulgram.room.entity.Category;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.GlideUtil;

import java.util.List;

public class SearchCategoryActivity extends BaseActivity {

    EditText mEditText;
    RecyclerView mRecyclerView;
    CategoryAdapter mAdapter;
    /**
     * Mirrors the edit box focus through the focus listener; searchWord reads it to decide between
     * focusing and searching.
     */
    boolean mEditTextHasFocus = false;

    /**
     * Shared by every cell view; it looks up the tapped row at click time, so one instance serves
     * all positions.
     */
    View.OnClickListener mCategorySelectListener;

    public SearchCategoryActivity() {
        super();
    }

    @Override
    protected void onActionBarCreate(ViewGroup actionbar) {
        super.onActionBarCreate(actionbar);

        View findview = getLayoutInflater().inflate(R.layout.actionbar_search, actionbar);

        findview.findViewById(R.id.back_btn).setOnClickListener(view -> onBack());
        findview.findViewById(R.id.search_btn).setOnClickListener(view -> {
            searchWord();
        });

        mEditText = findview.findViewById(R.id.search_edit);
        // Every editor action is consumed by returning true, but only IME_ACTION_SEARCH starts a
        // search.
        mEditText.setOnEditorActionListener((view, action, keyEvent)  -> {
            if (action == EditorInfo.IME_ACTION_SEARCH) {
                searchWord();
            }
            return true;
        });
        mEditText.setOnFocusChangeListener((view, b) -> {
            mEditTextHasFocus = b;
        });
    }

    @Override
    protected void onContentCreate(ViewGroup content, int position) {
        super.onContentCreate(content, position);

        // Assigned before the worker thread starts, and that thread checks it before posting its
        // result.
        mBaseBackHandler = new BaseCallBackHandler();

        mCategorySelectListener = v -> {
            // Maps the tapped item view back to its index in mItems, the same list the adapter
            // binds from.
            int adapterPos = mRecyclerView.getChildAdapterPosition(v);
            Category category = mAdapter.mItems.get(adapterPos);

            Intent intent = new Intent(SearchCategoryActivity.this, SearchListActivity.class);
            // SearchListActivity matches the English name against Popular and Recently;
            // category_ko only changes the title it shows.
            intent.putExtra("category", category.getCategory());
            intent.putExtra("category_ko", category.getKo());

            startActivity(intent);
        };
        mRecyclerView = new RecyclerView(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Position 0 takes two of the three columns and every other cell takes one, so the first
        // row is Popular (2) plus Recently (1), filling all 3 spans.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        content.addView(mRecyclerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        new Thread(() -> {

            List<Category> items = PhotoRoomDatabase.getDatabase(SearchCategoryActivity.this).myDao().findCategory();
            // With no stored categories the thread returns before adding the fixed entries, so the
            // grid stays empty and has no adapter.
            if (items == null || items.size() <= 0) {
                return;
            }
            Category last = new Category();
            last.setKo(getString(R.string.feed_text_category_recently));
            last.setCategory("Recently");
            last.setThumnail("https://images.unsplash.com/photo-1422479516648-9b1f0b6e8da8?ixlib=rb-0.3.5&q=80&fm=jpg&crop=entropy&cs=tinysrgb&w=200&fit=max&s=11c7ce0202a227ae6d4a5554686f3613");
            // Both fixed entries are inserted at index 0, so the later one, Popular, ends up first
            // and Recently second; add relies on the returned list being mutable.
            items.add(0, last);

            Category top = new Category();
            top.setKo(getString(R.string.feed_text_category_like));
            top.setCategory("Popular");
            top.setThumnail("https://images.unsplash.com/photo-1432821596592-e2c18b78144f?ixlib=rb-0.3.5&q=80&fm=jpg&crop=entropy&cs=tinysrgb&w=200&fit=max&s=985faed62252e0339501f9f83cdaa743");
            items.add(0, top);

            if (mBaseBackHandler != null) {
                mBaseBackHandler.post(() -> {
                    // Skips attaching the adapter when the activity was destroyed while the query
                    // ran.
                    if (!isDestroyed()) {
                        mAdapter = new CategoryAdapter(items, mCategorySelectListener);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                });
            }
        }).start();
    }

    private boolean isEditFocus() {
        return mEditTextHasFocus;
    }

    private void clearEditFocus() {
        mEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void requestEditFocus() {
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if( imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    private void searchWord()  {

        // When the box is not focused, a tap only focuses it and opens the keyboard; the next tap
        // while focused hides the keyboard and searches.
        if(isEditFocus()) {
            clearEditFocus();
            String word = mEditText.getText().toString();
            if (!word.isEmpty()) {
                Intent intent = new Intent(this, SearchListActivity.class);
                // The typed word goes out as category with no category_ko, so the list screen uses
                // the word itself as its title; typing Popular or Recently opens those fixed
                // lists.
                intent.putExtra("category", word);
                startActivity(intent);
            }
            clearEditFocus();
        } else {
            requestEditFocus();
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView _imageview;
        TextView _textview;

        CategoryViewHolder(View view) {
            super(view);
            _imageview = view.findViewById(R.id.imageview);
            _textview = view.findViewById(R.id.textview);

        }

        void bindTo(Category category) {

            // The label language follows FirebaseUtil.LANGUAGE: ko shows the Korean name, and any
            // other value shows the English one.
            if ("ko".equals(FirebaseUtil.LANGUAGE)) {
                _textview.setText(category.getKo());
            } else {
                _textview.setText(category.getCategory());
            }
            String thum = category.getThumnail();
            // A missing thumbnail clears the image so that a recycled cell does not keep the
            // previous category's picture.
            if(thum == null || thum.isEmpty()) {
                GlideUtil.clear(_imageview);
            } else {
                GlideUtil.loadImage(thum, _imageview);
            }
        }

        void clear() {
            _textview.setText("");
            GlideUtil.clear(_imageview);
        }
    }

    /**
     * Binds the list handed over once from the worker thread, and attaches the shared click
     * listener to every inflated cell.
     */
    static class CategoryAdapter extends  RecyclerView.Adapter<CategoryViewHolder> {


        final List<Category> mItems;
        final View.OnClickListener mListener;

        CategoryAdapter(List<Category> items, View.OnClickListener listener)
        {
            mItems = items;
            mListener = listener;
        }


        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
            view.setOnClickListener(mListener);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder categoryViewHolder, int i) {
            Category category = mItems.get(i);
            // A null entry clears the cell instead of reaching bindTo.
            if (category != null) {
                categoryViewHolder.bindTo(category);
            } else {
                categoryViewHolder.clear();
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
