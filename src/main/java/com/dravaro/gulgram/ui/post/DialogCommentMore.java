/*
 * Base dialog that lists fixed delete, block and report options, passes the tapped position to the
 * subclass's update method and then closes. Each constructor calls init to build the window and
 * list. setItemCount must be called afterwards to attach rows; until then the list has no adapter
 * and shows nothing.
 */
package com.dravaro.gulgram.ui.post;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;

public abstract class DialogCommentMore extends AppCompatDialog {

    private ListView mListView;

    protected DialogCommentMore(Context context) {
        super(context);
        init();
    }

    public DialogCommentMore(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogCommentMore(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {

        // A transparent window background lets only the dialog_listview layout's own drawing show.
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The no-title feature is requested before setContentView, because the platform requires
        // window features to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_listview);
        mListView = findViewById(R.id.dialog_listview);
        // A row tap calls update with its position and then dismisses; the close button dismisses
        // without calling update.
        mListView.setOnItemClickListener((adapterView, view, position, id) -> {
                update(position);
                dismiss();
        });
        View closebutton = findViewById(R.id.dialog_close);
        closebutton.setOnClickListener((v) -> dismiss());
    }

    public void setItemCount(int itemCount) {
        // Row text depends only on position: a count of 2 shows delete and block, 3 adds report,
        // and any row past index 2 repeats the report text.
        mListView.setAdapter(new SizeAdapter(itemCount));
    }

    protected abstract void update(int position);

    private class  SizeAdapter extends BaseAdapter {
        int mItemCount = 3;

        SizeAdapter(int itemCount){
            mItemCount = itemCount;
        }
        @Override
        public int getCount() {
            return mItemCount;
        }

        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Recycled row views are reused; both texts are rewritten on every call, so no text
            // from an earlier row remains.
            if(view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_photo_edit, viewGroup, false);
            }
            TextView textview1 = view.findViewById(R.id.textview1);
            TextView textview2 = view.findViewById(R.id.textview2);
            if(position == 0) {
                textview1.setText(R.string.feed_dlg_delete_body1);
                textview2.setText(R.string.feed_dlg_delete_body2);
            }
            else if(position == 1) {
                textview1.setText(R.string.feed_dlg_block_body1);
                textview2.setText(R.string.feed_dlg_block_body2);
            }
            else {
                textview1.setText(R.string.feed_dlg_report_body1);
                textview2.setText(R.string.feed_dlg_report_body2);
            }
            return view;
        }
    }
}
