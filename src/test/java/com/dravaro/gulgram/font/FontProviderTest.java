/*
 * Checks FontProvider's singleton catalogue, read from assets: its count, lookup of families by
 * short index, per-subset lists, whether a font counts as downloaded, thumbnails, asset file
 * names, building a typeface from a packed key, and the licence list. The download cases use
 * FontDownLoadTask, FontDownLoadTaskCache and FontDownLoadManager against the font folder from
 * FolderProvider.
 */
package com.dravaro.gulgram.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.dravaro.gulgram.GulgramApplication;
import com.dravaro.gulgram.font.utils.FontDownLoadManager;
import com.dravaro.gulgram.font.utils.FontDownLoadTask;
import com.dravaro.gulgram.font.utils.FontDownLoadTaskCache;
import com.dravaro.gulgram.font.utils.TypefaceUtils;
import com.dravaro.gulgram.utils.FolderProvider;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontProviderTest {

    @Test
    public void catalogueFromAssetsGivesItsFonts() throws Exception {
        FontProvider provider = FontProvider.getInstance();

        // The count includes index 0, "Default".
        assertEquals(1060, provider.getFontCount());
        assertEquals("Default", provider.getFontInfo((short) 0).getFamily());
        FontInfo sans = provider.getFontInfo((short) 1);
        assertEquals("DejaVu Sans", sans.getFamily());
        assertEquals(FontConst.REPOSITORY_ASSET, sans.getRepository());
        assertEquals("DejaVu Sans Condensed", provider.getFontInfo((short) 4).getFamily());

        List<FontData> latin = provider.getFontDataList(FontSubset.LATIN.getValue());
        assertEquals(5, latin.size());
        assertEquals(4, provider.getFontDataList(FontSubset.KOREAN.getValue()).size());
        // Index 3 counts as covered, while index 4 (DejaVu Sans Condensed) must stay not
        // downloaded.
        assertTrue(provider.isDownloadedFontCoverVariant((short) 3));
        assertFalse(provider.isDownloadedFontCoverVariant((short) 4));
        // a download that fails (no file for this variant) leaves the font not downloaded
        new FontDownLoadTask(provider.getFontInfo((short) 4), FontVariant.VARIANT_900.getValue(), "t").run();
        assertFalse(provider.isDownloadedFontCoverVariant((short) 4));
        // the file a running download is still writing is no finished font
        FontInfo condensed = provider.getFontInfo((short) 4);
        byte heavy = FontVariant.VARIANT_900.getValue();
        String fileName = FontKey.createFileName(condensed.getFamily(), heavy);
        // A task registered under a file name means that file is still being written. Even with
        // the file present, the status stays IN_PROGRESS. Removing the task afterwards keeps the
        // singleton cache from holding it.
        FontDownLoadTaskCache.getInstance().addTask(fileName, new FontDownLoadTask(condensed, heavy, fileName));
        new File(FolderProvider.getInstance().getFontDir(), fileName).createNewFile();
        assertEquals(FontDownLoadManager.DownloadStatus.IN_PROGRESS,
                FontDownLoadManager.getInstance().getStatus(condensed, heavy));
        FontDownLoadTaskCache.getInstance().removeTask(fileName);

        // thumbnails decode as images, asset fonts load as typefaces
        ByteBuffer thumbnail = provider.getThumbnailBuffer(sans, FontSubset.GREEK.getValue());
        byte[] png = new byte[thumbnail.remaining()];
        thumbnail.get(png);
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        // A "family/weight.font" path resolves to the matching asset file.
        assertEquals("DejaVuSans-Bold.ttf", provider.getAssetFileName("DejaVu Sans/700.font"));
        // Subset, category, variant and index 2 are packed into one int key.
        int key = FontKey.createFontKey(FontSubset.LATIN.getValue(), FontCategory.SERIF.getValue(),
                FontVariant.VARIANT_400.getValue(), (short) 2);
        assertNotNull(TypefaceUtils.getInstance().getTypeface(key));

        List<FontLicenseDto> licenses = provider.getFontLicenseList(GulgramApplication.getAppContext());
        assertFalse(licenses.isEmpty());
        assertEquals("DejaVu Fonts", licenses.get(0).getName());
    }
}
