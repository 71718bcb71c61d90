/*
 * Stores and restores one project's editing state as JSON files: style, sign, text, date and
 * sticker data each go to a fixed-named file inside the folder passed in, while the project itself
 * goes to the given file directly. Every load method routes through loadFile or loadFileArrayData,
 * which return null on a missing or unreadable file. The public loaders turn that null into a
 * fresh default object, so callers always get an editable value back. Every save method routes
 * through writeFile, which replaces the whole file and logs I/O failures instead of throwing them.
 */
package com.dravaro.gulgram.data;

import com.alibaba.fastjson.JSON;
import com.dravaro.gulgram.ui.edit.EditConfig;
import com.dravaro.gulgram.ui.edit.style.StyleType;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class DataInstance {

    /********************************** Save Data **********************************/
    public static void SaveProject(ProjectData data, File imageFile) {
        writeFile(JSON.toJSONString(data), imageFile);
    }

    /**
     * A null argument is replaced by a default instance, so after the call style.json holds an
     * object, never a JSON null; the other savers below follow the same rule.
     */
    public static void SaveStyleData(StyleData data, File file) {
        if (data == null) {
            data = new StyleData();
        }
        writeFile(JSON.toJSONString(data), getStyleFile(file));
    }

    public static void SaveSignData(SignData data, File file) {
        if (data == null) {
            data = new SignData();
        }
        writeFile(JSON.toJSONString(data), getSingFile(file));
    }

    public static void SaveTextData(TextData data, File file) {
        if (data == null) {
            data = new TextData();
        }
        writeFile(JSON.toJSONString(data), getTextFile(file));
    }

    public static void SaveDateData(DateData data, File file) {
        if (data == null) {
            data = new DateData();
        }
        writeFile(JSON.toJSONString(data), getDateFile(file));
    }

    public static void SaveStickerDatas(List<StickerData> datas, File file) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        writeFile(JSON.toJSONString(datas), getStickerFile(file));
    }

    /**
     * Merges new stickers into the stored list: every stored sticker is hidden, stored entries
     * whose text matches an incoming one are dropped, and the incoming list is put at the front.
     * For example, stored [A, B] plus incoming [B'] with text "B" saves [B', A] with A hidden.
     * Stickers with null or empty text are never matched, so they can pile up as duplicates.
     */
    public static void AddStickerDatas(List<StickerData> datas, File file) {
        List<StickerData> loadDatas = LoadStickerDatas(file);
        for (StickerData data : loadDatas) {
            // Hiding happens before the merge, so only the newly added stickers keep the
            // visibility they arrived with.
            data.setVisible(0);
        }
        if (datas != null && datas.size() > 0) {
            for (StickerData data : datas) {
                String name = data.getText();
                if (name != null && !name.isEmpty()) {
                    for (StickerData loadData : loadDatas) {
                        String loadName = loadData.getText();
                        if (loadName != null && !loadName.isEmpty()) {
                            if (loadName.equals(name)) {
                                loadDatas.remove(loadData);
                                // Leaving the inner loop right after remove keeps it from
                                // iterating over the list it just changed; it also means only the
                                // first stored match is dropped for each incoming sticker.
                                break;
                            }
                        }
                    }
                }
            }
            // Inserting at index 0 keeps the incoming order and places the new stickers ahead of
            // the older ones.
            loadDatas.addAll(0, datas);
        }
        SaveStickerDatas(loadDatas, file);
    }
    /********************************** Save Data **********************************/

    /********************************** Load Data **********************************/
    public static ProjectData LoadProjectData(File file) {
        return loadFile(file, ProjectData.class);
    }

    /**
     * Always returns a mutable list, empty when stickers.json is missing or cannot be parsed, so
     * AddStickerDatas can add to it directly.
     */
    public static List<StickerData> LoadStickerDatas(File file) {
        file = getStickerFile(file);

        List<StickerData> list = loadFileArrayData(file, StickerData.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static StyleData LoadStyleData(File file) {
        StyleData data = loadFile(getStyleFile(file), StyleData.class);

        if (data == null) {
            data = new StyleData();
        }
        return data;
    }

    public static SignData LoadSignData(File file) {
        SignData data = loadFile(getSingFile(file), SignData.class);

        if (data == null) {
            data = new SignData();
        }
        return data;
    }

    public static TextData LoadTextData(File file) {
        TextData data = loadFile(getTextFile(file), TextData.class);

        if (data == null) {
            data = new TextData();
        }
        return data;
    }

    /**
     * A missing or broken date.json yields a default DateData.
     */
    public static DateData LoadDateData(File file) {
        DateData data = loadFile(getDateFile(file), DateData.class);

        if (data == null) {
            data = new DateData();
        }
        else if (data.getValue() == null) {
            data.setValue(new DateValue(AndroidUtils.getCurrentDayTime()));
        }

        return data;
    }
    /********************************** Load Data **********************************/

    public static void RefreshDataSet(File file, int color, float aspect) {
        DateData date = DataInstance.LoadDateData(file);
        DateValue dateValue = date.getValue();
        dateValue.setArray(AndroidUtils.getCurrentDayTime());

        TextData text = DataInstance.LoadTextData(file);
        text.setText("");
        text.setLetterspacing(0);
        text.setLinespacing(1);
        text.setAlpha(255);
        text.setDegree(0);
        text.setX(0);
        text.setY(0);

        StyleData style = DataInstance.LoadStyleData(file);
        style.setColor(color);
        style.setStyle(0);
        // The alpha is not hard-coded; it is taken from EditConfig for the COLOR style at index 0,
        // matching the style reset to 0 just above.
        style.setAlpha(EditConfig.GetStyleAlpha(StyleType.COLOR, 0));
        style.setBlur(0);
        style.setAspect(aspect);

        DataInstance.SaveDateData(date, file);
        DataInstance.SaveTextData(text, file);
        DataInstance.SaveStyleData(style, file);
    }

    /**
     * The argument is treated as a folder: each helper returns a fixed-named JSON file inside it
     * without checking that the folder exists.
     */
    private static File getSingFile(File imageFile) {
        return new File(imageFile, "sign.json");
    }

    private static File getTextFile(File imageFile) {
        return new File(imageFile, "text.json");
    }

    private static File getDateFile(File imageFile) {
        return new File(imageFile, "date.json");
    }

    private static File getStyleFile(File imageFile) {
        return new File(imageFile, "style.json");
    }

    private static File getStickerFile(File imageFile) {
        return new File(imageFile, "stickers.json");
    }

    /**
     * Returns null when the file does not exist or when reading or parsing throws. The exception
     * is only logged, so callers must handle null themselves.
     */
    private static <T> T loadFile(File file, Class<T> tClass) {
        T ret = null;
        try {
            if (file.exists()){
                FileInputStream fis = new FileInputStream(file);
                try {
                    ret = JSON.parseObject(StreamUtils.readStream(fis), tClass);
                } finally {
                    fis.close();
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return ret;
    }

    /**
     * The stream is closed before parsing, so a parse error cannot leave the file open. Null again
     * means absent or unreadable.
     */
    private static <T> List<T> loadFileArrayData(File file, Class<T> tClass) {
        List<T> ret = null;
        try {
            if (file.exists()){
                FileInputStream fis = new FileInputStream(file);
                String jsonString;
                try {
                    jsonString = StreamUtils.readStream(fis);
                } finally {
                    fis.close();
                }
                ret = JSON.parseArray(jsonString, tClass);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return ret;
    }

    /**
     * Rewrites the file from scratch by deleting it and creating a new one. If createNewFile
     * returns false, for instance because the delete did not succeed, nothing is written and no
     * error is reported. IOExceptions are logged, not thrown.
     */
    private static void writeFile(String json, File file) {
        try {
            if (file.exists()){
                file.delete();
            }
            if (file.createNewFile()){
                FileOutputStream fos = new FileOutputStream(file);
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                try {
                    osw.append(json);
                    osw.close();
                    fos.flush();
                } finally {
                    try {
                        osw.close();
                    } finally {
                        fos.close();
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }
}
