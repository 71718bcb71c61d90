/*
 * Adapts a list of BucketData to bucket-list rows, each showing a thumbnail, the bucket name and
 * its photo count. Rows reuse recycled views. Each thumbnail is loaded through Glide from the
 * media-store URI built from the item's media id.
 */
package com.dravaro.gulgram.ui.photo;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaro.gulgram.GlideApp;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.utils.LogUtils;

import java.util.List;
import java.util.Locale;

public class PhotoListCursorAdapter extends BaseAdapter {

    private List<BucketData> mItems;

    PhotoListCursorAdapter(List<BucketData> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public BucketData getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_photolist, parent, false);
        }
        // Views
        ImageView thumbnailImageView = convertView.findViewById(R.id.listview_item_iv_async);
        TextView titleTextView = convertView.findViewById(R.id.listview_item_tv_title);
        TextView subTextView = convertView.findViewById(R.id.listview_item_tv_subtitle);

        // Get Data
        BucketData item = getItem(position);
        // A null or empty name falls back to the common_noname string.
        if ( item.getName() != null && !item.getName().isEmpty()) {
            titleTextView.setText(item.getName());
        } else {
            titleTextView.setText(R.string.common_noname);
        }
        // Formatted with the default locale; for example, a count of 12 shows "12 Photos".
        subTextView.setText(String.format(Locale.getDefault(), "%d Photos", item.getCount()));

        // Load Image
        try {
            // Example: media id 42 gives the images content URI ending in /42, and
            // sizeMultiplier(0.5f) loads it at half the target size. Any exception is logged, so a
            // failed thumbnail leaves the row's text in place.
            Uri thumbnailUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.getMediaID());
            GlideApp.with(parent.getContext())
                    .load(thumbnailUri)
                    .sizeMultiplier(0.5f)
                    .centerCrop()
                    .into(thumbnailImageView);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return convertView;
    }
}
