/*
 * Writes a small JPEG, opens the share screen on it, presses save and checks the single MediaStore
 * insert the content resolver records. It also checks that the Today upload entry stays hidden for
 * a user who is not signed in.
 */
package com.dravaro.gulgram.ui.edit.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.edit.EditTestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Test
    public void saveToGalleryInsertsAMediaStoreRow() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out_1.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 x 50 bitmap matches the 0.8 aspect ratio passed below (40 / 50 = 0.8). Native
            // graphics mode makes the JPEG compression write real image data to the file.
            Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, new Intent()
                .putExtra("image_path", image.getPath()).putExtra("image_aspect_ratio", 0.8f)).setup().get();
        // Idles the main looper so work the screen posted during setup runs before the save click.
        EditTestUtil.idle();

        activity.findViewById(R.id.share_action_save).performClick();

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        ContentValues row = inserts.get(0).getContentValues();
        assertEquals("image/jpeg", row.getAsString("mime_type"));
        // The row must target a Pictures subfolder named after the app's name string, with the
        // JPEG mime type and a non-empty display name.
        assertEquals("Pictures/" + activity.getString(R.string.app_name), row.getAsString("relative_path"));
        assertFalse(row.getAsString("_display_name").isEmpty());
        // without a signed-in Today user the upload button stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.share_action_today_frame).getVisibility());
    }
}
