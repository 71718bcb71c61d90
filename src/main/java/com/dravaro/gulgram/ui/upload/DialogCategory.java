/*
 * Shows a list dialog of feed categories read from a bundled JSON asset and reports the user's
 * pick to a subclass. Construction inflates the list layout, reads the device language, loads and
 * sorts the categories, and installs an adapter. Clicking a row passes the Korean or English title
 * to selected() and closes the dialog. The same language value decides both which title each row
 * displays and which title is reported, so the shown and reported text match. Subclasses supply
 * only selected(), as UploadView does with an anonymous class.
 */
package com.dravaro.gulgram.ui.upload;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.model.FeedCategory;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DialogCategory extends AppCompatDialog{


    protected DialogCategory(Context context) {
        super(context);
        init();
    }

    public DialogCategory(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogCategory(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private ListView mListView;
    private String mLanguage;

    /**
     * Every constructor calls this after super(), so the dialog is fully built before show().
     * requestWindowFeature comes before setContentView because Android requires window features to
     * be requested before content is added.
     */
    private void init() {
        Window window = getWindow();
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_listview);

        mListView = (ListView) findViewById(R.id.dialog_listview);
        // The listener reads mLanguage when a row is clicked, not when it is registered, so it
        // sees the value assigned further down in init(). Any language other than exactly "ko"
        // falls back to the English title.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            FeedCategory category = ((CategoryAdapter) parent.getAdapter()).getItem(position);
            if("ko".equals(mLanguage)) {
                selected(category.getTitle_kr());
            } else {
                selected(category.getTitle_en());
            }
            dismiss();
        });
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());

        // The language must be read before the adapter is built, because the adapter copies it
        // into its own field at construction.
        mLanguage = AndroidUtils.getCurrentLanguage(getContext());
        List<FeedCategory> categories = loadCategory();
        mListView.setAdapter(new CategoryAdapter(categories, mLanguage));
    }

    /**
     * Receives the clicked category's title in the current language; it is called just before the
     * dialog dismisses itself.
     */
    protected abstract void selected(String category);

    /**
     * Reads the asset as text, parses it as a JSON object, maps every value to a FeedCategory and
     * discards the keys, then sorts ascending by getOrder(). On IOException the error is logged
     * and an empty list is returned, because categories are added only after reading and closing
     * succeed.
     */
    private List<FeedCategory> loadCategory() {
        List<FeedCategory> categories = new ArrayList<>();
        try {
            AssetManager assetManager = getContext().getAssets();
            if(assetManager != null) {
                InputStream in = assetManager.open("feed/feed_category_index.json");
                String json = StreamUtils.readStream(in);
                in.close();

                JSONObject root = JSON.parseObject(json);
                for(String key : root.keySet()) {
                    categories.add(root.getObject(key, FeedCategory.class));
                }
                // For example, orders 3, 1, 2 become 1, 2, 3. Equal orders compare as 0, and
                // Collections.sort is stable, so ties keep the key iteration order of the parsed
                // object.
                Collections.sort(categories, (o1, o2) -> {
                    if(o1.getOrder() > o2.getOrder()) {
                        return 1;
                    } else if(o1.getOrder() < o2.getOrder()) {
                        return -1;
                    } else {
                        return 0;
                    }
                });
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return categories;
    }

    /**
     * Plain ListView adapter over the sorted categories. Each row reuses item_dialog_photo_edit,
     * showing the title in textview1 and hiding textview2.
     */
    private class CategoryAdapter extends BaseAdapter {

        List<FeedCategory> mCategories;
        String mLanguage;

        CategoryAdapter(List<FeedCategory> categories, String language) {
            mCategories = categories;
            mLanguage = language;
        }

        @Override
        public int getCount() {
            return mCategories == null ? 0 : mCategories.size();
        }

        @Override
        public FeedCategory getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows need no reset beyond what follows, because every bind sets both the
            // title text and textview2's visibility.
            if(convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_photo_edit, parent, false);
            }

            TextView textView1 = (TextView) convertView.findViewById(R.id.textview1);
            TextView textView2 = (TextView) convertView.findViewById(R.id.textview2);

            FeedCategory category = mCategories.get(position);
            if("ko".equals(mLanguage)) {
                textView1.setText(category.getTitle_kr());
            } else {
                textView1.setText(category.getTitle_en());
            }
            textView2.setVisibility(View.GONE);

            return convertView;
        }
    }
}
