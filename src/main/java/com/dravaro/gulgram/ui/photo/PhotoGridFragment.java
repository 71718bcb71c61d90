/*
 * Shows device media-store images in a three-column grid, newest-modified first and skipping GIFs,
 * either across all buckets or within one bucket id. The hosting context must implement
 * OnPhotoFragmentListener, which onAttach enforces. onCreateView builds the grid and loads all
 * images, and setBucket can later run the query again, swapping the cursor into the existing
 * adapter. Each load reports the bucket and row count to the listener. A tap turns that row's id
 * into a content URI and passes it back as the selection.
 */
package com.dravaro.gulgram.ui.photo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravaro.gulgram.R;

public class PhotoGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    GridView mGridView;
    private OnPhotoFragmentListener mListener;
    /**
     * Compared against BUCKET_ID in the query; null means no bucket filter, so all non-GIF images
     * are shown.
     */
    private String mBucketName;
    private PhotoGridCursorAdapter mAdapter;

    public PhotoGridFragment() {
    }

    public static PhotoGridFragment newInstance() {
        return new PhotoGridFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnPhotoFragmentListener) {
            mListener = (OnPhotoFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        // Returns no view without a context, since load needs the context's ContentResolver.
        if (context == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_photogrid, container, false);
        mGridView = view.findViewById(android.R.id.list);
        mGridView.setOnItemClickListener(this);
        mGridView.setNumColumns(3);
        mGridView.setHorizontalSpacing(2);
        mGridView.setVerticalSpacing(2);

        // The first load has no bucket filter. It must come after mGridView is assigned, because
        // load attaches the new adapter to it.
        setBucket(context, null);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mAdapter != null) {
            Cursor cursor = mAdapter.getCursor();
            if (cursor != null) {
                cursor.moveToPosition(position);
                // Column 0 is _ID, the only column load projects, so appending it to the images
                // URI gives this photo's content URI.
                Uri fileUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getInt(0));
                if (mListener != null) {
                    mListener.onSelectedPhoto(fileUri);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cursor the adapter still holds when the fragment is destroyed.
        if (mAdapter != null) {
            Cursor cursor = mAdapter.getCursor();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Must run after onCreateView, because the first load attaches the adapter to mGridView; later
     * calls re-query with the new filter.
     */
    public void setBucket(Context context, String bucketName) {
        mBucketName = bucketName;

        load(context);
    }


    private void load(Context context) {
        String[] fields = new String[]{
                MediaStore.Images.Media._ID,
        };
        String selection;
        String[] selections;
        // Example: bucket id "123" gives "bucket_id=? and mime_type!=?" with args {"123",
        // "image/gif"}; without a bucket, only the GIF exclusion remains.
        if ( mBucketName != null ) {
            selection = MediaStore.Images.Media.BUCKET_ID + "=? and " + MediaStore.Images.Media.MIME_TYPE + "!=?";
            selections = new String[]{mBucketName, "image/gif"};
        } else {
            selection = MediaStore.Images.Media.MIME_TYPE + "!=?";
            selections = new String[]{"image/gif"};
        }
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fields, selection, selections, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        // The first load creates and attaches the adapter; later loads reuse it and swap in the
        // new cursor.
        if (mAdapter == null) {
            mAdapter = new PhotoGridCursorAdapter(getContext(), cursor, 0);
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.changeCursor(cursor);
        }
        if ( mListener != null ) {
            // A null cursor from the query is reported as zero items.
            mListener.onLoadItem(mBucketName, cursor != null ? cursor.getCount() : 0);
        }
    }
}
