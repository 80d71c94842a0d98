/*
 * Singleton that opens the private preferences file on each call from whatever Context is passed,
 * so any Context of the app works. Writes use apply, which updates memory at once and stores to
 * disk in the background.
 */
package cn.zalvilor.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's single preferences file.
 */
public class SharePreferenceHelper {
    private static final String SP_NAME = "jibuqi_sp";
    private static SharePreferenceHelper instance = new SharePreferenceHelper();

    public static SharePreferenceHelper getInstance() {
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveToSP(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public void saveToSP(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public void saveToSP(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns def when the key is absent; reading a key stored with another type throws
     * ClassCastException.
     */
    public String getStringFromSP(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public boolean getBooleanFromSP(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public int getIntFromSP(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }
}
