/*
 * A dialog without a title that lists four options in a ListView, each built from a pair of string
 * resources. RowAdapter draws each pair as a title line and a body line. A row's list position is
 * the option code passed to the subclass. The close button dismisses without calling update.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

/**
 * What to do with a picked Unsplash photo: 0 crop 1:1, 1 crop 4:5, 2 crop freely, 3 save it as it
 * is. A tap passes the row position to update and closes the dialog.
 */
public abstract class DialogPhotoUnsplash extends AppCompatDialog
{
    /**
     * Each row is a title and a body resource id. The row index is the code handed to update, so
     * reordering rows changes what each code means; row 3 is the save option.
     */
    private static final int[][] ROWS = {
            { R.string.search_dlg_photo_ratio1, R.string.search_dlg_photo_body1 },
            { R.string.search_dlg_photo_ratio2, R.string.search_dlg_photo_body2 },
            { R.string.search_dlg_photo_ratio3, R.string.search_dlg_photo_body3 },
            { R.string.search_dlg_photo_save, R.string.search_dlg_photo_save_body } };

    protected DialogPhotoUnsplash( @NonNull Context context )
    {
        super(context);

        Window window = getWindow();
        if( window != null ) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // As in any dialog, requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_listview);

        ListView listView = findViewById(R.id.dialog_listview);
        // position is the ROWS index, 0 to 3, since the adapter yields one item per row.
        listView.setOnItemClickListener(( parent, view, position, id ) -> {
            update(position);
            dismiss();
        });
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        listView.setAdapter(new RowAdapter());
    }

    protected abstract void update( int option );

    private class RowAdapter extends BaseAdapter
    {
        @Override
        public View getView( int position, View view, ViewGroup parent )
        {
            // A recycled view is reused as it is; both texts are set on every call, so no earlier
            // row's text is left behind.
            if( view == null ) view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_photo_edit, parent, false);
            ((TextView) view.findViewById(R.id.textview1)).setText(ROWS[position][0]);
            ((TextView) view.findViewById(R.id.textview2)).setText(ROWS[position][1]);
            return view;
        }

        @Override public int     getCount (        ) { return ROWS.length; }
        /**
         * Rows are looked up by position only, so getItem returns null and getItemId 0; the click
         * listener uses the position, never the item or the id.
         */
        @Override public Integer getItem  ( int i  ) { return null; }
        @Override public long    getItemId( int i  ) { return 0   ; }
    }
}
