/*
 * Builds the packed font catalogue files from the current font list plus two bundled JSON lists,
 * running on its own worker thread. run loads every readable FontInfo from FontProvider into a map
 * keyed by family, then mergeOldAndNewFont folds in the asset list (repository 3) and the web list
 * (repository 1), keeping each existing family's index and giving new families the next index. The
 * merged list is sorted by index, written by makeFontInfoFile as a data file plus an offset table,
 * read back by checkFontInfoFile and compared with the original. Progress and the final status
 * text go to the listener from this thread. Further helpers resolve a Typeface per repository
 * (bundled asset, device, HTTP download or Firebase storage, cached in the font folder) and render
 * per-subset thumbnails into a second data/offset file pair.
 */
package com.dravaro.gulgram.font.make.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dravaro.gulgram.GulgramApplication;
import com.dravaro.gulgram.font.FontCategory;
import com.dravaro.gulgram.font.FontInfo;
import com.dravaro.gulgram.font.FontKey;
import com.dravaro.gulgram.font.FontProvider;
import com.dravaro.gulgram.font.FontSubset;
import com.dravaro.gulgram.font.FontVariant;
import com.dravaro.gulgram.utils.CloseableUtil;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.FolderProvider;
import com.dravaro.gulgram.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * Work runs in run on this thread, so both listener callbacks arrive on this worker thread rather
 * than on the caller's thread.
 */
public class FontDataMakeThread extends Thread
{
    /**
     * Receives the progress and completion texts; it is dereferenced without a null check, so the
     * constructor needs a non-null listener.
     */
    private final OnFontDataMakeListener mListener;

    /**
     * onProgress may fire several times during a run; onComplete carries the final status text,
     * including the failure texts from the early returns in run.
     */
    public interface OnFontDataMakeListener
    {
        void onProgress(String value);
        void onComplete(String value);
    }

    public FontDataMakeThread(OnFontDataMakeListener listener)
    {
        mListener = listener;
    }


    /**
     * Order matters: the existing catalogue is loaded first so merged families can reuse their
     * stored indices, then the asset list and the web list are merged, and only after that are the
     * files written and checked.
     */
    public void run()
    {
        Context context = GulgramApplication.getAppContext();
        FontProvider fontProvider = FontProvider.getInstance(context);
        int fontCount = fontProvider.getFontCount();
        LogUtils.d(" Start Font Count  = " + fontCount);
        HashMap<String, FontInfo> fontInfoMap = new HashMap<>();
        FontInfo info;
        for (short index = 0; index < fontCount; index++) {

            // 파일에서 읽을 때
            info = fontProvider.getFontInfo(index);
            // Entries that fail to load are skipped, so the map can end up holding fewer families
            // than fontCount.
            if(info == null)
            {
                LogUtils.e("FontInfo deserializeFontInfo Fail");
                continue;
            }

            // repository 2 = Firebase
            if(info.getRepository() == 2)
            {
                LogUtils.d("Firebase FOnt : " + info.getFamily());
            }

            // Keyed by family name, so a later entry with the same family replaces an earlier one.
            fontInfoMap.put(info.getFamily(), info);
        }


        //Asset  Font merge
        WebFontList webFontsList = JsonLoader.loadWebFontsFromJson("font/make/assetfonts.json");
        // A missing or unreadable asset list ends the run before anything is merged or written.
        if(webFontsList == null)
        {
            mListener.onComplete("Load Asset Font Fail");
            return;
        }

        List<WebFontList.WebFont> items =  webFontsList.getItems();
        if(items == null)
        {
            mListener.onComplete("Load Asset Font Items is Null");
            return;
        }
        // repository 3 = Asset
        mergeOldAndNewFont(fontInfoMap, items, (byte) 3);


        // WEB FONT ADD
        webFontsList = JsonLoader.loadWebFontsFromJson("font/make/webfonts.json");
        if(webFontsList == null)
        {
            mListener.onComplete("Load New Font asset/webfonts.data load Fail");
            return;
        }

        // The web list is merged after the asset list, so a family present in both ends up with
        // the web entry and repository 1 while keeping the index the first merge gave it.
        items =  webFontsList.getItems();
        if(items == null)
        {
            mListener.onComplete("Load New Font Items is Null");
            return;
        }
        // repository 1 = Google
        mergeOldAndNewFont(fontInfoMap, items, (byte) 1);

        // Sorting by fontIndex fixes the record order in the data file; the read-back check
        // compares lists element by element, so this order is what it must reproduce.
        List<FontInfo> fontInfos = new ArrayList<>(fontInfoMap.values());
        Collections.sort(fontInfos, (family1, family2) -> {
            return Short.compare(family1.getFontIndex(), family2.getFontIndex());
        });

        LogUtils.d(" End Font Count  = " + fontInfos.size());

        // 파일 만들기
        FolderProvider folderProvider = FolderProvider.getInstance(context);
        // Output goes to a make_font folder inside the cache directory; the two files written
        // there are overwritten on each run.
        File makeFontDir = new File(folderProvider.getCacheDir(), "make_font");
        makeFontDir.mkdirs();
        // FontInfo 데이터 만들기
        try {
            File fontInfoFile = new File(makeFontDir, "font_info.dat");
            File fontInfoOffsetFile = new File(makeFontDir, "font_info_offset.dat");
            makeFontInfoFile(fontInfos, fontInfoFile, fontInfoOffsetFile); //FontInfo 만들기
            sendProgress(String.format(Locale.getDefault(),"font_info.data size = %.2f kb", (float) fontInfoFile.length() / 1024f));
            sendProgress(String.format(Locale.getDefault(), "font_info_offset.data size = %.2f kb", (float) fontInfoOffsetFile.length() / 1024f));
            // Reads both files back in offset-table order, so a mismatch in either the serialized
            // bytes or the offsets shows up in the equals check below.
            List<FontInfo> readFontInfo = checkFontInfoFile(fontInfoFile, fontInfoOffsetFile);

            // List.equals compares pairwise in order using FontInfo.equals, so the round trip must
            // yield the same entries in the same order.
            if(!fontInfos.equals(readFontInfo))
            {
                mListener.onComplete("FontInfo Create Fail");
                return;
            }

            sendProgress("FontInfo Create Success");
        }
        catch (Exception e)
        {
           // An exception here is only reported as a progress message; the run still ends with the
           // normal completion text below.
           LogUtils.e(e);
           sendProgress("Fail Make Font : " + e);
        }


        mListener.onComplete("End FontDataMakeThread");


    }

    /**
     * Returns true as soon as any subset byte is classed as Korean by FontSubset; a null array
     * gives false.
     */
    private boolean isKorea(byte[] subsets)
    {
        if(subsets != null)
        {
            for (byte value : subsets)
            {
                if(FontSubset.isKorea(value))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Picks the variant used to draw a family's thumbnail; the choice is made by FontVariant.
     */
    private byte findCoverVariant(byte[] variantArray)
    {
        return FontVariant.findCoverVariant(variantArray);
    }

    /**
     * Mutates oldFonts in place: each valid web entry either replaces the stored FontInfo of the
     * same family or is added as a new family, while an entry rejected at any check leaves the map
     * as it was for that family.
     */
    private void mergeOldAndNewFont(HashMap<String, FontInfo> oldFonts, List<WebFontList.WebFont> newFonts, byte repository)
    {
        // Each entry passes validation, the exclusion set, variant and URL mapping, index
        // assignment, category and subset checks, in that order; failing any step skips only that
        // entry.
        for (WebFontList.WebFont newItem: newFonts)
        {
            // 예외 처리
            if(newItem.getFamily() == null || newItem.getFamily().isBlank() ||
               newItem.getCategory() == null || newItem.getCategory().isBlank() ||
               newItem.getSubsets() == null || newItem.getSubsets().size() == 0 ||
               newItem.getVariants() == null || newItem.getVariants().size() == 0 ||
               newItem.getFiles() == null || newItem.getFiles().size() == 0||
               newItem.getFiles().size() != newItem.getVariants().size())
            {
                // Reached when a required field is null, blank or empty, or when the files map and
                // the variant list differ in size, since each variant needs its own file URL.
                LogUtils.e("WebFont Data Error " +  newItem.getFamily());
                continue;
            }



            // Families in the exclusion set are dropped silently, without a log line.
            if(ExceptionFontFamily.FAMILY_SET.contains(newItem.getFamily()))
            {
                continue;
            }


            // The two lists grow together, so position i of the URL array always belongs to
            // position i of the variant array; getUrl relies on this pairing.
            List<Byte> variantList = new ArrayList<>();
            List<String> urlList = new ArrayList<>();
            for (String variantString  : newItem.getVariants())
            {
                // The files map is keyed by the same variant string, so a variant whose key has no
                // entry yields a null URL.
                byte variantValue = FontVariant.getVariantValue(variantString);
                String url = newItem.getFiles().get(variantString);

                // A single bad variant is dropped on its own; the family is still kept if at least
                // one other variant survives.
                if(variantValue == FontVariant.VARIANT_NONE.getValue() ||
                   url == null  || url.isBlank())
                {
                    // 예외 처리
                    LogUtils.e("WebFont unKnown variant " + newItem.getFamily() + " / " + variantString);

                    continue;
                }
                variantList.add(variantValue);
                urlList.add(url);
            }


            // Both lists are filled in the same step, so they are empty together; a family with no
            // usable variant is skipped and any stored entry for it stays unchanged.
            if(variantList.isEmpty() ||urlList.isEmpty())
            {
                LogUtils.e("WebFont Variant Error " +  newItem.getFamily());
                LogUtils.e("WebFont Variant " +  newItem.getVariants().toString());
                LogUtils.e("WebFont Urls " +  newItem.getFiles().toString());
                continue;
            }


            // 기존 폰트는 fontIndex 항상 유지해야함.
            // 추가된 폰트는 늘 그렇지만 마지막 index로 추가.
            short fontIndex;
            FontInfo oldFontInfo = oldFonts.get(newItem.getFamily());
            // An existing family reuses its stored index; only the variant comparison below is
            // logged, and the new variant list still replaces the old one.
            if(oldFontInfo != null)
            {
                // 기존 폰트
                fontIndex = oldFontInfo.getFontIndex();

                // 만약 기존의 폰트이면서 Variant가 기존의 것들과 다른 경우가 있는지 체크
                byte[] oldVariantArray = oldFontInfo.getVariantArray();
                // isEqualByteArray ignores order, so a reordered but otherwise identical variant
                // set counts as equal and is not logged.
                byte[] variantArray = listToArray(variantList);
                if(!isEqualByteArray(oldVariantArray, variantArray))
                {
                    if(oldVariantArray.length > variantList.size())
                    {
                        LogUtils.v("Family : " + oldFontInfo.getFamily() + ", Old Variant " + Arrays.toString(oldFontInfo.getVariantArray()) +  ", New Variant = " + variantList);
                    }
                }



                // True when some stored variant is absent from the new list; this is only logged
                // as an error and the merge still goes ahead.
                if(isNotContained(oldVariantArray, variantArray))
                {
                    // 기존의 폰트 Variant 정보가 New Font Variant 정보에 없는 경우가 있다.
                    LogUtils.e("Family : " + oldFontInfo.getFamily() + ", Old Variant " + Arrays.toString(oldFontInfo.getVariantArray()) +  ", New Variant = " + variantList);
                }

            }
            else
            {
                // New Font
                fontIndex = (short) oldFonts.size();
                // A new family takes the current map size as its index, e.g. with 300 families it
                // gets 300 and, once put, the next new family gets 301; when a later check skips
                // this entry nothing is put, so the same index goes to the next new family.
                LogUtils.d("WebFont is new Font " + newItem.getFamily() + "/ index = "  + fontIndex);
            }


            // An unknown category skips the entry after its index was chosen; for an existing
            // family the old FontInfo remains in the map.
            FontCategory category =  FontCategory.fromName(newItem.getCategory());
            if (category == FontCategory.NONE) {
                // 예외 처리
                LogUtils.e("WebFont Category UnKnown " + newItem.getCategory());
                continue;
            }



            // Subset 처리.
            List<Byte> subsetList = new ArrayList<>();
            FontSubset subset;
            for (String value : newItem.getSubsets())
            {
                subset = FontSubset.fromName(value);

                // For families whose name contains this word, the latin and latin-ext subsets are
                // dropped, except for the four families named here; this check runs before the
                // NONE check below.
                if(newItem.getFamily().contains("Noto") &&
                (FontSubset.LATIN == subset || FontSubset.LATIN_EXT == subset) &&
                        !newItem.getFamily().equals("Noto Sans Display") && !newItem.getFamily().equals("Noto Sans") &&
                        !newItem.getFamily().equals("Noto Serif") && !newItem.getFamily().equals("Noto Serif Display")
                )
                {
                    continue;
                }

                // Subset names FontSubset does not recognise are dropped without logging.
                if(subset == FontSubset.NONE)
                {
                    // 예외 처리
                    continue;
                }
                subsetList.add(subset.getValue());
            }
            // When every subset was dropped the entry is skipped, so a stored family of that name
            // keeps its previous data.
            if(subsetList.isEmpty())
            {
                // 예외 처리
                LogUtils.d("WebFont Subset Empty " + newItem.getFamily() + " index = "  + fontIndex);
                continue;
            }


            // The variant and URL arrays come from the paired lists above, so they share the same
            // length and order.
            FontInfo fontInfo = new FontInfo(
               fontIndex,
               newItem.getFamily(),
               category.getValue(),
               listToArray(subsetList),
               listToArray(variantList),
               urlList.toArray(new String[0]),
               repository
            );
            // Same key as the stored entry, so this replaces it; the index stays the same because
            // it was copied from the old entry.
            oldFonts.put(newItem.getFamily(), fontInfo);
        }
    }


    /**
     * Writes two files: the data file is the serialized FontInfo records back to back, and the
     * offset file is a 2-byte record count followed by 6 bytes per record (int start offset, short
     * length). For example, records of 300 and 280 bytes give a 580-byte data file and a 14-byte
     * offset file holding (0,300) and (300,280).
     */
    private void makeFontInfoFile(List<FontInfo> fontInfos, File datFile, File offsetFile) throws IOException
    {
        FileOutputStream offsetFileOutputStream = new FileOutputStream(offsetFile);
        DataOutputStream offsetDataOutputStream = new DataOutputStream(offsetFileOutputStream);
        FileOutputStream datFileOutputStream = new FileOutputStream(datFile);

        // 블럭의 개수
        offsetDataOutputStream.writeShort(fontInfos.size());

        int offset = 0;
        byte[] fontInfoData;
        int totalSize;
        FontInfo fontInfo;
        for (int i = 0; i < fontInfos.size(); i++)
        {
            fontInfo = fontInfos.get(i);
            // Each record is serialized with its own stream header, so any single record can be
            // deserialized from its slice without reading the others.
            fontInfoData = serialize(fontInfo);
            totalSize = fontInfoData.length;

            // DAT 데이터 쓰기
            datFileOutputStream.write(fontInfoData);

            // offset 데이터 쓰기
            offsetDataOutputStream.writeInt(offset);
            // The offset is a running sum of earlier record lengths, so each record starts where
            // the previous one ended.
            offsetDataOutputStream.writeShort(totalSize);
            offset = offset + totalSize;
        }



        // Closing the DataOutputStream flushes its buffered table bytes into the file before the
        // underlying stream is closed.
        offsetDataOutputStream.close();
        offsetFileOutputStream.close();
        datFileOutputStream.close();
    }

    /**
     * Loads both files fully into heap buffers, then for each of the count records reads the
     * (offset, length) pair from the table and deserializes that many bytes from that position in
     * the data buffer, returning the entries in table order.
     */
    private List<FontInfo> checkFontInfoFile(File datFile, File offsetFile) throws IOException, ClassNotFoundException
    {
        FileChannel fileChannelOffset = null;
        ByteBuffer bufferOffset = null;

        FileInputStream fileInputStreamOffset = new FileInputStream(offsetFile);
        FileInputStream fileInputStreamData = null;
        try
        {
        fileChannelOffset = fileInputStreamOffset.getChannel();
        bufferOffset = ByteBuffer.allocate((int) fileChannelOffset.size());
        fileChannelOffset.read(bufferOffset);
        // flip sets the limit to the bytes read and the position to zero, so the table can be read
        // from its start.
        bufferOffset.flip();


        FileChannel fileChannelData = null;
        ByteBuffer bufferData = null;

        fileInputStreamData = new FileInputStream(datFile);
        fileChannelData = fileInputStreamData.getChannel();
        bufferData = ByteBuffer.allocate((int) fileChannelData.size());
        fileChannelData.read(bufferData);
        // The whole data file is held in memory, so memory use grows with the file size.
        bufferData.flip();

        int offset;
        short totalSize;
        FontInfo fontInfo;
        List<FontInfo> fontInfos = new ArrayList<>();
        bufferOffset.position(0);
        // The record count is the first two bytes written by makeFontInfoFile.
        short size =  (short) bufferOffset.getShort();
        for (short i = 0; i < size; i++)
        {
            // Each table entry is 6 bytes after the 2-byte count, e.g. record 3 starts at 2 + 18 =
            // 20.
            bufferOffset.position(2 + (i * 6));
            offset = bufferOffset.getInt();
            totalSize = (short) bufferOffset.getShort();

            // offset 위치로 바꾸기.
            bufferData.position(offset);
            fontInfo = deserialize(bufferData, totalSize, FontInfo.class);
            fontInfos.add(fontInfo);
        }

        //Clean up
        fileChannelData.close();
        fileInputStreamData.close();
        fileChannelOffset.close();
        fileInputStreamOffset.close();


       return fontInfos;
        }
        finally
        {
            // Closing fileInputStreamData tolerates null here because an exception may occur
            // before it is opened.
            CloseableUtil.Close(fileInputStreamData);
            CloseableUtil.Close(fileInputStreamOffset);
        }
    }


    /**
     * Returns null for a null or empty array; otherwise each int is cast to a byte, keeping only
     * its low 8 bits.
     */
    private byte[] intArrayToByteArray(int[] subset_array)
    {
        if(subset_array == null || subset_array.length <= 0)
        {
            return null;
        }

        byte[] array = new byte[subset_array.length];
        for (int i = 0; i < subset_array.length; i++)
        {
            array[i] = (byte) subset_array[i];
        }
        return array;
    }


    /**
     * Order-insensitive comparison on sorted copies, so the callers' arrays are not reordered;
     * e.g. {3,1} and {1,3} are equal, {1,1} and {1,2} are not. Both arrays must be non-null since
     * their lengths are read directly.
     */
    private boolean isEqualByteArray(byte[] array1, byte[] array2) {
        if (array1.length != array2.length) {
            return false; // 배열 길이가 다르면 false 반환
        }

        byte[] copy1 = Arrays.copyOf(array1, array1.length);
        byte[] copy2 = Arrays.copyOf(array2, array2.length);
        Arrays.sort(copy1);
        Arrays.sort(copy2);

        return Arrays.equals(copy1, copy2); // 정렬된 배열로 비교
    }

    /**
     * Checks whether any value of the first array is missing from the second; e.g. {1,4} against
     * {1,2,3} gives true, and an empty first array gives false.
     */
    private boolean isNotContained(byte[] containedSet, byte[] containingSet)
    {
        // 큰 배열의 요소를 HashSet에 추가
        HashSet<Byte> set = new HashSet<>();
        for (byte num : containingSet)
        {
            set.add(num);
        }

        // 작은 배열의 요소가 HashSet에 포함되어 있는지 확인
        for (byte num : containedSet)
        {
            if (!set.contains(num))
            {
                // 하나라도 포함되지 않으면 true 반환
                return true;
            }
        }

        // 모든 요소가 포함되어 있으면 false 반환
        return false;
    }

    /**
     * Renders one image per subset of each font into thumbnail.dat and writes thumbnail_offset.dat
     * as: a 2-byte font count, one int per font giving the byte position in the offset file of
     * that font's first record, then 6-byte (offset, size) records into thumbnail.dat. With two
     * fonts of 2 and 1 subsets, the font positions are 10 and 22 and the three records sit at 10,
     * 16 and 22.
     */
    private void makeThumbnail(File cacheDir, List<FontInfo> fontInfos)
    {

        int fontIndexTableSize = 0;
        int thumbnailDataOffset = 0;
        List<Integer> fontIndexOffsets = new ArrayList<>();
        List<OffsetData> thumbnailOffsetDatas = new ArrayList<>();

        File thumbnailFile = new File(cacheDir, "thumbnail.dat");
        File thumbnailOffsetFile = new File(cacheDir, "thumbnail_offset.dat");
        LogUtils.d("Save Thumbnail File : " + thumbnailFile.getPath());



        try
        {
            FileOutputStream thumbnailFileOutputStream = new FileOutputStream(thumbnailFile);
            Typeface typeface;

            for(FontInfo fontInfo : fontInfos)
            {
                LogUtils.d("**************Make Thumbnail : "+ fontInfo.getFontIndex() +  " / family = " + fontInfo.getFamily());

                typeface = getTypeface(fontInfo, findCoverVariant(fontInfo.getVariantArray()));
                // A font whose typeface cannot be resolved stops the whole loop, so later fonts
                // get neither thumbnails nor index entries.
                if(typeface == null)
                {
                    LogUtils.e("TypeFace is null - " + fontInfo.getFamily());
                    break;
                }

                // index의 offset 값 리스트
                fontIndexOffsets.add(fontIndexTableSize);
                byte[] subsets = fontInfo.getSubsetArray();

                for (byte subset : subsets)
                {
                    byte[] thumbnailData = getThumbnailData(typeface, subset, fontInfo.getFamily());
                    // Stored as a short in the offset record, matching the 2-byte size field
                    // written below.
                    short thumbnailDataSize = (short) thumbnailData.length;

                    // 1. 썸네일 데이터 쓰기
                    thumbnailFileOutputStream.write(thumbnailData);
                    thumbnailFileOutputStream.flush();


                    // 2. 썸네일 offset 계산 테이블 만들기
                    thumbnailOffsetDatas.add(new OffsetData(thumbnailDataOffset, thumbnailDataSize));
                    thumbnailDataOffset = thumbnailDataOffset + thumbnailDataSize;
                }


                // 3. index의 총 사이즈.
                fontIndexTableSize = fontIndexTableSize + (subsets.length * 6);
            }

            thumbnailFileOutputStream.close();
            LogUtils.d("Thumbnail File Size : " + (float) thumbnailFile.length() / 1024f);



            //4. 썸네일 index, offset 테이블 만들기
            FileOutputStream offsetFileOutputStream =  new FileOutputStream(thumbnailOffsetFile);
            DataOutputStream offsetDataOutputStream = new DataOutputStream(offsetFileOutputStream);
            // Counts only the fonts processed before any early break, matching the number of ints
            // written next.
            offsetDataOutputStream.writeShort(fontIndexOffsets.size());

            // index offset table + index Offset Size
            int dataOffset = fontIndexOffsets.size() * 4 + 2;
            for (int offset : fontIndexOffsets)
            {
                offsetDataOutputStream.writeInt(offset + dataOffset);
            }

            // 썸네일 offset, size 테이블 쓰기
            for (OffsetData offset : thumbnailOffsetDatas)
            {
                offsetDataOutputStream.writeInt(offset.offset);
                offsetDataOutputStream.writeShort(offset.size);
            }

            offsetDataOutputStream.close();
            offsetFileOutputStream.close();

        }catch (Exception e)
        {
            // Errors are only logged; files written so far stay on disk as they are.
            LogUtils.e(e);
        }
    }

    /**
     * Picks a random sample text from the row for this subset (row subset - 1, so subset values
     * start at 1), so repeated runs can produce different images. Encodes as lossless WebP on API
     * 30 and up, otherwise PNG, then recycles the bitmap.
     */
    private byte[] getThumbnailData(Typeface typeface, byte subset, String family) throws Exception
    {
        String[] subsetTexts = ThumbnailSampleText.SAMPLES[subset - 1];
        int index = new Random().nextInt(subsetTexts.length);
        String text = subsetTexts[index];

        Bitmap bitmap = createThumbnailBitmap(typeface, text, family);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, byteArrayOutputStream);
        }
        else
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        }

        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        bitmap.recycle();

        return imageBytes;
    }


    /**
     * The buffer holds one byte per pixel, so it matches bitmaps whose config stores one byte per
     * pixel.
     */
    byte[] getByteArrayFromBitmapAlpha(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        LogUtils.d("Bitmap width : " + width + " / height : " + height);

        ByteBuffer buffer = ByteBuffer.allocate(width * height);

        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * The four named device families map to the system typefaces with a style taken from the
     * variant; any other name gets the default typeface in normal style and the variant is
     * ignored.
     */
    private Typeface getDeviceTypeface(String name, byte variant)
    {
        Typeface typeface;
        switch (name)
        {
            case "Device Sans":
            {
                typeface = Typeface.create(Typeface.SANS_SERIF, getDeviceStyle(variant));
                break;
            }
            case "Device Serif":
            {
                typeface = Typeface.create(Typeface.SERIF, getDeviceStyle(variant));
                break;
            }
            case "Device Monospace":
            {
                typeface = Typeface.create(Typeface.MONOSPACE, getDeviceStyle(variant));
                break;
            }
            case "Default":
            {
                typeface =  Typeface.create(Typeface.DEFAULT, getDeviceStyle(variant));
                break;
            }
            default:
            {
                typeface =  Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            }
        }
        return typeface;
    }

    /**
     * Converts a variant byte into a Typeface style constant via FontVariant.
     */
    private int getDeviceStyle(byte variant)
    {
        return FontVariant.getDeviceStyle(variant);
    }

    /**
     * For asset fonts the URL array holds file names under font/file/ in the app assets; a null
     * name, which getUrl returns when the variant is absent, gives null.
     */
    private Typeface getAssetTypeFace(String filename)
    {
        if(filename == null)
        {
            return null;
        }

        Context context = GulgramApplication.getAppContext();
        return Typeface.createFromAsset(context.getAssets(), "font/file/"+filename);
    }

    /**
     * Returns the position of the first match, -1 for a null array, and the array length when the
     * variant is absent; e.g. [1,5,9] gives 1 for 5 and 3 for 7.
     */
    private int getIndex(byte[] variantArray, byte variant)
    {
        if(variantArray == null)
        {
            return -1;
        }

        int index = 0;
        for (byte value : variantArray)
        {
            if(variant == value)
            {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Relies on the variant and URL arrays being aligned; a not-found index equal to the length
     * fails the range check, so the result is null.
     */
    private String getUrl(FontInfo info, byte variant)
    {
        String[] urlArray = info.getUrlArray();
        String url = null;
        int index = getIndex(info.getVariantArray(), variant);
        if(index < urlArray.length && index >= 0)
        {
            url = urlArray[index];
        }
        return url;
    }

    /**
     * Uses the cached file in the font folder first; only if that is missing or unusable does it
     * download the variant's URL to the same path and try loading again. Returns null when there
     * is no URL or the download fails.
     */
    private Typeface getGoogleTypeface(FontInfo info, byte variant)
    {
        Typeface typeface = getLocalTypeface(info.getFamily(), variant);

        if(typeface == null)
        {
            File localFile = getLocalFile(info.getFamily(), variant);
            localFile.getParentFile().mkdirs();

            String url =  getUrl(info, variant);
            if(url != null)
            {
                download(url, localFile);
            }

            typeface = getLocalTypeface(info.getFamily(), variant);
        }

        return typeface;
    }


    /**
     * Streams the response to dest in 1 KB chunks; on any failure after dest was opened the
     * partial file is deleted, so a later getLocalTypeface call does not load a truncated font.
     */
    private void download(String url, File dest)
    {
        LogUtils.d("Download URL : " + url);
        LogUtils.d("Download Dest : " + dest.getPath());

        InputStream input = null;
        HttpURLConnection urlConnection = null;
        FileOutputStream output = null;
        try
        {
            URL fontURL = new URL(url);
            urlConnection = (HttpURLConnection) fontURL.openConnection();
            urlConnection.connect();
            input = new BufferedInputStream(urlConnection.getInputStream());
            output = new FileOutputStream(dest);
            byte[] data = new byte[1024];

            int count;
            while ((count = input.read(data)) != -1)
            {
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            urlConnection.disconnect();
        }
        catch (Exception e)
        {
            LogUtils.e(e);
            if(output != null)
            {
                CloseableUtil.Close(output);
                dest.delete();
            }
        }
        finally
        {
            CloseableUtil.Close(output);
            CloseableUtil.Close(input);
            if(urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * A file that loads as null or as the default typeface is treated as unusable and deleted, so
     * the next lookup will fetch it again.
     */
    private Typeface getLocalTypeface(String family, byte variant)
    {
        File localFile = getLocalFile(family, variant);

        Typeface typeface = null;
        if(localFile.exists())
        {
            typeface = Typeface.createFromFile(localFile);
            if(typeface == null || typeface == Typeface.DEFAULT)
            {
                typeface = null;
                localFile.delete();
            }
        }
        return typeface;
    }

    /**
     * Blocks this thread until the storage download finishes, whether it succeeds or fails, then
     * retries the local load. Without an executor, the listener is delivered on the main thread,
     * so this must not run on the main thread or await never returns. An interrupt is swallowed
     * and the method goes straight to the local check.
     */
    private Typeface getFirebaseTypeface(FontInfo info, byte variant)
    {
        Typeface typeface = getLocalTypeface(info.getFamily(), variant);

        if(typeface == null)
        {
            File dest = getLocalFile(info.getFamily(), variant);
            dest.getParentFile().mkdirs();

            String filename = FontKey.createFileName(info.getFamily(), variant);
            CountDownLatch latch = new CountDownLatch(1);
            FirebaseUtil.getFontStorageRef().child(filename).getFile(dest).addOnCompleteListener(task -> {
                latch.countDown();
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
            }
            typeface = getLocalTypeface(info.getFamily(), variant);
        }

        return typeface;
    }

    /**
     * The cache path depends only on family and variant, so every repository's download shares the
     * same file per variant inside the font folder.
     */
    private File getLocalFile(String family, byte variant)
    {
        Context context = GulgramApplication.getAppContext();
        FolderProvider folderProvider =  FolderProvider.getInstance(context);
        File fontDir = folderProvider.getFontDir();

        String filename = FontKey.createFileName(family, variant);
        File localFile = new File(fontDir, filename);
        return localFile;
    }

    // repository: 0 = Device, 1 = Google, 2 = Firebase, 3 = Asset
    private Typeface getTypeface(FontInfo info, byte variant) {
        // Any repository code other than the four handled here falls through and returns null.
        switch (info.getRepository())
        {
            case 3:
            {
                LogUtils.d("Get Typeface in ASSET: " + info.getFamily());
                return getAssetTypeFace(getUrl(info, variant));
            }
            case 0:
            {
                LogUtils.d("Get Typeface in DEVICE : " + info.getFamily());
                return getDeviceTypeface(info.getFamily(), variant);
            }
            case 1:
            {
                LogUtils.d("Get Typeface in GOOGLE: " + info.getFamily());
                return getGoogleTypeface(info, variant);
            }
            case 2:
            {
                LogUtils.d("Get Typeface in FIREBASE: " + info.getFamily());
                return getFirebaseTypeface(info, variant);
            }
        }
        return null;
    }

    /**
     * Draws the text onto a 128x128 transparent bitmap, shrinking the size from 32 in steps of 2
     * until the laid-out height is at most 118, then aligns the block to the bottom edge. For
     * example, if size 32 lays out to 150 px and 30 to 110 px, the loop stops at 30 and the text
     * is shifted down by 18.
     */
    private Bitmap createThumbnailBitmap(Typeface typeface, String text, String family)
    {
        Rect rect = new Rect(0, 0, 128,  128);
        float defaultSize = 32f;



        // 텍스트 색상 설정
        TextPaint paintText = new TextPaint();
        paintText.setColor(Color.BLACK);
        paintText.setAntiAlias(true);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setTypeface(typeface);

        StaticLayout staticLayout;
        Layout.Alignment centerAlignment =  Layout.Alignment.ALIGN_NORMAL;

        TextPaint paintFamily = new TextPaint(paintText);
        paintFamily.setTextSize(13f);
        staticLayout = new StaticLayout(family, paintFamily, rect.width(), centerAlignment, 1.0f, 0.0f, true);

        int height;
        do
        {
            paintText.setTextSize(defaultSize);
            // paintText keeps the size used for this layout, so the layout rebuilt for drawing
            // below has exactly the measured height.
            staticLayout = new StaticLayout(text, paintText, rect.width(), centerAlignment, 1.0f, 0.0f, true);
            height = staticLayout.getHeight();
            defaultSize = defaultSize - 2.0f;
        }
        while(height > 128 - 10);

        // Bitmap 생성
        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Clearing to transparent leaves only glyph pixels non-transparent in the encoded image.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


        // 본문 그리기
        canvas.save();
        canvas.translate(0, 128 - height);
        staticLayout = new StaticLayout(text, paintText, rect.width(), centerAlignment, 1.0f, 0.0f, true);
        staticLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }


    /**
     * Encodes the bitmap as JPEG at quality 100 into a time-stamped file in the cache folder; each
     * call creates a new file.
     */
    public void savePngFile(Bitmap bitmap) throws IOException
    {
        Context context = GulgramApplication.getAppContext();
        FolderProvider folderProvider =  FolderProvider.getInstance(context);
        File cacheDir = folderProvider.getCacheDir();
        File file = new File(cacheDir,"imsi_"+System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
        out.close();
    }

    /**
     * Returns the replacement for each listed older family name and the input unchanged otherwise;
     * a null name throws, since the switch is on a String.
     */
    private String newFamilyName(String family)
    {
        switch (family)
        {
            case "Kdam Thmor" -> family = "Kdam Thmor Pro";
            case "Muli" -> family = "Mulish";
            case "Baloo" -> family = "Baloo 2";
            case "Baloo Bhai" -> family = "Baloo Bhai 2";
            case "Baloo Bhaijaan" -> family = "Baloo Bhaijaan 2";
            case "Baloo Bhaina" -> family = "Baloo Bhaina 2";
            case "Baloo Chettan" -> family = "Baloo Chettan 2";
            case "Baloo Da" -> family = "Baloo Da 2";
            case "Baloo Paaji" -> family = "Baloo Paaji 2";
            case "Baloo Tamma" -> family = "Baloo Tamma 2";
            case "Baloo Tammudu" -> family = "Baloo Tammudu 2";
            case "Baloo Thambi" -> family = "Baloo Thambi 2";
            case "Be Vietnam" -> family = "Be Vietnam Pro";
            case "Gentium Basic" -> family = "Gentium Plus";
            case "Gentium Book Basic" -> family = "Gentium Book Plus";
            case "Kantumruy" -> family = "Kantumruy Pro";
            case "Nanum Brush" -> family = "Nanum Brush Script";
            case "Nanum Pen" -> family = "Nanum Pen Script";
            case "Noto Serif BN" -> family = "Noto Serif Bengali";
            case "Scheherazade" -> family = "Scheherazade New";
            case "Source Sans Pro" -> family = "Source Sans 3";
            case "Source Serif Pro" -> family = "Source Serif 4";
        }
        return family;
    }

    /**
     * Unboxes the list in order; a null element would throw on unboxing.
     */
    private byte[] listToArray(List<Byte> variantList) {
        byte[] variantArray = new byte[variantList.size()];
        for (int i = 0; i < variantList.size(); i++) {
            variantArray[i] = variantList.get(i);
        }
        return variantArray;
    }


    /**
     * A new ObjectOutputStream per call means each result begins with its own stream header, which
     * is what lets deserialize read one record alone.
     */
    public byte[] serialize(FontInfo fontInfo) throws IOException {
        byte[] data;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(fontInfo);
        data = byteArrayOutputStream.toByteArray();
        return data;
    }


    /**
     * Copies length bytes from the buffer's current position and advances it; the cast throws if
     * the stored object is not of the requested class.
     */
    private  <T> T deserialize(ByteBuffer buffer, int length, Class<T> clazz) throws IOException, ClassNotFoundException
    {
        byte[] dst= new byte[length];
        buffer.get(dst);
        try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(dst);
             ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream)) {
            Object o = objectInputStream.readObject();
            return clazz.cast(o);
        }
    }





    /**
     * Start position and byte length of one thumbnail image inside thumbnail.dat, as written to
     * the offset table.
     */
    static class OffsetData
    {
        int offset;
        short size;

        public OffsetData(int offset, short size)
        {
            this.offset = offset;
            this.size = size;
        }
    }

    /**
     * For repository 2 fonts, fetches every variant file not already in the font folder, one at a
     * time, blocking on each storage download; the counter is used only for logging.
     */
    private void downloadFont(List<FontInfo> fontInfos)
    {
        LogUtils.d("Download Font");
        Context context = GulgramApplication.getAppContext();
        FolderProvider folderProvider =  FolderProvider.getInstance(context);
        FontProvider.getInstance(context);

        int count = 0;
        for(FontInfo fontInfo : fontInfos)
        {
            byte repository = fontInfo.getRepository();


            // repository 2 = Firebase
            if(repository == 2)
            {

                LogUtils.d("Firebase Font : " + fontInfo.getFamily() + " isKorea : " +  isKorea(fontInfo.getSubsetArray()));

                LogUtils.d("Down font Count = " + count);
                count = count + 1;

                byte[] variantArray = fontInfo.getVariantArray();
                if(variantArray == null || variantArray.length == 0)
                {
                    LogUtils.e("Variant is Null : " + fontInfo.getFamily());
                    continue;
                }

                // Existing files are never re-fetched, so a bad cached file is only replaced after
                // it has been deleted.
                for(byte variant : variantArray)
                {
                    String filename = FontKey.createFileName(fontInfo.getFamily(), variant);
                    File dest = new File(folderProvider.getFontDir(), filename);
                    if(!dest.exists())
                    {
                        dest.getParentFile().mkdirs();
                        LogUtils.d("Download Path : " + dest.getPath());

                        CountDownLatch latch = new CountDownLatch(1);
                        FirebaseUtil.getFontStorageRef().child(filename).getFile(dest).addOnCompleteListener(task -> {
                            latch.countDown();
                        });
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }
    }


   /**
    * Forwards to the listener on the calling thread, which in run is this worker thread.
    */
   private void sendProgress(String msg)
   {
       mListener.onProgress(msg);
   }
}
