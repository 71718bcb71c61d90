/*
 * Turns packed font keys into Typeface objects and keeps up to ten of them in memory. getTypeface
 * splits the key into a font index and a variant with FontKey, then looks up the FontInfo. The
 * repository code of that FontInfo picks the source: bundled assets, the downloaded-font folder,
 * or a system family. Only non-null results are cached. The single lazily created instance reads
 * the application context in its constructor, so that context must exist before the first
 * getInstance call.
 */
package com.dravaro.gulgram.font.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.dravaro.gulgram.GulgramApplication;
import com.dravaro.gulgram.font.FontInfo;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.font.FontVariant;
import com.dravaro.gulgram.utils.FolderProvider;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class TypefaceUtils {

    private static TypefaceUtils INSTANCE = null;

    public static synchronized TypefaceUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TypefaceUtils();
        }
        return INSTANCE;
    }

    private static final int CACHE_SIZE = 10;

    private final AssetManager mAssetManager;
    private final Map<Integer, Typeface> mCacheTypeface;

    private TypefaceUtils() {
        Context context = GulgramApplication.getAppContext();
        // The map keeps insertion order, not access order. Adding an 11th entry evicts the
        // earliest-inserted one, and a cache hit does not move its entry.
        mCacheTypeface = new LinkedHashMap<Integer, Typeface>(CACHE_SIZE) {
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                return size() > CACHE_SIZE;
            }
        };
        mAssetManager = context.getAssets();
    }

    /**
     * Cache lookup only; it never loads a font and returns null on a miss.
     */
    public Typeface getCahcheTypeface(int key) {
        if (mCacheTypeface.containsKey(key)) {
            return mCacheTypeface.get(key);
        }
        return null;
    }

    /**
     * Failed loads are not cached, so each later call for the same key tries the file system or
     * assets again.
     */
    public Typeface getTypeface(int key) {
        Typeface typeface = null;
        if (mCacheTypeface.containsKey(key)) {
            return mCacheTypeface.get(key);
        }
        short index = FontKey.getIndex(key);
        byte variant = FontKey.getVariant(key);
        FontInfo fontInfo = FontProvider.getInstance().getFontInfo(index);
        if (fontInfo == null) {
            return null;
        }
        // The repository code decides where the font file is loaded from
        switch (fontInfo.getRepository()) {
            case 3:
                typeface = getAssetTypeFace(fontInfo.getFamily(), variant);
                break;
            // Tries the bundled asset first and falls back to a downloaded file with the same
            // derived name.
            case 2:
                typeface = getAssetTypeFace(fontInfo.getFamily(), variant);
                if (typeface == null) {
                    typeface = getLocalTypeface(fontInfo.getFamily(), variant);
                }
                break;
            case 1:
                typeface = getLocalTypeface(fontInfo.getFamily(), variant);
                break;
            case 0:
                typeface = getDeviceTypeface(fontInfo.getFamily(), variant);
                break;
            default:
                break;
        }
        if (typeface != null) {
            mCacheTypeface.put(key, typeface);
        }
        return typeface;
    }

    /**
     * Matches these four family names exactly, and any other name gives null. The style comes from
     * the variant through FontVariant.
     */
    public Typeface getDeviceTypeface(String family, byte variant) {
        switch (family) {
            case "Device Sans":
                return Typeface.create(Typeface.SANS_SERIF, getDeviceStyle(variant));
            case "Device Serif":
                return Typeface.create(Typeface.SERIF, getDeviceStyle(variant));
            case "Device Monospace":
                return Typeface.create(Typeface.MONOSPACE, getDeviceStyle(variant));
            case "Default":
                return Typeface.create(Typeface.DEFAULT, getDeviceStyle(variant));
            default:
                return null;
        }
    }

    private int getDeviceStyle(byte variant) {
        return FontVariant.getDeviceStyle(variant);
    }

    private Typeface getAssetTypeFace(String family, byte variant) {
        // The same name format as local files; FontProvider maps it to the real asset name, and
        // null means no bundled asset exists.
        String id = FontKey.createFileName(family, variant);
        FontProvider fontProvider = FontProvider.getInstance();
        String fileName = fontProvider.getAssetFileName(id);
        if (fileName != null) {
            return Typeface.createFromAsset(mAssetManager, "font/file/" + fileName);
        } else {
            return null;
        }
    }

    /**
     * Looks for the file named by FontKey.createFileName inside the font folder; a missing file
     * gives null.
     */
    private Typeface getLocalTypeface(String family, byte variant) {
        String fileName = FontKey.createFileName(family, variant);
        File fontDir = FolderProvider.getInstance().getFontDir();
        File fontFile = new File(fontDir, fileName);
        Typeface typeface = null;
        if (fontFile.exists()) {
            typeface = Typeface.createFromFile(fontFile);
            // Removes a file that exists but gives no typeface (the loader falls back to the default
            // face); later calls then find no file and return null.
            if (typeface == null || typeface == Typeface.DEFAULT) {
                typeface = null;
                fontFile.delete();
            }
        }
        return typeface;
    }
}
