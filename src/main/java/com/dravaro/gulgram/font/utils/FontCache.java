/*
 * Keeps in-memory font registries: a FontData per font index, per-subset lists of those FontData,
 * a set of indexes whose cover variant is already available, an asset-name map, and two
 * size-bounded FontInfo maps, one by font index and one of recently used font keys. updateFontData
 * must run for an index before getFontData, getUsedFontList or getNewFontList can resolve it;
 * unresolved indexes come back as null.
 */
package com.dravaro.gulgram.font.utils;

import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontInfo;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontSubset;
import com.dravaro.gulgram.font.FontVariant;
import com.dravaro.gulgram.utils.FolderProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FontCache {

    /**
     * Upper bounds for the two LinkedHashMaps below; a put that would exceed them drops the
     * oldest-inserted entry.
     */
    private final int FONT_INFO_CACHE_SIZE = 30;
    private final int FONT_INFO_USED_CACHE_SIZE = 17;

    protected final Map<String, String> mKoreanFamilyNameMap;
    protected final Map<String, String> mAssetFontMap;
    protected final Set<Short> mDownloadedFontIndexSet;
    /**
     * Subset code to every FontData registered under it; one FontData can appear in several lists.
     */
    protected final Map<Byte, List<FontData>> mSubsetFontListMap;
    protected final Map<Short, FontData> mFontDataMap;
    protected final Map<Short, FontInfo> mFontInfoMap;
    protected final Map<Integer, FontInfo> mUsedFontInfoMap;

    int mLastUsedFontKey = 0;

    protected FontCache() {
        mKoreanFamilyNameMap = new HashMap<>();
        mAssetFontMap = new HashMap<>();
        mDownloadedFontIndexSet = new HashSet<>();
        mSubsetFontListMap = new HashMap<>();
        mFontDataMap = new HashMap<>();
        // With accessOrder false the order is by first insertion, so get and re-putting an
        // existing key do not refresh it; the 31st distinct index evicts the one inserted
        // earliest.
        mFontInfoMap = new LinkedHashMap<Short, FontInfo>(FONT_INFO_CACHE_SIZE, 1, false) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Short, FontInfo> eldest) {
                return size() > FONT_INFO_CACHE_SIZE;
            }
        };
        mUsedFontInfoMap = new LinkedHashMap<Integer, FontInfo>(FONT_INFO_USED_CACHE_SIZE, 1, false) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, FontInfo> eldest) {
                return size() > FONT_INFO_USED_CACHE_SIZE;
            }
        };
    }

    public void updateFontInfoCache(FontInfo fontInfo) {
        if (fontInfo != null) {
            mFontInfoMap.put(fontInfo.getFontIndex(), fontInfo);
        }
    }

    /**
     * Registers a FontInfo: marks its cover variant as downloaded if present, builds a fresh
     * FontData, and appends it to the list of each subset it names. Calling it twice for one index
     * replaces the index entry but leaves both objects in the subset lists.
     */
    protected void updateFontData(FontInfo fontInfo) {
        byte variant = FontVariant.findCoverVariant(fontInfo.getVariantArray());
        if (isDownloaded(fontInfo, variant)) {
            updateDownloadedFontIndexCache(fontInfo.getFontIndex());
        }

        FontData fontData = new FontData(fontInfo.getFontIndex(), fontInfo.getCategory());
        mFontDataMap.put(fontInfo.getFontIndex(), fontData);

        byte[] subsetArray = fontInfo.getSubsetArray();
        if (subsetArray != null) {
            List<FontData> fontList;
            for (byte subset : subsetArray) {
                fontList = mSubsetFontListMap.get(subset);
                if (fontList == null) {
                    fontList = new ArrayList<>();
                    mSubsetFontListMap.put(subset, fontList);
                }
                fontList.add(fontData);
            }
        }
    }

    public FontData getFontData(short fontIndex) {
        return mFontDataMap.get(fontIndex);
    }

    public List<FontData> getFontDataList(byte subset) {
        return mSubsetFontListMap.get(subset);
    }

    public void updateDownloadedFontIndexCache(short fontIndex) {
        mDownloadedFontIndexSet.add(fontIndex);
    }

    public boolean isDownloadedFontCoverVariant(short fontIndex) {
        return mDownloadedFontIndexSet.contains(fontIndex);
    }

    public boolean isAssetFont(String fontFileName){
        return mAssetFontMap.containsKey(fontFileName);
    }

    public String getAssetFileName(String baseName) {
        return mAssetFontMap.get(baseName);
    }

    /**
     * Removing before putting moves the key to the newest end, since a plain re-put would keep its
     * old slot; e.g. used keys A, B, C then A again gives B, C, A. The FontInfo also goes into the
     * index cache.
     */
    public void updateUsedFontInfo(int fontKey, FontInfo fontInfo) {
        if (fontInfo != null) {
            mUsedFontInfoMap.remove(fontKey);
            mUsedFontInfoMap.put(fontKey, fontInfo);
            mFontInfoMap.put(fontInfo.getFontIndex(), fontInfo);
            mLastUsedFontKey = fontKey;
        }
    }

    /**
     * Returns null, not an empty array, when nothing was used; otherwise keys run oldest to
     * newest.
     */
    public int[] getUsedFontKeyArray() {
        int[] keyArray = null;
        if (mUsedFontInfoMap.size() > 0) {
            keyArray = new int[mUsedFontInfoMap.size()];
            int i = 0;
            for (Map.Entry<Integer, FontInfo> entry : mUsedFontInfoMap.entrySet()) {
                keyArray[i++] = entry.getKey();
            }
        }
        return keyArray;
    }

    /**
     * Collects the FontData of used keys whose subset matches, oldest first, then walks that list
     * backwards so the result runs newest first, keeping only the first sighting of each FontData;
     * e.g. matching indexes 5, 7, 5 give 5, 7. An unregistered index contributes one null.
     */
    public List<FontData> getUsedFontList(byte subset) {
        int size = mUsedFontInfoMap.size();

        List<FontData> resultList = new ArrayList<>(size);
        if (size > 0) {
            List<FontData> usedList = new ArrayList<>(size);
            for (Map.Entry<Integer, FontInfo> entry : mUsedFontInfoMap.entrySet()) {
                int key = entry.getKey();
                byte _subset = FontKey.getSubset(key);
                short index = FontKey.getIndex(key);
                if (_subset == subset) {
                    usedList.add(getFontData(index));
                }
            }

            for (int i = usedList.size() - 1; i >= 0; i--) {
                FontData fontData = usedList.get(i);
                if (!resultList.contains(fontData)) {
                    resultList.add(fontData);
                }
            }
        }
        return resultList;
    }

    /**
     * Only subsets accepted by FontSubset.isKorea get these three fixed indexes; any without
     * registered FontData appear as null, and other subsets get an empty list.
     */
    public List<FontData> getNewFontList(byte subset) {
        List<FontData> resultList = new ArrayList<>();
        if (FontSubset.isKorea(subset)) {
            resultList.add(getFontData((short) 1057));
            resultList.add(getFontData((short) 1058));
            resultList.add(getFontData((short) 1059));
        }
        return resultList;
    }

    private boolean isDownloaded(FontInfo fontInfo, byte variant) {
        String fontFileName = FontKey.createFileName(fontInfo.getFamily(), variant);
        // Repository 2 counts an asset file as present and otherwise falls into the repository 1
        // check for the file in the font directory; 0 and 3 always count as present; any other
        // value does not.
        switch (fontInfo.getRepository()) {
            case 2:
                if (isAssetFont(fontFileName)) {
                    return true;
                }
                // not an asset: fall through to the downloaded file check
            case 1:
                if (new File(FolderProvider.getInstance().getFontDir(), fontFileName).exists()) {
                    return true;
                }
                return false;
            case 0:
                return true;
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * Stays 0 until updateUsedFontInfo first accepts a non-null FontInfo.
     */
    public int getLastUsedFontKey() {
        return mLastUsedFontKey;
    }
}
