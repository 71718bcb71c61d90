/*
 * Runs FontMaker's load action, which builds a font catalogue on a background thread. The test
 * waits for the thread by polling the debug log, then reads the two files written to make_font in
 * the cache folder. It parses them with FontProvider's private findFontInfo, reached through
 * reflection, to show that the provider can read what the maker writes.
 */
package com.dravaro.gulgram.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.font.FontInfo;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.font.make.FontMaker;
import com.dravaro.gulgram.utils.FolderProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontMakerTest {

    @Test
    public void makerWritesACatalogueThatTheProviderReads() throws Exception {
        FontMaker maker = Robolectric.buildActivity(FontMaker.class).setup().get();
        TextView log = maker.findViewById(R.id.debug_textview);
        maker.findViewById(R.id.actionbar_load).performClick();
        // Polls up to 200 times, 50 ms apart (about 10 s). Idling the main looper applies the log
        // lines posted from the worker.
        for (int i = 0; i < 200 && !log.getText().toString().contains("End FontDataMakeThread"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Passing the log as the failure message shows the whole log when creation fails.
        assertTrue(log.getText().toString(), log.getText().toString().contains("FontInfo Create Success"));

        File dir = new File(FolderProvider.getInstance(maker).getCacheDir(), "make_font");
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(new File(dir, "font_info.dat").toPath()));
        ByteBuffer offsets = ByteBuffer.wrap(Files.readAllBytes(new File(dir, "font_info_offset.dat").toPath()));
        assertEquals(8, offsets.getShort(0));

        // The provider's own reader finds the asset font and the web font by their indexes.
        Method find = FontProvider.class.getDeclaredMethod("findFontInfo", ByteBuffer.class, ByteBuffer.class, short.class);
        find.setAccessible(true);
        FontInfo sans = (FontInfo) find.invoke(FontProvider.getInstance(), data, offsets, (short) 1);
        assertEquals("DejaVu Sans", sans.getFamily());
        // 3 is the repository that FontProviderTest checks as FontConst.REPOSITORY_ASSET for this
        // same family. Web fonts report 1 and carry download URLs.
        assertEquals(3, sans.getRepository());
        FontInfo web = (FontInfo) find.invoke(FontProvider.getInstance(), data, offsets, (short) 4);
        assertEquals("DejaVu Sans Condensed", web.getFamily());
        assertEquals(1, web.getRepository());
        assertTrue(web.getUrlArray()[0].startsWith("https://fonts.gstatic.com/"));
    }
}
