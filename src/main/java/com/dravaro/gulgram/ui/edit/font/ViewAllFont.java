/*
 * Shows every font of one language subset as a three-column grid, grouped into sections for used,
 * new, downloaded and composed fonts, each with a header row that spans the full width.
 * setCheckedFont must be called first: it installs the grid and adapter and then builds the list.
 * The language and category dialogs rebuild the list through updateItemList, which keeps the
 * current subset and category in mSelectedSubset and mSelectedCategory. Tapping a font turns that
 * state plus the item's data into a font key and passes it to the listener; the back button calls
 * onClose.
 */
package com.dravaro.gulgram.ui.edit.font;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontCategory;
import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.font.FontSubset;
import com.dravaro.gulgram.ui.edit.FontViewListener;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.view.DialogFontCategory;
import com.dravaro.gulgram.view.DialogFontLanguage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ViewAllFont extends LinearLayout {

    // Value passed to AllFontItem for section header rows
    private static final byte SECTION = 1;

    /**
     * Column count of the grid; header rows span all of them, and the per-item column number
     * cycles from 1 up to this value.
     */
    final int NUM_OF_COLUMNS = 3;

    int mCheckedFontKey;

    /**
     * Subset and category values the list was last built for; -1 means not built yet, which lets
     * the next updateItemList call pass its duplicate check.
     */
    byte mSelectedSubset;
    byte mSelectedCategory;

    /**
     * Adapter positions of header rows, rebuilt on every list update and read live by the span
     * lookup.
     */
    Set<Integer> mHeaderPosition = new HashSet<>();

    /**
     * Null until setListener is called; the back and select handlers check for that and do nothing
     * while it is unset.
     */
    FontViewListener mListener;

    RecyclerView mRecyclerView;
    ImageButton mSubsetBtn;
    TextView mSubsetTextView;
    Button mCategoryBtn;

    public ViewAllFont(Context context) {
        super(context);

        init();
    }

    public ViewAllFont(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ViewAllFont(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_viewall_font, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.background_white);

        mSelectedSubset = -1;
        mSelectedCategory = -1;

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mSubsetBtn = (ImageButton) findViewById(R.id.subset_btn);
        mSubsetTextView = (TextView) findViewById(R.id.subset_text);
        mCategoryBtn = (Button) findViewById(R.id.category_btn);

        View backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(v -> {
            if(mListener != null){
                mListener.onClose();
            }
        });

        // The category dialog keeps the current subset and asks for a rebuild with the chosen
        // category.
        mCategoryBtn.setOnClickListener( view -> {
            DialogFontCategory categoryDialog = new DialogFontCategory(getContext()){

                @Override
                protected void update(FontCategory newCategory) {
                    mCategoryBtn.setText(newCategory.getAlias());
                    updateItemList(mSelectedSubset, newCategory.getValue());
                }

                @Override
                protected FontSubset getSubset() {
                    return FontSubset.fromValue(mSelectedSubset);
                }

                @Override
                protected FontCategory getCategory() {
                    return FontCategory.fromValue(mSelectedCategory);
                }
            };
            categoryDialog.show();
        });

        // A new subset always resets the category filter to NONE, so the button label is reset to
        // match.
        mSubsetBtn.setOnClickListener(view -> {
            DialogFontLanguage languageDialog = new DialogFontLanguage(getContext()){

                @Override
                protected void update(FontSubset newSubset) {
                    mCategoryBtn.setText(FontCategory.NONE.getAlias());
                    updateItemList(newSubset.getValue(), FontCategory.NONE.getValue() );
                }

                @Override
                protected FontSubset getSubset() {
                    return FontSubset.fromValue(mSelectedSubset);
                }
            };
            languageDialog.show();
        });
    }

    /**
     * Splits the key into subset and index, installs a fresh adapter that marks the index as
     * checked, and then builds the list for that subset with no category filter.
     */
    public void setCheckedFont(int fontKey){

        mCheckedFontKey = fontKey;

        byte subset = FontKey.getSubset(fontKey);
        short index = FontKey.getIndex(fontKey);

        initRecyclerView(getContext(), mRecyclerView, index);

        // The new adapter starts empty, so the list must be rebuilt for it.
        mSelectedSubset = -1;
        mSelectedCategory = -1;

        mCategoryBtn.setText(FontCategory.NONE.getAlias());

        updateItemList(subset, FontCategory.NONE.getValue());
    }

    /**
     * Called on every setCheckedFont, so the layout manager and adapter are replaced each time.
     */
    private void initRecyclerView(Context context, RecyclerView recyclerView, short checkedFontIndex){
        GridLayoutManager layoutManager = new GridLayoutManager(context, NUM_OF_COLUMNS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows fill the whole row (3 spans) and fonts take one span each, so each
                // header starts a new grid row.
                return mHeaderPosition.contains(position)
                        ? NUM_OF_COLUMNS : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // Adds the spacing decoration only once, so repeated calls do not stack extra spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new AllFontItemDecoration(NUM_OF_COLUMNS, 30, 40));
        }

        // The key is built when the user taps, from the current mSelectedSubset, so a later subset
        // change is picked up.
        AllFontAdapter adapter = new AllFontAdapter(checkedFontIndex, (item, fontType) -> {
            if( mListener != null ) {
                int key = FontKey.createFontKey(mSelectedSubset, item.getCategory(), fontType, item.getFontIndex());
                mListener.onSelected(key);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the sections in a fixed order (used, new, downloaded, composed) and hands the result
     * to the adapter. An item goes in when the category is NONE or equals the font's category, and
     * an empty section gets no header.
     */
    private void updateItemList(byte subsetVal, byte categoryVal){

        // A NONE subset, an unknown category, or the same subset and category as the last build
        // all return without changing anything.
        if(FontSubset.fromValue(subsetVal) == FontSubset.NONE){
            return;
        }
        if(FontCategory.fromValue(categoryVal) == null){
            return;
        }
        if(mSelectedSubset == subsetVal && mSelectedCategory == categoryVal){
            LogUtils.d("Subset - " + subsetVal + ", category - " + categoryVal + " already updated.!" );
            return;
        }

        // The state is stored before the list is built, so the loops below and the tap handler
        // read the new values.
        mSelectedSubset = subsetVal;
        mSelectedCategory = categoryVal;

        mHeaderPosition.clear();

        int index;
        FontData fontData;

        boolean usedHeaderPrinted = false;
        boolean newHeaderPrinted = false;
        boolean downloadedHeaderPrinted = false;
        boolean composedHeaderPrinted = false;

        FontProvider provider = FontProvider.getInstance();

        List<AllFontItem> itemList = new ArrayList<>();

        // Used font list.........................................................................
        index = 1;
        for(FontData data : provider.getUsedFontList(subsetVal)){
            fontData = data;

            if( mSelectedCategory == FontCategory.NONE.getValue()
                    ||
                mSelectedCategory == fontData.getCategory()){

                if( usedHeaderPrinted == false ) {
                    // The used section is built first, so its header is always at position 0.
                    mHeaderPosition.add(0);

                    String headerText = ContextCompat.getString(getContext(), R.string.view_all_font_used);
                    itemList.add(new AllFontItem(headerText, SECTION));
                    usedHeaderPrinted = true;
                }
                itemList.add(new AllFontItem(fontData, mSelectedSubset, (byte)index));

                if( index == NUM_OF_COLUMNS ) {
                    index = 1;
                }else{
                    ++index;
                }

            }
        }

        // New font list..........................................................................
        index = 1;
        for(FontData data : provider.getNewFontList(subsetVal)){
            fontData = data;
            if( mSelectedCategory == FontCategory.NONE.getValue()
                    ||
                    mSelectedCategory == fontData.getCategory())
            {
                if( newHeaderPrinted == false ) {
                    // itemList.size() before the add is the position the header is about to take.
                    mHeaderPosition.add(itemList.size());

                    String headerText = ContextCompat.getString(getContext(), R.string.view_all_font_new);
                    itemList.add(new AllFontItem(headerText, SECTION));
                    newHeaderPrinted = true;
                }
                itemList.add(new AllFontItem(fontData, mSelectedSubset, (byte)index));

                if( index == NUM_OF_COLUMNS ) {
                    index = 1;
                }else{
                    ++index;
                }
            }
        }

        // Downloaded font list................................................................
        List<FontData> composedFontList = new ArrayList<>();
        // Null is allowed here, and then both the downloaded and composed sections are skipped.
        List<FontData> downloadedFontList = provider.getFontDataList(subsetVal);
        if( downloadedFontList != null ) {
            index = 1;
            for (FontData data : downloadedFontList) {
                fontData = data;

                if( mSelectedCategory == FontCategory.NONE.getValue()
                        ||
                    mSelectedCategory == fontData.getCategory())
                {

                    // Fonts that fail this check skip the downloaded section and are kept for the
                    // composed section, already filtered by category.
                    if( provider.isDownloadedFontCoverVariant(data.getFontIndex())){

                        if( downloadedHeaderPrinted == false ) {
                            mHeaderPosition.add(itemList.size());

                            String headerText = ContextCompat.getString(getContext(), R.string.view_all_font_downloaded);
                            itemList.add(new AllFontItem(headerText, SECTION));
                            downloadedHeaderPrinted = true;
                        }
                        itemList.add(new AllFontItem(fontData, mSelectedSubset, (byte)index));

                        if( index == NUM_OF_COLUMNS ) {
                            index = 1;
                        }else{
                            ++index;
                        }

                    }else{
                        composedFontList.add(data);
                    }
                }
            }
        }

        // Composed font list.................................................................
        if( composedFontList.size() > 0 ) {
            index = 1;
            for (FontData data : composedFontList) {
                fontData = data;

                // The composed section gets a blank header only to separate it from an earlier
                // section; if it is the only section, its fonts start at position 0 with no
                // header.
                if( composedHeaderPrinted == false ) {
                    if( usedHeaderPrinted == true || downloadedHeaderPrinted == true || newHeaderPrinted == true ) {
                        mHeaderPosition.add(itemList.size());
                        itemList.add(new AllFontItem("    ", SECTION));
                    }
                    composedHeaderPrinted = true;
                }
                itemList.add(new AllFontItem(fontData, mSelectedSubset, (byte)index));

                if( index == NUM_OF_COLUMNS ) {
                    index = 1;
                }else{
                    ++index;
                }
            }
        }

        AllFontAdapter adapter = (AllFontAdapter) mRecyclerView.getAdapter();
        // The adapter is null only before setCheckedFont has installed one; the list is then built
        // but not shown.
        if(adapter != null) {
            adapter.updateItemList(itemList);
        }

        mRecyclerView.smoothScrollToPosition(0);

        // The subset label always follows the subset just built, even when the list is not shown.
        mSubsetTextView.setText(FontSubset.fromValue(subsetVal).getLanguageCode());
    }

    public void setListener(FontViewListener listener){
        mListener = listener;
    }

}
