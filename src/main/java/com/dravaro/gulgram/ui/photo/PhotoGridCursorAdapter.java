/*
 * Turns each row of a MediaStore image cursor into one grid cell. newView only inflates the cell
 * layout. bindView runs for new and recycled cells alike and loads the row's image into the cell's
 * ImageView through Glide.
 */
package com.dravaro.gulgram.ui.photo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.dravaro.gulgram.GlideApp;
import com.dravaro.gulgram.R;

/**
 * Grid cells for a MediaStore cursor whose column 0 is the image _ID; each cell shows that image.
 */
public class PhotoGridCursorAdapter extends CursorAdapter {

    public PhotoGridCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing false keeps the cell out of parent here; the grid attaches it itself.
        return LayoutInflater.from(context).inflate(R.layout.item_photogrid, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView imageView = view.findViewById(R.id.item_photogrid_iv);
        // The content URI is EXTERNAL_CONTENT_URI with the row's _ID appended, so id 42 ends in
        // /42; centerCrop fills the cell and trims what overflows.
        GlideApp.with(context)
                .load(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)))
                .centerCrop()
                .into(imageView);
    }
}
