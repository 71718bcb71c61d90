/*
 * Exercises the search screens against Room and the local StubServers. A category inserted into
 * Room must appear in the category grid. A Korean word passed to SearchListActivity must end up
 * stored under an English category whose photo count matches the list shown. A second test checks
 * that each photo row carries an "Unsplash" credit that opens the service's site when tapped. The
 * helpers poll the main looper while background threads work, and run Room calls off the main
 * thread.
 */
package com.dravaro.gulgram.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.SearchActivity;
import com.dravaro.gulgram.SearchCategoryActivity;
import com.dravaro.gulgram.SearchListActivity;
import com.dravaro.gulgram.room.PhotoRoomDatabase;
import com.dravaro.gulgram.room.dao.MyDao;
import com.dravaro.gulgram.room.entity.Category;
import com.dravaro.stubs.server.StubServers;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OldSearchTest {

    /**
     * Polls up to 300 times with 50 ms sleeps, about 15 seconds, idling the main looper each round
     * so posted results reach the views; the final assert fails the test if the condition never
     * became true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Room refuses the main thread, so the test reads and writes the store from another one. */
    static <T> T off(java.util.concurrent.Callable<T> call) throws Exception {
        // A new executor is made for each call, and get blocks until the call ends, rethrowing any
        // failure wrapped in an ExecutionException.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(call).get();
    }

    static RecyclerView list(android.app.Activity activity) {
        // The list is found as the first child of the activity_content container rather than by
        // its own id.
        return (RecyclerView) ((android.view.ViewGroup) activity.findViewById(com.dravaro.gulgram.R.id.activity_content)).getChildAt(0);
    }

    @Test
    public void categoriesFromRoomAndAKoreanWordSearchedThroughTheReplacements() throws Exception {
        StubServers.start();
        MyDao dao = PhotoRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).myDao();
        Category sea = new Category();
        sea.setCategory("sea");
        sea.setKo("바다");
        // Inserted before the activity starts so the grid's first load already contains it.
        off(() -> dao.insertCategory(sea));

        SearchCategoryActivity categories = Robolectric.buildActivity(SearchCategoryActivity.class).setup().get();
        RecyclerView grid = list(categories);
        await(() -> grid.getAdapter() != null);
        // Three items are expected, and after layout the inserted "sea" category is the third
        // child.
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.measure(1000, 2000);
        grid.layout(0, 0, 1000, 2000);
        assertEquals("sea", ((TextView) grid.getChildAt(2).findViewById(com.dravaro.gulgram.R.id.textview)).getText().toString());

        // The Korean word goes through the translation replacement, then the Unsplash one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class).putExtra("category", "하늘");
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        RecyclerView photos = list(search);
        await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() > 0);

        // The search is expected to have saved the Korean word together with the English category
        // "sky".
        List<Category> found = off(() -> dao.findCategory("하늘"));
        assertEquals("sky", found.get(0).getCategory());
        int stored = off(() -> dao.getCategoryPhotoCount("sky"));
        assertTrue(stored > 0);
        // The stored photo count must equal what the list shows, which ties the screen to what was
        // saved.
        assertEquals(stored, photos.getAdapter().getItemCount());
    }

    @Test
    public void searchRowsShowATappableUnsplashCredit() throws Exception {
        StubServers.start();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Calls the search entry point directly instead of typing into a field, then idles so the
        // fragment gets its adapter.
        search.onSearchWord("sky");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView photos = search.findViewById(com.dravaro.gulgram.R.id.fragment_recyclerview);
        await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() > 0);
        photos.measure(1000, 2000);
        photos.layout(0, 0, 1000, 2000);
        TextView credit = photos.getChildAt(0).findViewById(com.dravaro.gulgram.R.id.unslpashtext);
        assertEquals("Unsplash", credit.getText().toString());
        credit.performClick();
        // performClick runs the listener synchronously, so the started intent can be read at once;
        // its data host must be the service's domain.
        assertEquals("unsplash.com", shadowOf(search).getNextStartedActivity().getData().getHost());
    }
}
