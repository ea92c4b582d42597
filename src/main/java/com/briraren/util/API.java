/*
 * Base64-encodes a string's UTF-8 bytes as a single line with no wrapping.
 */
package com.briraren.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class API {

    public static String toBase64(String input) {
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
