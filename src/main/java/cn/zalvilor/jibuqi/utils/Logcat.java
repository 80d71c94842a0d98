package cn.zalvilor.jibuqi.utils;

import android.util.Log;

/**
 * App log shortcuts under the tag "Logcat" unless one is given.
 */
public class Logcat {
    /**
     * Used only by the single-argument i and e. d always needs an explicit tag.
     */
    private static final String TAG = "Logcat";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
