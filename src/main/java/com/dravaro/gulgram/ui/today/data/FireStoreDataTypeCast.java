/*
 * Reads loosely typed map values into typed results. Each method falls back to a default given by
 * the caller when the value is absent; most methods also fall back when the value has another
 * type.
 */
package com.dravaro.gulgram.ui.today.data;

import com.google.firebase.Timestamp;

import java.util.List;

public class FireStoreDataTypeCast {

    public static boolean getBoolean(Object obj, boolean defaultValue) {
        return (obj instanceof Boolean) ? (boolean) obj : defaultValue;
    }

    public static int getInt(Object obj, int defaultValue) {
        // Only null falls back to the default. A non-null value must be a Long, the type Firestore
        // returns for whole numbers, or the cast throws ClassCastException.
        return (obj != null) ? ((Long) obj).intValue() : defaultValue;
    }

    public static String getString(Object obj, String defaultValue) {
        return (obj instanceof String) ? (String) obj : defaultValue;
    }

    public static Timestamp getTimestamp(Object obj, Timestamp defaultValue) {
        return (obj instanceof Timestamp) ? (Timestamp) obj : defaultValue;
    }

    public static List<String> getStringArray(Object obj, List<String> defaultValue) {
        // Only null falls back to the default; the list is cast without checking its elements.
        return (obj != null) ? (List<String>) obj : defaultValue;
    }

    /**
     * Accepts several boxed number types and truncates a Double toward zero, so 2.9 gives 2; other
     * types such as Float or String give the default.
     */
    public static int getNumber(Object obj, int defaultValue) {
        if (obj == null)
            return defaultValue;

        if (obj instanceof Double)
            return ((Double) obj).intValue();
        else if (obj instanceof Long)
            return ((Long) obj).intValue();
        else if (obj instanceof Integer)
            return (int) obj;
        else if (obj instanceof Short)
            return ((Short) obj).intValue();
        else
            return defaultValue;
    }
}
