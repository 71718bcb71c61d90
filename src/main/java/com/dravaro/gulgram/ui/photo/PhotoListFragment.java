/*
 * Lists the device's image buckets for the user to pick from, headed by an all-photos entry.
 * getBucketList queries all non-GIF images newest-modified first and takes each distinct bucket id
 * in first-seen order. It then queries each bucket again for its count, display name and newest
 * image id. The host must implement OnBucketFragmentListener: tapping space_view asks it to close
 * the list, and tapping a row passes it the chosen BucketData.
 */
package com.dravaro.gulgram.ui.photo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.utils.CloseableUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PhotoListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private OnBucketFragmentListener mListener;

    public PhotoListFragment() {
    }

    public static PhotoListFragment newInstance() {
        return new PhotoListFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnBucketFragmentListener) {
            mListener = (OnBucketFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBucketFragmentListener");
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_photolist, container, false);
        // Taps on space_view ask the host to close the bucket list.
        view.findViewById(R.id.space_view).setOnClickListener(v -> {
            if ( mListener != null ) {
                mListener.onCloseBucket();
            }
        });

        ListView listView = view.findViewById(android.R.id.list);
        // Built synchronously here: one media-store query over all images, plus one per distinct
        // bucket.
        listView.setAdapter(new PhotoListCursorAdapter(getBucketList(context)));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if ( mListener != null ) {
            // Row 0 is the all-photos entry, which exists only when at least one bucket was found.
            // It is sent as a fresh BucketData with a null id and zero count rather than the
            // stored item.
            if (position == 0) {
                mListener.onSelectedBucket(new BucketData());
            } else {
                Object item = adapterView.getAdapter().getItem(position);
                if (item instanceof BucketData) {
                    mListener.onSelectedBucket((BucketData) item);
                }
            }
        }
    }

    /*
     * Data Loading Methods
     */

    List<BucketData> getBucketList(Context context ) {
        List<BucketData> result = new ArrayList<>();

        // Bucket ids that have already been processed
        HashSet<String> checked = new HashSet<>();
        // allSongUri is the external images URI, reused for each per-bucket query.
        Uri allSongUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.BUCKET_ID };
        String selection = MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] selectionArgs = { "image/gif" };
        Cursor fileCursor = context.getContentResolver().query(allSongUri, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null or empty cursor yields an empty list, and therefore no all-photos entry.
        if (fileCursor != null && fileCursor.moveToFirst()) {
            int idColumn = fileCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            if (idColumn >= 0) {
                do {
                    String checkuid = fileCursor.getString(idColumn);
                    // Rows are ordered by DATE_MODIFIED descending, so buckets are added in order
                    // of their most recently modified image; the set keeps each bucket to one
                    // entry.
                    if (checkuid != null && !checked.contains(checkuid)) {
                        BucketData data = getBucketData(context, checkuid, allSongUri);
                        // A bucket whose own query finds no rows is left out. Its id is marked
                        // checked either way, so it is not queried again.
                        if ( data != null && data.getCount() > 0 ) {
                            result.add(getBucketData(context, checkuid, allSongUri));
                        }
                        checked.add(checkuid);
                    }
                } while (fileCursor.moveToNext());
            }
        }
        CloseableUtil.CursorClose(fileCursor);


        if ( !result.isEmpty() ) {
            // Example: buckets with counts 5 and 3 give an all-photos count of 8. The entry takes
            // the first bucket's media id, which is the newest non-GIF image overall.
            int totalCount = 0, mediaID = -1;
            for (BucketData item : result) {
                totalCount += item.getCount();
                if ( mediaID < 0 ) {
                    mediaID = item.getMediaID();
                }
            }
            // Inserted at index 0 with a null id, matching the position-0 handling in onItemClick.
            result.add(0, new BucketData(null, getString(R.string.photo_btn_allphoto), totalCount, mediaID));
        }
        return result;
    }

    /**
     * Returns null when the query yields no cursor or no rows. Otherwise count is the bucket's
     * non-GIF row count, and the media id and name come from the first, most recently modified
     * row.
     */
    private BucketData getBucketData(Context context, final String bucketId, Uri bucketUri) {
        BucketData result = null;
        String[] fields = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        };
        String selection = MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] selectionArgs = { bucketId, "image/gif" };
        Cursor fileCursor = context.getContentResolver()
                .query(bucketUri, fields, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (fileCursor != null && fileCursor.moveToFirst()) {
            int count = fileCursor.getCount();
            if ( count > 0 ) {
                int mediaID = -1;
                String bucketName = null;
                // A missing column leaves mediaID at -1 or the name null instead of failing.
                int idColumn = fileCursor.getColumnIndex( MediaStore.Images.Media._ID);
                if ( idColumn >= 0 ) {
                    mediaID = fileCursor.getInt( idColumn );
                }
                idColumn = fileCursor.getColumnIndex( MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                if ( idColumn >= 0 ) {
                    bucketName = fileCursor.getString( idColumn );
                }
                result = new BucketData( bucketId, bucketName, count, mediaID );
            }
        }
        CloseableUtil.CursorClose(fileCursor);

        return result;
    }
}
