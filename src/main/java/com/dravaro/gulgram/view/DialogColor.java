/*
 * Shows a borderless, untitled dialog with a five-column grid of colour swatches read from the
 * font_colors resource array, and hands the tapped colour to the subclass. init runs from every
 * constructor, so the layout, colours and adapter exist as soon as the object is built. A subclass
 * only implements update, which receives the colour int of the tapped cell just before the dialog
 * dismisses itself. setSelectedColor returns the dialog so it can be chained onto the constructor
 * call.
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
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

public abstract class DialogColor extends AppCompatDialog
{
    GridView mGridView;
    int[]  mColors     ;
    private int    mSelectedColor;

    public DialogColor( @NonNull Context context )
    {
        super(context);
        init();
    }

    public DialogColor( @NonNull Context context, int themeResId )
    {
        super(context, themeResId);
        init();
    }

    public DialogColor(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener )
    {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init(){

        Window window = getWindow();
        // A transparent window background lets the shape drawn by the layout show as the dialog's
        // outline instead of the default frame.
        if( window != null ) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The title feature has to be requested before setContentView adds content, or the window
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gridview);

        mColors = getContext().getResources().getIntArray(R.array.font_colors);

        mGridView = findViewById(R.id.dialog_grid);
        // The grid position indexes straight into mColors, the same array the adapter draws from,
        // so each cell reports the colour it shows.
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            update(mColors[position]);
            dismiss();
        });
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());

        mGridView.setAdapter(new ColorAdapter());
        mGridView.setNumColumns(5);
        mGridView.setHorizontalSpacing(1);
        mGridView.setVerticalSpacing(1);
        mGridView.setPadding(3,3,3,3);
    }

    public DialogColor setSelectedColor( int selectedColor )
    {
        mSelectedColor = selectedColor;
        return this;
    }

    protected abstract void update( int color );

    private class ColorAdapter extends BaseAdapter
    {
        @Override public int getCount(     ) { return mColors.length; }
        @Override public Object getItem( int position ) { return mColors[ position ]; }
        @Override public long getItemId( int position ) { return 0; }

        @Override
        public View getView( int position, View view, ViewGroup viewGroup )
        {
            if( view == null ) view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_font, viewGroup, false);

            ImageView    imageView = view.findViewById(R.id.imageview);
            imageView.setBackgroundColor(mColors[ position ]);
            return view;
        }
    }
}
