/*
 * Writes error and debug lines to logcat, substituting a default tag for a null tag.
 */
package com.soltedor.org.base.util;

import android.util.Log;

/**
 * 本地日志 (logcat); remote logging is the library's LogUtil.
 */
public class XLogUtil {

    private static final String TAG = "soltedor";

    public static void E(String msg) {
        E(TAG, msg);
    }

    public static void E(String tag, String msg) {
        // String.valueOf logs a null message as "null".
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void D(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
