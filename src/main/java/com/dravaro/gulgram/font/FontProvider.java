/*
 * Process-wide font catalog backed by asset files. Font records are read lazily from a packed byte
 * table through an offset table. Thumbnails come from a file copied once into the font folder and
 * then memory-mapped. The constructor loads the buffers first, then the name and asset maps, and
 * then fills the base FontCache with every font record and the used-font keys saved in
 * preferences. Reads from the shared buffers move their positions, which is why the lookup methods
 * that use them are synchronized.
 */
package com.dravaro.gulgram.font;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.dravaro.gulgram.GulgramApplication;
import com.dravaro.gulgram.font.utils.FontCache;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.PreferenceUtils;
import com.dravaro.gulgram.utils.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class FontProvider extends FontCache {
    private static FontProvider INSTANCE;
    private int mFontCount = 0;
    private List<FontConvert> mConvertList;

    private ByteBuffer mFontInfoDataBuffer;
    private ByteBuffer mFontInfoDataOffset;

    private MappedByteBuffer mThumbnailBuffer;
    private ByteBuffer mThumbnailOffsetBuffer;

    /**
     * The instance is created on the first call. Later calls return it unchanged and ignore the
     * context passed in.
     */
    public static FontProvider getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new FontProvider(context);
        }
        return INSTANCE;
    }

    public static FontProvider getInstance() {
        if (INSTANCE == null) {
            Context context = GulgramApplication.getAppContext();
            INSTANCE = new FontProvider(context);
        }
        return INSTANCE;
    }

    /**
     * Any exception aborts the remaining steps and is only logged, so a failure leaves later
     * buffers or maps unset and getFontCount at 0.
     */
    private FontProvider(Context context) {
        try {
            AssetManager assetManager = context.getAssets();
            // Asset에서 폰트 정보 데이터 로딩
            mFontInfoDataBuffer = getByteBuffer(assetManager, "font/data/font_info.dat");
            mFontInfoDataOffset = getByteBuffer(assetManager, "font/data/font_info_offset.dat");
            // Asset에서 ThumbnailOffset 데이터 로딩
            mThumbnailOffsetBuffer = getByteBuffer(assetManager, "font/data/thumbnail_offset.dat");
            // 폴더 설정
            File fontDir = FolderProvider.getInstance(context).getFontDir();
            // 폰트 섬네일 파일 이동 & 로딩
            File thumbnailFile = new File(fontDir, "thumbnail.dat");
            // The thumbnail asset is copied only when the file is absent, so a complete copy is
            // reused on later starts.
            if (!thumbnailFile.exists()) {
                try (InputStream thumbnailStream = assetManager.open("font/data/thumbnail.dat");
                     FileOutputStream thumbnailOutputStream = new FileOutputStream(thumbnailFile)) {
                    StreamUtils.copy(thumbnailStream, thumbnailOutputStream);
                } catch (Exception e) {
                    // The partial copy is deleted so the next start retries the copy instead of
                    // mapping a truncated file.
                    thumbnailFile.delete();
                    throw e;
                }
            }
            else {
                LogUtils.d("Font Thumbnail exists.");
            }
            // The thumbnail file is mapped read-only instead of being read into memory, so only
            // the bytes that are accessed get loaded.
            mThumbnailBuffer = getMappedByteBuffer(thumbnailFile);

            // These maps and buffers must be ready before createFontCacheDataList and
            // loadUsedFont, which read font records through getFontInfo.
            loadConvertData(assetManager);
            loadKoreanFamilyName(assetManager);
            loadAssetFontInfo(assetManager);

            createFontCacheDataList();
            loadUsedFont();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void save() {
        saveUsedFont();
    }

    /**
     * Asset 데이터를 미리 디렉토리에 복사한 뒤 호출
     */
    private MappedByteBuffer getMappedByteBuffer(File file) throws Exception {
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            try (FileChannel fileChannel = fileInputStream.getChannel()) {
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());
            }
        }
    }

    /**
     * Reads a whole asset into a heap buffer sized from available(), then flips it so the position
     * is 0 and the limit is the data length.
     */
    private ByteBuffer getByteBuffer(AssetManager assetManager, String path) throws Exception {
        try (InputStream is = assetManager.open(path)) {
            ByteBuffer src = ByteBuffer.allocate(is.available());
            int byteString;
            byte[] buffer = new byte[1024];

            while ((byteString = is.read(buffer)) != -1) {
                src.put(buffer, 0, byteString);
            }
            src.flip();
            return src;
        }
    }

    private void createFontCacheDataList() {
        // 전체 폰트 개수
        if (mFontInfoDataBuffer != null && mFontInfoDataOffset != null) {
            mFontInfoDataOffset.position(0);
            // The offset table starts with a 2-byte font count. Each getFontInfo call below moves
            // this buffer's position again.
            short count = mFontInfoDataOffset.getShort();
            for (short index = 0 ; index < count ; index++) {
                FontInfo info = getFontInfo(index);
                if (info == null) {
                    LogUtils.e("FontInfo deserializeFontInfo Fail");
                    continue;
                }
                updateFontData(info);
            }
            mFontCount = count;
        }
    }

    /**
     * Fills the base class's map from English family names to Korean names, which getFontAlias
     * consults.
     */
    private void loadKoreanFamilyName(AssetManager assetManager) throws Exception {
        // 고정 영문 -> 한글 폰트 이름
        String koreanFamilyJsonData = StreamUtils.readStream(assetManager.open("font/data/korean_family_name.json"));
        if (koreanFamilyJsonData != null) {
            JSONObject jsonObject = new JSONObject(koreanFamilyJsonData);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);

                mKoreanFamilyNameMap.put(key, value);
            }
        }
    }

    private void loadAssetFontInfo(AssetManager assetManager) throws Exception {
        String assetFontJsonData = StreamUtils.readStream(assetManager.open("font/data/asset_font_info.json"));
        if (assetFontJsonData != null) {
            JSONObject jsonObject = new JSONObject(assetFontJsonData);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);

                mAssetFontMap.put(key, value);
            }
        }
    }

    /**
     * Restores the font keys stored in preferences, resolving each key's index to its FontInfo
     * before handing both to the base cache.
     */
    private void loadUsedFont() {
        int[] fontCacheKeyArray = PreferenceUtils.getFontCacheArray();
        if (fontCacheKeyArray != null) {
            for (int fontKey : fontCacheKeyArray) {
                FontInfo info = getFontInfo(FontKey.getIndex(fontKey));
                updateUsedFontInfo(fontKey, info);
            }
        }
    }

    /**
     * Writes the current used-font keys back to preferences only when the base class returns a
     * non-null array.
     */
    private void saveUsedFont() {
        int[] cacheKeyArray = getUsedFontKeyArray();
        if (cacheKeyArray != null) {
            PreferenceUtils.setFontCacheArray(cacheKeyArray);
        }
    }

    /**
     * FontInfo 불러오기
     * 1. 가공된 데이터
     * 2. 원본 데이터
     */
    public FontInfo getFontInfo(short fontIndex) {
        // The base class's in-memory map is checked first; on a miss, the record is decoded from
        // the raw asset buffers and returned without being added to that map here.
        FontInfo info = mFontInfoMap.get(fontIndex);
        if (info == null) {
            info = findFontInfo(mFontInfoDataBuffer, mFontInfoDataOffset, fontIndex);
        }
        return info;
    }

    private synchronized FontInfo findFontInfo(ByteBuffer fontInfoBuffer, ByteBuffer fontOffsetBuffer, short fontIndex) {
        if (fontInfoBuffer == null || fontOffsetBuffer == null) {
            return null;
        }
        // Offset 데이터 이동
        fontOffsetBuffer.position(fontIndex * 6 + 2);
        int offset = fontOffsetBuffer.getInt();
        short dataSize = fontOffsetBuffer.getShort();

        fontInfoBuffer.position(offset);
        return deserializeFontInfo(fontInfoBuffer, dataSize);
    }

    /**
     * Returns a read-only view of one thumbnail image for the given font and subset, or null when
     * the font, subset, buffers or index are unavailable.
     */
    public synchronized ByteBuffer getThumbnailBuffer(FontInfo fontInfo, byte subset) {
        if (fontInfo == null) {
            return null;
        }
        int subsetIndex = getSubsetIndex(fontInfo.getSubsetArray(), subset);
        if (subsetIndex < 0) {
            LogUtils.d("Subset Error : " + fontInfo.getFamily() + " / subset " + subset);
            return null;
        }

        if (mThumbnailBuffer == null || mThumbnailOffsetBuffer == null) {
            return null;
        }
        // clear resets the position and limit left by an earlier call before the count is read
        // from byte 0.
        mThumbnailOffsetBuffer.clear();

        short count = mThumbnailOffsetBuffer.getShort();
        short thumbnailIndex = fontInfo.getFontIndex();
        if (thumbnailIndex >= count) {
            LogUtils.e("Thumbnail Index over count : " + thumbnailIndex + " / " + count);
            return null;
        }

        // The per-font table holds a 4-byte pointer after the 2-byte count (index 3 reads at byte
        // 14). That pointer leads to 6-byte entries, one per subset, holding a position and a
        // length; subset index 2 reads at pointer + 12.
        mThumbnailOffsetBuffer.position(thumbnailIndex * 4 + 2);
        int thumbnailOffset = mThumbnailOffsetBuffer.getInt();
        mThumbnailOffsetBuffer.position(thumbnailOffset + subsetIndex * 6);

        int thumbnailPos = mThumbnailOffsetBuffer.getInt();
        short thumbnailLen = mThumbnailOffsetBuffer.getShort();

        // The limit is reset before the new window is set; slice then returns a view covering just
        // [pos, pos + len] with its own position, so later calls that move the shared buffer do
        // not disturb views already returned.
        mThumbnailBuffer.clear();
        mThumbnailBuffer.position(thumbnailPos);
        mThumbnailBuffer.limit(thumbnailPos + thumbnailLen);

        return mThumbnailBuffer.slice();
    }

    /**
     * Returns the position of the subset in the font's own subset array, which is also the index
     * into that font's thumbnail entries; -1 means the subset is unsupported or the array is null.
     */
    private int getSubsetIndex(byte[] subsetArray, byte subset) {
        if (subsetArray == null) {
            return -1;
        }
        int index = 0;
        for (byte value : subsetArray) {
            if (value == subset) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public String getFontAlias(int fontKey) {
        return getFontAlias(getFontInfo(FontKey.getIndex(fontKey)));
    }

    /**
     * On Korean devices the Korean name is used when one is mapped, otherwise the family name. A
     * null font, or a null or blank name, gives "Unknown".
     */
    public String getFontAlias(FontInfo fontInfo) {
        String family = null;
        if (fontInfo != null) {
            if (AndroidUtils.isKorea()) {
                family = mKoreanFamilyNameMap.get(fontInfo.getFamily());
            }
            if (family == null) {
                family = fontInfo.getFamily();
            }
        }
        return family == null || family.isBlank() ? "Unknown" : family;
    }

    /**
     * Reads exactly dataSize bytes from the current position and deserializes them as a FontInfo,
     * returning null and logging when that fails.
     */
    private FontInfo deserializeFontInfo(ByteBuffer byteBuffer, int dataSize) {
        byte[] dataArray = new byte[dataSize];
        byteBuffer.get(dataArray);

        FontInfo fontInfo = null;
        try (ByteArrayInputStream byteStream = new ByteArrayInputStream(dataArray)) {
            try (ObjectInputStream objectStream = new ObjectInputStream(byteStream)) {
                fontInfo = (FontInfo) objectStream.readObject();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return fontInfo;
    }

    private void loadConvertData(AssetManager assetManager) throws IOException {
        // Convert Data 로딩
        String convertJsonData = StreamUtils.readStream(assetManager.open("font/font_convert.json"));
        if (convertJsonData != null) {
            mConvertList = JSON.parseArray(convertJsonData, FontConvert.class);
        }
    }

    /**
     * Linear search by exact font name; a null or empty name, or an empty list, returns null.
     */
    public FontConvert getFontConvert(String imageName) {
        if (imageName == null || imageName.isEmpty() || mConvertList == null || mConvertList.isEmpty()) {
            return null;
        }
        for (FontConvert convertObject : mConvertList) {
            if (imageName.equals(convertObject.getFont())) {
                return convertObject;
            }
        }
        return null;
    }

    /**
     * Reads the license list from the assets on every call; null means the read or the parse
     * failed.
     */
    public List<FontLicenseDto> getFontLicenseList(Context context) {
        List<FontLicenseDto> list = null;
        try {
            InputStream ss = context.getAssets().open("font/license.json");
            String jdata = StreamUtils.readStream(ss);
            ss.close();

            if (jdata != null) {
                list = JSON.parseArray(jdata, FontLicenseDto.class);
            }
        }  catch (Exception ex)  {
            LogUtils.e(ex);
        }
        return list;
    }

    public int getFontCount() {
        return mFontCount;
    }
}
