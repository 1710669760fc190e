/*
 * Reads and writes single strings in a named private preferences file. write uses apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.soltedor.org.base.circle.util;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class CcPreferenceUtil {

    /**
     * Missing keys read as "".
     */
    public static String readString(Context c, String prefsName, String key) {
        return c.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void write(Context c, String prefsName, String key, String value) {
        c.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
