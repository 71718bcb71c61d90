/*
 * Turns a random UUID into a compact text key; URL_SAFE uses - and _ in place of + and /, so the
 * key contains no slash.
 */
package com.dravaro.gulgram.utils;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

public class HashUtil {

    /**
     * A random UUID's 16 bytes as URL-safe Base64 without padding (22 characters).
     */
    public static String generateUniqueBase64Key() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer buffer = ByteBuffer.allocate(16);
        // The two longs fill the 16 bytes big-endian, high half first; 128 bits at 6 bits per
        // character round up to 22 characters.
        buffer.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        return Base64.encodeToString(buffer.array(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
