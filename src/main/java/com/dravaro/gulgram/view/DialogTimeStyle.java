/*
 * Dialog listing eight previews of the same date, one in each style index 0 to 7. Tapping a row
 * passes its position to the subclass's update as the chosen style and closes the dialog. setData
 * must be called after construction to install the adapter. It carries the font key and the int
 * array that fills the shared DateData's value. Without it the list stays empty.
 */
package com.dravaro.gulgram.view;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DateData;
import com.dravaro.gulgram.ui.daytimeview.DayTimeView;

public abstract class DialogTimeStyle extends AppCompatDialog {
    private ListView mListView;

    protected DialogTimeStyle(@NonNull Context context) {
        super(context);
        init();
    }

    public DialogTimeStyle(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    public DialogTimeStyle(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_listview);
        mListView = (ListView) findViewById(R.id.dialog_listview);
        // Only the position is used, which is why the adapter's getItem and getItemId return
        // placeholders.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            update(position);
            dismiss();
        });
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
    }

    public DialogTimeStyle setData(int fontKey, int[] wd) {
        mListView.setAdapter(new StyleAdapter(fontKey, wd));
        return this;
    }

    private class StyleAdapter extends BaseAdapter {
        /**
         * One DateData shared by all rows; getView rewrites its style and size each time before
         * handing it to a row's view.
         */
        DateData mData;

        public StyleAdapter(int fontKey, int[] wd) {
            mData = new DateData();
            mData.setColor(ContextCompat.getColor(getContext(), R.color.primary_dark_text));
            mData.setFontkey(fontKey);
            mData.getValue().setArray(wd);
        }

        @Override
        public int getCount() {
            // Fixed at eight, one row per style index, whatever the length of the wd array.
            return 8;
        }

        @Override
        public Integer getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows skip inflation; the DayTimeView inside is reconfigured below either
            // way.
            if(convertView == null) {
                convertView =  LayoutInflater.from(getContext()).inflate(R.layout.item_time_style, parent, false);
            }
            final DayTimeView view = convertView.findViewById(R.id.item_daytimeview);
            int size = 20;
            // Styles 0, 1 and 7 get size 36 and the rest get 20; for example row 3 renders at 20.
            if(position == 0 || position == 1 || position == 7) {
                size = 36;
            }
            // Style equals the row position, so the index the user taps is the same one previewed
            // in that row.
            mData.setStyle(position);
            mData.setSize(size);
            view.setDayTime(mData);
            return convertView;
        }
    }

    protected abstract void update(int data);
}
