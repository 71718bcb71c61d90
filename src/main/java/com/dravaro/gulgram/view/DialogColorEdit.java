/*
 * Shows an untitled list dialog offering three fixed choices, each a pair of text lines from
 * string resources, and reports the chosen row index to the subclass. The adapter builds each row
 * from its position rather than from a backing array, so getCount and the branches in getView must
 * stay in step. Tapping a row calls update with that position (0, 1 or 2) and then dismisses the
 * dialog.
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

public abstract class DialogColorEdit extends AppCompatDialog
{
    ListView mListView;

    protected DialogColorEdit( @NonNull Context context )
    {
        super(context);
        init();
    }

    public DialogColorEdit(@NonNull Context context, int themeResId )
    {
        super(context, themeResId);
        init();
    }

    public DialogColorEdit(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener )
    {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init(){

        Window window = getWindow();
        if( window != null ) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_listview);

        mListView = findViewById(R.id.dialog_listview);
        // update receives the raw row index rather than a value, so a subclass maps 0, 1 and 2 to
        // its own meaning.
        mListView.setOnItemClickListener(( parent, view, position, id ) -> {
            update(position);
            dismiss();
        });

        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());

        mListView.setAdapter(new SizeAdapter());
    }

    protected abstract void update( int position );

    private class SizeAdapter extends BaseAdapter
    {
        @Override
        public View getView( int position, View view, ViewGroup parent )
        {
            // A recycled row is reused as is; both text views are overwritten below on every call,
            // so no stale text survives.
            if( view == null ) view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_photo_edit, parent, false);

            TextView textview1 = view.findViewById(R.id.textview1);
            TextView textview2 = view.findViewById(R.id.textview2);

            if( position == 0 ) {
                textview1.setText(R.string.main_dlg_coloredit_ratio1);
                textview2.setText(R.string.main_dlg_coloredit_body1);
            }
            else if( position == 1 ) {
                textview1.setText(R.string.main_dlg_coloredit_ratio2);
                textview2.setText(R.string.main_dlg_coloredit_body2);
            }
            else {
                // Any position other than 0 or 1 falls here, so with getCount fixed at 3 this is
                // row 2; raising the count without adding branches would repeat this third pair.
                textview1.setText(R.string.main_dlg_coloredit_ratio3);
                textview2.setText(R.string.main_dlg_coloredit_body3);
            }
            return view;
        }

        @Override public int     getCount (        ) { return 3   ; }
        @Override public Integer getItem  ( int i  ) { return null; }
        @Override public long    getItemId( int i  ) { return 0   ; }
    }
}
