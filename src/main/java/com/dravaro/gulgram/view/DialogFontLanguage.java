/*
 * Lists every font subset in an untitled dialog, labels each with its Korean or default name
 * depending on AndroidUtils.isKorea, checks the current subset and hands the tapped one to the
 * subclass. getSubset is read once, when the adapter is built during construction. A tap reads the
 * subset from that adapter by position, calls update and dismisses.
 */
package com.dravaro.gulgram.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontSubset;
import com.dravaro.gulgram.utils.AndroidUtils;

public abstract class DialogFontLanguage extends AppCompatDialog
{
    protected DialogFontLanguage( @NonNull Context context )
    {
        super(context);
        init();
    }

    private void init(){

        Window window = getWindow();
        if( window != null ) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fontlanguage);

        ListView listView = findViewById(R.id.dialog_listview);
        // Without the list view neither the adapter nor the click listener is set.
        if( listView != null ) {

            listView.setOnItemClickListener((parent, view, position, id) -> {
                FontSubsetAdapter adapter = (FontSubsetAdapter)parent.getAdapter();
                update( adapter.getItem(position));
                dismiss();
            });

            // Because this runs in the constructor, getSubset is called before the subclass
            // constructor body runs, so it must not depend on fields assigned there.
            listView.setAdapter(new FontSubsetAdapter(getSubset()));
        }
    }

    protected abstract FontSubset getSubset();
    protected abstract void       update( FontSubset subset );

    static class FontSubsetAdapter extends BaseAdapter
    {
        private final FontSubset[] mSubsets        ;
        private final FontSubset   mSelectedSubset ;

        FontSubsetAdapter( FontSubset selectedSubset )
        {
            mSelectedSubset = selectedSubset ;
            // FontSubset.getArray supplies the rows; its order is the order shown and the order
            // positions map back to through getItem.
            mSubsets        = FontSubset.getArray();
        }

        @Override
        public int          getCount() {
            return mSubsets.length;
        }

        @Override
        public FontSubset getItem(int position) {
            return mSubsets[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup)
        {
            if( view == null ) view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_font_lang, viewGroup, false);
            FontSubset  fontSubset = getItem(position);
            TextView textView   = view.findViewById(R.id.textview);

            // The language test runs on each bind, so a recycled row always has its label replaced
            // to match its new position.
            if( AndroidUtils.isKorea() ) textView.setText(fontSubset.getKoreaName());
            else textView.setText(fontSubset.getName());

            ImageView checkView  = view.findViewById(R.id.check_view);
            // Reference comparison: only the exact object returned by getSubset gets a visible
            // check, and every other row has it hidden so recycled views do not keep an old mark.
            if( fontSubset == mSelectedSubset ) checkView.setVisibility( View.VISIBLE );
            else checkView.setVisibility( View.GONE );

            return view;
        }
    }
}
