/*
 * Checks PixabayThread's file cache against StubServers. load starts a thread and waits for its
 * callback while idling the main looper, so a callback posted to the main thread can run. The test
 * checks the cache file name for page 1 of the sky photo search, that fetching writes that file,
 * that deleteLocalFile removes it, and that page 0 yields a null list.
 */
package com.dravaro.gulgram.pixabay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravaro.gulgram.pixabay.data.PixabayData;
import com.dravaro.gulgram.pixabay.params.PixabayImageType;
import com.dravaro.gulgram.pixabay.params.PixabaySearch;
import com.dravaro.gulgram.pixabay.service.PixabayThread;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.stubs.server.StubServers;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fetch pipeline's rules: pages count from 1; a fetched page is cached under its file name until a refresh deletes it. */
@RunWith(RobolectricTestRunner.class)
public class PixabayCacheTest {

    static List<PixabayData> load(int page) throws InterruptedException {
        AtomicReference<List<PixabayData>> result = new AtomicReference<>();
        // A one-element array lets the lambda set a flag that the waiting loop reads.
        boolean[] done = {false};
        new PixabayThread(page, PixabayImageType.PHOTO, PixabaySearch.SKY, list -> {
            result.set(list);
            done[0] = true;
        }).start();
        // Waits at most 30 seconds; the assert after the loop turns a timeout into a failure.
        long end = System.currentTimeMillis() + 30_000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done[0]);
        return result.get();
    }

    @Test
    public void pageIsCachedUntilRefreshAndPageZeroIsNull() throws Exception {
        StubServers.start();
        File cache = FolderProvider.getInstance(RuntimeEnvironment.getApplication()).getCacheDir();
        PixabayThread sky = new PixabayThread(1, PixabayImageType.PHOTO, PixabaySearch.SKY, list -> { });
        // The expected cache file name for page 1 of the sky photo search.
        assertEquals("search_sky_1_200_photo.json", sky.getPixabayFileName());

        List<PixabayData> hits = load(1);
        assertFalse(hits.isEmpty());
        // The fetch leaves its JSON under that name in FolderProvider's cache directory.
        assertTrue(new File(cache, sky.getPixabayFileName()).isFile());

        sky.deleteLocalFile();
        assertFalse(new File(cache, sky.getPixabayFileName()).exists());
        // Page 0 must hand null to the callback rather than an empty list.
        assertNull(load(0));
    }
}
