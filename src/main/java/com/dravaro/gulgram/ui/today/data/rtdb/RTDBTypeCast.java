/*
 * Reads loosely typed values from Realtime Database maps and returns the caller's default whenever
 * the value is null or of another type.
 */
package com.dravaro.gulgram.ui.today.data.rtdb;

public class RTDBTypeCast {

    public static boolean getBoolean(Object value, boolean defValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return defValue;
    }

    /**
     * Any Number is narrowed with intValue, so 7.9 becomes 7 and a long outside the int range
     * wraps.
     */
    public static int getInt(Object value, int defValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return defValue;
    }

    public static long getLong(Object value, long defValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return defValue;
    }

    public static double getDouble(Object value, double defValue) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return defValue;
    }

    /**
     * No conversion happens: a number stored under a string key returns the default.
     */
    public static String getString(Object value, String defValue) {
        if (value instanceof String) {
            return (String) value;
        }
        return defValue;
    }
}
