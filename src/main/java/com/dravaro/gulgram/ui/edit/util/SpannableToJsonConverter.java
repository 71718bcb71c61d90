/*
 * Stores text together with its relative size spans as a JSON string, and rebuilds the text from
 * that string. Text with no such spans is stored as the plain string. The reader returns null for
 * anything not wrapped in braces, so plain strings are told apart from JSON by their first and
 * last characters.
 */
package com.dravaro.gulgram.ui.edit.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import com.dravaro.gulgram.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpannableToJsonConverter {
    /**
     * Null or blank input gives an empty string, and span types other than RelativeSizeSpan are
     * dropped. For example, "Hello" with a 1.6 span over 0..5 gives an object with text Hello and
     * one span entry holding type RelativeSizeSpan, its multiplier, start 0 and end 5.
     */
    public static String convertSpannableToJson(Spannable spannable) {
        if (spannable == null) {
            return "";
        }

        String temp = spannable.toString();
        if (temp.isBlank()) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            jsonObject.put("text", temp);

            int end = spannable.length();
            RelativeSizeSpan[] spans = spannable.getSpans(0, end, RelativeSizeSpan.class);

            for (RelativeSizeSpan span : spans) {
                JSONObject spanObject = new JSONObject();
                spanObject.put("type", "RelativeSizeSpan");
                // The float is widened to double, so 1.6f is written as 1.600000023841858; the
                // float cast when reading turns it back into 1.6f.
                spanObject.put("sizeMultiplier", span.getSizeChange());
                spanObject.put("start", spannable.getSpanStart(span));
                spanObject.put("end", spannable.getSpanEnd(span));
                jsonArray.put(spanObject);
            }

            jsonObject.put("spans", jsonArray);
        } catch (Exception e) {
            // On a JSON error the plain text is returned and the sizes are lost.
            LogUtils.e(e);
            return temp;
        }

        if (jsonArray.length() == 0) {
            return temp;
        }

        return jsonObject.toString();
    }

    public static SpannableStringBuilder createSpannableFromJsonString(String jsonString) {
        if (jsonString == null || jsonString.isBlank()) {
            return null;
        }

        // Only a string that starts with { and ends with } is parsed. Plain text that happens to
        // be wrapped in braces is tried too, fails to parse, and yields null.
        if (jsonString.startsWith("{") && jsonString.endsWith("}")) {
            //Is Json:
        } else {
            LogUtils.d(" Not Json = " + jsonString);
            return null;
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            spannable.append(jsonObject.getString("text"));

            JSONArray jsonArray = jsonObject.getJSONArray("spans");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject spanObject = jsonArray.getJSONObject(i);
                String type = spanObject.getString("type");
                if ("RelativeSizeSpan".equals(type)) {
                    float sizeMultiplier = (float) spanObject.getDouble("sizeMultiplier");
                    int start = spanObject.getInt("start");
                    int end = spanObject.getInt("end");
                    // Offsets outside the text throw, and the catch then returns null instead of a
                    // partly built result.
                    spannable.setSpan(new RelativeSizeSpan(sizeMultiplier), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            return spannable;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
