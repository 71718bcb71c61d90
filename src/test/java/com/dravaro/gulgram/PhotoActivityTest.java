/*
 * Robolectric test of PhotoActivity's gallery picker against MediaStore rows that the test writes
 * itself. MediaRows is registered for the "media" authority, so the app's MediaStore image queries
 * run as SQL on an in-memory table, and insert() adds rows through the ContentResolver. The test
 * seeds two buckets, then checks the photo grid, the album list, filtering the grid by a bucket,
 * and the preview intent started by a tap.
 */
package com.dravaro.gulgram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravaro.gulgram.pixabay.PixabayPreViewActivity;
import com.dravaro.gulgram.pixabay.preview.PreviewInfo;
import com.dravaro.gulgram.ui.photo.BucketData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /** The rows of MediaStore's image table that a test inserts, answered with SQL like the platform's provider. */
    public static class MediaRows extends ContentProvider {
        /**
         * In-memory database: create(null) keeps it only while this provider instance lives.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns follow the MediaStore names the picker reads, and nothing beyond them.
            db.execSQL("CREATE TABLE images(_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT,"
                    + " mime_type TEXT, date_modified INTEGER, _display_name TEXT, width INTEGER, height INTEGER, orientation INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI ending in a number is a single-row lookup, so any selection from the caller is
            // replaced by an _id match.
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=?";
                args = new String[]{uri.getLastPathSegment()};
            }
            // Projection, selection and sort order go straight to SQLite, so the caller's clauses
            // must be valid for this table.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI, as for a real insert. A failed insert gives
            // -1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Every row is 800×600 and named from its modified time. The new row id is returned for later
     * checks.
     */
    static long insert(String bucket, String name, String mime, long modified) {
        ContentValues v = new ContentValues();
        v.put("bucket_id", bucket);
        v.put("bucket_display_name", name);
        v.put("mime_type", mime);
        v.put("date_modified", modified);
        v.put("_display_name", "IMG_" + modified + ".jpg");
        v.put("width", 800);
        v.put("height", 600);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
    }

    @Test
    public void galleryPickerListsBucketsAndPhotosOfMediaStore() {
        // "media" is the authority of MediaStore.Images.Media.EXTERNAL_CONTENT_URI, so the
        // resolver sends those queries here.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        insert("1", "Camera", "image/jpeg", 1);
        long newestCamera = insert("1", "Camera", "image/jpeg", 3);
        // The GIF row is left out by the picker: only 4 of the 5 rows are counted below.
        insert("1", "Camera", "image/gif", 5);
        insert("2", "Screenshots", "image/png", 4);
        insert("1", "Camera", "image/jpeg", 2);

        PhotoActivity a = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        GridView grid = a.getSupportFragmentManager().findFragmentByTag("photo_grid_fragment").requireView()
                .findViewById(android.R.id.list);
        // Three Camera JPEGs plus one Screenshots PNG.
        assertEquals(4, grid.getAdapter().getCount());

        a.findViewById(R.id.album_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView albums = a.getSupportFragmentManager().findFragmentByTag("photo_list_fragment").requireView()
                .findViewById(android.R.id.list);
        // "All photos" followed by the two buckets. Screenshots (newest date 4) comes before
        // Camera (newest kept date 3).
        assertEquals(3, albums.getAdapter().getCount());
        BucketData all = (BucketData) albums.getAdapter().getItem(0);
        assertEquals("All photos", all.getName());
        assertEquals(4, all.getCount());
        assertEquals("Screenshots", ((BucketData) albums.getAdapter().getItem(1)).getName());
        BucketData camera = (BucketData) albums.getAdapter().getItem(2);
        assertEquals(3, camera.getCount());
        // The Camera bucket's media id is the date-3 JPEG, not the later date-5 GIF.
        assertEquals(newestCamera, camera.getMediaID());

        // Position 2 is Camera, so the grid reloads with its 3 photos and the album title changes.
        albums.performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Camera", ((TextView) a.findViewById(R.id.album_name)).getText().toString());

        // The first cell is the newest Camera photo. Its content URI and its 800 width from the
        // row must reach PixabayPreViewActivity.
        grid.performItemClick(null, 0, 0);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PixabayPreViewActivity.class.getName(), preview.getComponent().getClassName());
        PreviewInfo info = preview.getParcelableExtra("previewInfo");
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newestCamera).toString(),
                info.getOriginPath());
        assertEquals(800, info.getWidth());
    }
}
