/*
 * Drives the image-search screens with StubServers answering, and checks each screen's counts
 * against a direct PixabayService call for the same page, search and type, so the expectations
 * follow whatever the server returns. It covers the home tiles and recommended rows, category
 * paging, word search and its empty state, the preview's 4:5 crop through uCrop into the editor,
 * and the recently used list with deletion. waitUntil keeps the main looper running while
 * background fetches finish.
 */
package com.dravaro.gulgram.pixabay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.data.PixabayData;
import com.dravaro.gulgram.pixabay.params.PixabayCategory;
import com.dravaro.gulgram.pixabay.params.PixabayImageType;
import com.dravaro.gulgram.pixabay.params.PixabaySearch;
import com.dravaro.gulgram.pixabay.params.PixabaySearchRecommend;
import com.dravaro.gulgram.pixabay.preview.PixabayDownloadThread;
import com.dravaro.gulgram.pixabay.preview.PreviewInfo;
import com.dravaro.gulgram.pixabay.service.PixabayService;
import com.dravaro.gulgram.pixabay.used.PixabayUsedActivity;
import com.dravaro.gulgram.pixabay.view.PixabayMainGroupView;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.stubs.server.StubServers;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The image-search screens against the local replacement of the search API (StubServers). */
@RunWith(RobolectricTestRunner.class)
public class PixabayScreensTest {

    /**
     * Started before each test because every screen and each direct PixabayService call fetches
     * from it.
     */
    @Before
    public void startServers() {
        StubServers.start();
    }

    /**
     * Fails with "timed out" once 30 seconds pass; between checks it drains the main looper and
     * sleeps 20 ms so worker threads can deliver their results.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waits can begin before the first result
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeShowsTilesAndRecommendedRowsFromServer() throws Exception {
        // Remote config defaults from the app's XML are set before the activity reads them.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        PixabayActivity a = Robolectric.buildActivity(PixabayActivity.class).setup().get();

        // There must be one search tile per PixabaySearch constant, and the colour row must hold
        // 12 items.
        assertEquals(PixabaySearch.values().length, count(a.findViewById(R.id.search_recyclerview)));
        assertEquals(12, count(a.findViewById(R.id.color_recyclerview)));
        PixabayMainGroupView first = a.findViewById(R.id.recommend_group_first_view);
        PixabayMainGroupView trend = a.findViewById(R.id.trend_group_view);
        RecyclerView trendList = trend.findViewById(R.id.recyclerview);
        // Waits until the recommend row has an adapter and the trend list has laid out at least
        // one child, because the click below needs a child view.
        waitUntil(() -> first.getAdapter() != null && trendList.getChildCount() > 0);

        assertEquals("Love", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The expected size comes from fetching page 1 of the same recommendation directly.
        assertEquals(PixabayService.getData(PixabayService.getPhotosFromPixabay(1,
                new PixabaySearchRecommend("love", "사랑", "feelings", "Love", "사랑"), PixabayImageType.ALL)).size(),
                first.getAdapter().getItemCount());
        List<PixabayData> trendHits = PixabayService.getData(
                PixabayService.getPhotosFromPixabay(1, PixabayCategory.BACKGROUNDS, PixabayImageType.ALL));
        assertEquals(trendHits.size(), trend.getAdapter().getItemCount());

        // A trend tile opens the preview of its hit, saved later as "used_<id>.jpg".
        trendList.getChildAt(0).performClick();
        // The click starts PixabayPreViewActivity; its intent is read from the shadow instead of
        // launching the screen.
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PixabayPreViewActivity.class.getName(), preview.getComponent().getClassName());
        PreviewInfo info = preview.getParcelableExtra("previewInfo");
        // The file name is built from the hit's id, and the origin path is its large image URL.
        assertEquals("used_" + trendHits.get(0).getId() + ".jpg", info.getUsedFileName());
        assertEquals(trendHits.get(0).getLargeImageURL(), info.getOriginPath());
    }

    @Test
    public void categoryListsServerHitsAndAppendsTheNextPage() throws Exception {
        PixabayCategoryActivity a = Robolectric.buildActivity(PixabayCategoryActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        waitUntil(() -> count(list) > 0);
        // The default category is BACKGROUNDS, and the list must hold exactly page 1 of it.
        assertEquals(PixabayService.getData(PixabayService.getPhotosFromPixabay(1, PixabayCategory.BACKGROUNDS,
                PixabayImageType.ALL)).size(), count(list));

        // Category "all" through the picker: a full first page of 200, the rest on page 2.
        a.findViewById(R.id.actionbar_category).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(R.id.dialog_listview);
        // Picks the first entry of the dialog's list, which the next line shows to be "all".
        choices.performItemClick(null, 0, 0);
        assertEquals("all", ((TextView) a.findViewById(R.id.actionbar_category)).getText().toString());
        // Exactly 200 items means only page 1 is loaded and no later page has been appended yet.
        waitUntil(() -> count(list) == 200);
        // For example, if page 2 returns 50 hits, scrolling to position 199 must bring the list to
        // 250 items.
        int second = PixabayService.getData(PixabayService.getPhotosFromPixabay(2, PixabayCategory.ALL,
                PixabayImageType.ALL)).size();
        assertTrue(second > 0);

        // Scrolling to the last loaded item triggers the next-page load.
        list.scrollToPosition(199);
        waitUntil(() -> count(list) == 200 + second);
    }

    @Test
    public void wordSearchListsServerHits() throws Exception {
        // The "search" extra names the word; the title is expected to read "Love", and the list
        // must match page 1 of PixabaySearch.LOVE.
        Intent intent = new Intent().putExtra("search", "love");
        PixabaySearchActivity a = Robolectric.buildActivity(PixabaySearchActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        waitUntil(() -> count(list) > 0);

        assertEquals("Love", ((TextView) a.findViewById(R.id.actionbar_title)).getText().toString());
        assertEquals(PixabayService.getData(PixabayService.getPhotosFromPixabay(1, PixabaySearch.LOVE,
                PixabayImageType.ALL)).size(), count(list));
        assertEquals(View.GONE, a.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void searchWithoutSourceShowsEmptyView() {
        // With no extra there is nothing to search, so the empty view shows and the list has no
        // items.
        PixabaySearchActivity a = Robolectric.buildActivity(PixabaySearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, count(a.findViewById(R.id.recyclerview)));
    }

    @Test
    public void previewDownloadsCropsFourToFiveAndOpensEditor() throws Exception {
        PixabayData hit = PixabayService.getData(PixabayService.getPhotosFromPixabay(1, PixabaySearch.SEA,
                PixabayImageType.ALL)).get(0);
        // Built with the same values the home screen's click puts in PreviewInfo: webformat URL
        // and size, large URL and the used_ file name.
        PreviewInfo info = new PreviewInfo(PreviewInfo.DataType.WEB, hit.getWebformatURL(), hit.getLargeImageURL(),
                "used_" + hit.getId() + ".jpg", hit.getWebformatWidth(), hit.getWebformatHeight());
        PixabayPreViewActivity a = Robolectric.buildActivity(PixabayPreViewActivity.class,
                new Intent().putExtra("previewInfo", info)).setup().get();
        ShadowActivity sa = shadowOf(a);
        View option2 = a.findViewById(R.id.pixabay_preview_option2);
        assertEquals("4:5", ((TextView) option2.findViewById(R.id.title)).getText().toString());

        // Choosing the 4:5 option downloads the large image into the used folder and then starts
        // the crop for a result.
        a.findViewById(R.id.pixabay_preview_option2).performClick();
        waitUntil(() -> sa.peekNextStartedActivityForResult() != null);
        assertTrue(new File(FolderProvider.getInstance().getUsedImageDir(), info.getUsedFileName()).isFile());

        // The crop intent is run through a real UCropActivity, and its result is fed back to the
        // preview, which then starts the editor.
        Intent crop = sa.getNextStartedActivityForResult().intent;
        ShadowActivity sc = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).setup().get());
        sa.receiveResult(crop, sc.getResultCode(), sc.getResultIntent());

        Intent edit = sa.getNextStartedActivity();
        assertEquals("com.dravaro.gulgram.EditActivity", edit.getComponent().getClassName());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // Only the bounds are decoded, so the file's size is read without loading its pixels.
        BitmapFactory.decodeFile(edit.getStringExtra("extra_key_bitmap_path"), o);
        assertTrue(o.outWidth > 0);
        // For a 4:5 crop, height divided by width must be 1.25, within 0.01.
        assertEquals(5f / 4f, (float) o.outHeight / o.outWidth, 0.01f);
    }

    @Test
    public void recentlyUsedListsTheDownloadedFileAndDeletesIt() throws Exception {
        PixabayData hit = PixabayService.getData(PixabayService.getPhotosFromPixabay(1, PixabaySearch.SKY,
                PixabayImageType.ALL)).get(0);
        File used = new File(FolderProvider.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .getUsedImageDir(), "used_" + hit.getId() + ".jpg");
        // run is called on this thread, so the file exists when it returns; the path callback is
        // left empty.
        new PixabayDownloadThread(hit.getLargeImageURL(), used, path -> { }).run();
        assertTrue(used.isFile());

        PixabayUsedActivity a = Robolectric.buildActivity(PixabayUsedActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // Exactly one child is expected, because the file just downloaded is the only used image.
        waitUntil(() -> list.getChildCount() == 1);

        // Delete mode is entered first, then the tile is selected and the delete is confirmed; the
        // empty view appearing shows the list was cleared, and the file must also be gone from
        // disk.
        a.findViewById(R.id.actionbar_delete).performClick();
        list.getChildAt(0).findViewById(R.id.imageview).performClick();
        a.findViewById(R.id.delete_btn).performClick();
        waitUntil(() -> a.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertFalse(used.exists());
    }
}
