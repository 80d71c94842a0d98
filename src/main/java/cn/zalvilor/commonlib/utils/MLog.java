/*
 * Logs through android.util.Log with either the fixed tag MLog or the caller's tag; String.valueOf
 * turns a null message into the text "null" before it reaches Log.
 */
package cn.zalvilor.commonlib.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class MLog {
    private static final String TAG = "MLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
