package com.syravel.sdk.platform;

import android.util.Log;

/**
 * Writes FIZZLog's messages to Android's log.
 */
public class FIZZLogPlatform {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Exception e) {
        Log.e(tag, e.getMessage(), e);
    }

    /**
     * Logs at the assert level. Log.wtf is not used: it may end the process.
     */
    public static void a(String tag, String msg) {
        Log.println(Log.ASSERT, tag, msg);
    }
}
