/*
 * Opens a named asset through the application context, lets Gson map its JSON onto a WebFontList,
 * and returns it; any read or parse failure is logged and yields null.
 */
package com.dravaro.gulgram.font.make.task;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dravaro.gulgram.GulgramApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonLoader {
    public static WebFontList loadWebFontsFromJson(String fileName) {
        // Stays null when opening, reading or parsing throws, so callers must null-check the
        // result.
        WebFontList webFontList = null;

        try (InputStream is = GulgramApplication.getAppContext().getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            Gson gson = new Gson();
            // Gson returns null rather than throwing when the stream is empty.
            webFontList = gson.fromJson(bufferedReader, WebFontList.class);
            bufferedReader.close();
        } catch (IOException | JsonSyntaxException e) {
            Log.e("JsonLoader", "Error loading JSON", e);
        }

        return webFontList;
    }
}
