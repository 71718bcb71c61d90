/*
 * Dialog listing all eight date/time styles, each row drawn with a DayTimeView preview. setData
 * must be called before show so the list gets its adapter. Tapping a row passes its position to
 * update as the style index and then dismisses the dialog.
 */
package com.dravaro.gulgram.ui.edit.daytime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.DateData;

public abstract class DialogTimeStyle extends AppCompatDialog {

    private final ListView mListView;

    protected abstract void update(int index);

    protected DialogTimeStyle(Context context) {
        super(context);

        // Transparent dialog
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The no-title feature is requested before setContentView, which Android requires.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Content
        setContentView(R.layout.dialog_listview);

        mListView = (ListView) findViewById(R.id.dialog_listview);
        if (mListView != null) {
            mListView.setOnItemClickListener((parent, view, position, id) -> {
                update(position);
                dismiss();
            });
        }

        // Close button
        final View v = findViewById(R.id.dialog_close);
        if (v != null) {
            v.setOnClickListener(v2 -> dismiss());
        }
    }

    public void setData(int fontkey, int[] array) {

        final int color = ContextCompat.getColor(getContext(), R.color.primary_dark_text);

        // All rows share the caller's font key and value array, with the text color taken from the
        // primary dark text resource.
        mListView.setAdapter(new StyleAdapter(fontkey, color, array));
    }

    static class StyleAdapter extends BaseAdapter {

        /**
         * One DateData serves every row: getView overwrites its style and size just before each
         * setDayTime, so a row draws the state set for it.
         */
        private final DateData mData = new DateData();

        public StyleAdapter(int fontkey, int color, int[] value) {
            mData.setFontkey(fontkey);
            mData.setColor(color);
            mData.getValue().setArray(value);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_style, parent, false);
            }

            final DayTimeView mDayTimeView = (DayTimeView) view.findViewById(R.id.item_daytimeview);

            final int size;
            // Positions 0, 1 and 7 are the type 1 and type 3 renderers in DayTimeView and get size
            // 36; positions 2 to 6, the type 2 modes, get 20.
            if ((position == 0) || (position == 1) || (position == 7)) {
                size = 36;
            } else {
                size = 20;
            }

            // update
            mData.setStyle(position);
            mData.setSize(size);

            mDayTimeView.setDayTime(mData);

            return view;
        }

        /**
         * Rows carry no item objects or IDs; the click listener relies only on position.
         */
        @Override
        public Integer getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            // Eight rows, one for each style index 0 to 7 that DayTimeView maps to a renderer.
            return 8;
        }
    }
}
