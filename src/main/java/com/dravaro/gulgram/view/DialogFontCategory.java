/*
 * Lists the font categories available for one font subset in an untitled dialog, marks the current
 * one with a check icon, and hands the tapped category to the subclass. The subclass supplies the
 * current category and subset through getCategory and getSubset, which are read once when the
 * adapter is built. Tapping a row fetches the category from that adapter by position, calls update
 * and dismisses.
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
import com.dravaro.gulgram.font.FontCategory;
import com.dravaro.gulgram.font.FontSubset;

public abstract class DialogFontCategory extends AppCompatDialog
{
    protected DialogFontCategory( @NonNull Context context )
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
        // If the layout has no list view, neither the adapter nor the click listener is installed
        // and the dialog shows no rows.
        if( listView != null ) {

            listView.setOnItemClickListener((parent, view, position, id) -> {
                CustomAdapter adapter = (CustomAdapter)parent.getAdapter();
                update( adapter.getItem(position));
                dismiss();
            });

            // init runs inside the constructor, so getCategory and getSubset are called before any
            // subclass constructor body or field initialiser runs; their results must not rely on
            // state set there.
            listView.setAdapter(new CustomAdapter(getCategory(), getSubset()));
        }
    }

    protected abstract FontCategory getCategory();
    protected abstract FontSubset   getSubset  ();
    protected abstract void         update( FontCategory category );

    static class CustomAdapter extends BaseAdapter
    {
        private final FontCategory[]   mItems;
        private final FontCategory     mSelectedCategory;

        CustomAdapter( FontCategory selectedCategory, FontSubset fontSubset )
        {
            // The rows come from FontCategory.getArray for the given subset and stay fixed for the
            // adapter's lifetime.
            mItems             = FontCategory.getArray(fontSubset);
            mSelectedCategory = selectedCategory;
        }

        @Override public int          getCount(     ) { return mItems.length            ; }
        @Override public FontCategory getItem( int position ) { return mItems[ position ]; }
        @Override public long         getItemId( int position ) { return 0                ; }

        @Override
        public View getView( int position, View view, ViewGroup viewGroup )
        {
            if( view == null ) view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_font_lang, viewGroup, false);

            TextView textView = view.findViewById(R.id.textview);
            final FontCategory category = getItem(position);
            textView.setText(category.getAlias());

            ImageView selectView = view.findViewById(R.id.check_view);
            // Selection is matched by reference with ==, so the check mark shows only when
            // getCategory returned the very object held in the array; GONE on the other rows
            // clears marks left in recycled views.
            if( mSelectedCategory == category ) selectView.setVisibility( View.VISIBLE );
            else selectView.setVisibility( View.GONE );

            return view;
        }
    }
}
