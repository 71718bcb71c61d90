/*
 * Shows a closable three-column grid of fonts for one language subset, with dropdowns that switch
 * the subset or narrow the grid to one category. setCheckedFont is the entry point: it takes the
 * subset from a packed font key and calls setSubset. setSubset builds a new FontAllAdapter from
 * FontProvider's list for that subset. A category choice only re-runs the current adapter's
 * Filter, which keeps the full list and swaps in a filtered copy. Tapping a font rebuilds a font
 * key from the current subset and the item's fields and passes it to the listener.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.view.DialogFontCategory;
import com.dravaro.gulgram.view.DialogFontLanguage;

import java.util.ArrayList;
import java.util.List;

public class ViewAllFont extends LinearLayout {

    TextView mLanguageText;
    TextView mCategoryText;

    FolderProvider mFolderProvider;
    FontProvider mFontProvider;

    GridView mGridView;

    LinearLayout mLanguageLayout;
    LinearLayout mCategoryLayout;

    /**
     * A packed font key; here only its subset part (in setCheckedFont) and its index part (for the
     * check mark) are read.
     */
    int mCheckedFontKey;
    int mSelectedSubset;

    FontAllAdapter mAdapter;

    FontViewListener mListener;

    /**
     * Subset labels are indexed by subset minus one, and category labels by category number, where
     * 0 means all.
     */
    String[] mSubsetStrs, mCategoryStrs;

    public ViewAllFont(Context context) {
        super(context);
        init();
    }

    public ViewAllFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewAllFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(),R.layout.view_viewall_frame, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.backgroung_white);

        mFolderProvider = FolderProvider.getInstance(getContext());
        mFontProvider = FontProvider.getInstance(getContext());

        mSubsetStrs = getResources().getStringArray(R.array.font_language);
        mCategoryStrs = getResources().getStringArray(R.array.font_category);

        mGridView = findViewById(R.id.viewall_gridview);

        //language segment
        mLanguageText = findViewById(R.id.viewall_dropdown_text);
        mLanguageLayout = findViewById(R.id.viewall_dropdown_layout);
        // The dialog's choice goes to setSubset, which replaces the adapter and clears any
        // category filter.
        mLanguageLayout.setOnClickListener((v) -> {
            DialogFontLanguage dialog = new DialogFontLanguage(getContext()) {
                @Override
                protected void update(int selectedPos) {
                    setSubset(selectedPos);
                }
            };
            dialog.show();
        });

        findViewById(R.id.viewall_close).setOnClickListener((v)->{
            if(mListener!=null) mListener.onClose();
        });

        mLanguageLayout.setVisibility(VISIBLE);

        //category segment
        mCategoryText = findViewById(R.id.viewall_dropdown_text2);
        mCategoryLayout = findViewById(R.id.viewall_dropdown_layout2);
        // The dialog's choice goes to setCategory, which filters the current adapter without
        // reloading fonts.
        mCategoryLayout.setOnClickListener((v) -> {
            DialogFontCategory dialog = new DialogFontCategory(getContext()) {
                @Override
                protected void update(int selectedPos) {
                    setCategory(selectedPos);
                }
            };
            dialog.show();
        });
        mCategoryLayout.setVisibility(VISIBLE);

        mGridView.setNumColumns(3);
        mGridView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.backgroung_white));
    }

    public void setListener(FontViewListener listener){
        mListener = listener;
    }

    public void setCheckedFont(int fontKey){
        // The key is stored before setSubset runs, because setSubset hands it to the new adapter
        // to place the check mark.
        mCheckedFontKey = fontKey;

        int subset = FontKey.getSubset(mCheckedFontKey);
        setSubset(subset);
    }

    private void setSubset(int subset){
        mSelectedSubset = subset;

        // A new adapter is built for every subset, so the full list and the filter state are
        // always fresh.
        List<FontData> items = mFontProvider.getFontDatas(subset);
        mAdapter = new FontAllAdapter(items, subset, mCheckedFontKey, (item)->{
            // Assembled from the same parts that FontKey reads back: the subset, the item's
            // category, its cover variant and its index.
            int fontkey = FontKey.createFontKey(mSelectedSubset, item.getCategory(),item.getCovervariant(), item.getIndex());
            mListener.onSelected(fontkey);
        });
        // A null constraint makes the filter publish the whole list; Android's Filter does this
        // work asynchronously, and the grid updates in publishResults.
        mAdapter.getFilter().filter(null);
        mGridView.setAdapter(mAdapter);

        // Subsets start at 1 for this label, so subset 1 shows mSubsetStrs[0].
        mLanguageText.setText(mSubsetStrs[mSelectedSubset-1]);

        //Category Text
        mCategoryText.setText(mCategoryStrs[0]);
    }

    private void setCategory(int category){
        // Before any subset is set there is no adapter, and a category choice does nothing.
        if(mAdapter!=null){
            String pattern;
            // Category 0 clears the filter; any other number, e.g. 3, becomes "3", which
            // ListFilter parses back and matches against each item's category.
            if(category==0){
                pattern = null;
            }else{
                pattern = String.valueOf(category);
            }

            mAdapter.getFilter().filter(pattern);

            mCategoryText.setText(mCategoryStrs[category]);
        }
    }

    private static class FontAllAdapter extends BaseAdapter implements Filterable{
        int subset;
        int checkFontKey;
        List<FontData> items;
        List<FontData> filteritems;
        ItemFont.OnClickListener mListener;
        Filter listFilter;

        FontAllAdapter(List<FontData> items,int subset, int checkFontKey, ItemFont.OnClickListener listener){
            // With a null list, filteritems stays null and getCount reports 0 cells.
            if(items!=null){
                this.items = items;
                filteritems = new ArrayList<>(this.items);
            }
            this.subset = subset;
            mListener = listener;
            this.checkFontKey = checkFontKey;
        }
        @Override
        public int getCount() {
            return filteritems==null?0:filteritems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if(convertView==null){
                convertView = new ItemFont(parent.getContext());
            }

            FontData item = filteritems.get(position);

            ItemFont v = (ItemFont)convertView;
            v.setFont(item, subset);
            v.setCallBack(mListener);
            // Only the index part of the key is compared, not its subset or category.
            if(FontKey.getIndex(checkFontKey) == item.getIndex()){
                v.setChecked(true);
            }else {
                v.setChecked(false);
            }
            return v;
        }

        private class ListFilter extends Filter{

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                if(constraint==null||constraint.length()==0){
                    filterResults.values = items;
                    filterResults.count = items.size();
                }else{
                    int category = Integer.parseInt(constraint.toString());

                    ArrayList<FontData> filterItems = new ArrayList<>();
                    for(FontData item : items) {
                        if (item.getCategory() == category) {
                            filterItems.add(item);
                        }
                    }
                    filterResults.values = filterItems;
                    filterResults.count = filterItems.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after filtering. An empty result calls
                // notifyDataSetInvalidated instead of notifyDataSetChanged.
                filteritems = (ArrayList<FontData>) results.values;

                if(results.count>0){
                    notifyDataSetChanged();
                }else{
                    notifyDataSetInvalidated();
                }
            }
        }

        @Override
        public Filter getFilter() {
            // Created lazily, so one Filter instance serves each adapter.
            if(listFilter==null){
                listFilter = new ListFilter();
            }
            return listFilter;
        }


    }

}
