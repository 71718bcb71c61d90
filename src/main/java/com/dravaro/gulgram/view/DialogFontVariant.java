/*
 * Lets the user pick a style variant of one font and returns a rebuilt font key to the subclass.
 * After construction the caller must pass the current key to setFontData, which splits it with
 * FontKey into index, variant and subset, loads the font's info and data from the FontProvider
 * instance and installs an adapter of ItemVariant rows. Tapping a row only moves the selection,
 * kept in both mVariant and the adapter. The confirm button then packs subset, category, selected
 * variant and font index back into a key with FontKey.createFontKey, calls update and dismisses.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontInfo;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.ui.edit.font.ItemVariant;

public abstract class DialogFontVariant extends AppCompatDialog
{
    private CustomAdapter mAdapter;
    private FontData   mFontData;
    private ListView   mListView;
    private byte       mVariant ;
    private byte       mSubset  ;

    protected DialogFontVariant( @NonNull Context context )
    {
        super(context);
        init();
    }

    private void init(){

        Window window = getWindow();
        if( window != null ) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_variant);

        mListView = findViewById(R.id.dialog_listview);

        ImageButton close = findViewById(R.id.dialog_close);
        if( close != null ) close.setOnClickListener(view -> dismiss());

        Button color = findViewById(R.id.dialog_color_btn);
        if( color != null ) color.setOnClickListener(view -> {
            // The key is rebuilt from fields set in setFontData, so subset, category and index
            // stay those of the loaded font while only the variant reflects the last row tapped.
            update(FontKey.createFontKey( mSubset, mFontData.getCategory(), mVariant, mFontData.getFontIndex() ));
            dismiss();
        });
    }

    public void setFontData( int fontKey )
    {
        // Without the list there is nowhere to show variants, so the call does nothing and the
        // previous state is kept.
        if( mListView == null ) return;

        // 폰트 선택되었을때.
        short fontIndex = FontKey.getIndex(fontKey);
        FontProvider fontProvider = FontProvider.getInstance();

        final FontInfo  fontInfo = fontProvider.getFontInfo  (fontIndex);
        // An unknown font index also stops here, before any field changes.
        if( fontInfo == null ) return;

        String[] items = getContext().getResources().getStringArray(R.array.font_variant);

        mVariant   = FontKey.getVariant( fontKey );
        mSubset    = FontKey.getSubset( fontKey );
        mFontData = fontProvider.getFontData(fontIndex);
        // The callback keeps mVariant and the adapter's selection in step; notifyDataSetChanged is
        // issued only when the tapped variant differs, so re-tapping the checked row does not
        // redraw the list.
        mAdapter  = new CustomAdapter(items, fontInfo.getVariantArray(), mFontData, mVariant, mSubset, selectedVariant -> {
            mVariant = selectedVariant;
            if( mAdapter.mSelectedVariant != selectedVariant ){
                mAdapter.mSelectedVariant  = selectedVariant  ;
                mAdapter.notifyDataSetChanged();
            }
        });
        mListView.setAdapter(mAdapter);
    }

    protected abstract void update( int fontKey );

    static class CustomAdapter extends BaseAdapter
    {
        String[]   mTexts         ;
        byte[]     mVariants      ;
        FontData mFontData      ;
        byte       mSubset        ;
        byte       mSelectedVariant;
        ItemVariant.OnClickListener mListener;

        CustomAdapter ( String[] texts, byte[] variants, FontData fontData, byte selectedVariant, byte subset, ItemVariant.OnClickListener listener )
        {
            mTexts          = texts         ;
            mVariants       = variants      ;
            mFontData       = fontData      ;
            mSelectedVariant= selectedVariant;
            mListener       = listener      ;
            mSubset         = subset        ;
        }

        /**
         * A font with no variant array yields an empty list instead of reaching getView.
         */
        @Override public int     getCount(     ) { return ( mVariants == null ) ? 0 : mVariants.length; }
        @Override public Integer getItem( int position ) { return null; }
        @Override public long    getItemId( int position ) { return 0; }

        @Override
        public View getView( int position, View view, ViewGroup viewGroup )
        {
            if( view == null ) view = new ItemVariant( viewGroup.getContext() );

            ItemVariant v = (ItemVariant)view;
            v.setFont( mFontData, mVariants[position], mSubset );
            v.setCallBack(mListener);
            // The check state is recomputed on every bind from mSelectedVariant, which is why
            // changing it and calling notifyDataSetChanged is enough to move the mark.
            v.setChecked( mSelectedVariant == mVariants[position] );

            return view;
        }
    }
}
