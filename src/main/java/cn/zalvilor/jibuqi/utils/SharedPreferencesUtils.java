/*
 * Static helpers around one private preferences file named jibuqi_sp.
 */
package cn.zalvilor.jibuqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SP 读写（与 SharePreferenceHelper 同一个文件），值的类型随默认值：Integer，其余（含 null）按 String
 */
public class SharedPreferencesUtils {
    private static final String SP_NAME = "jibuqi_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setSP(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Integers are stored as ints; anything else, including null, is stored as its
        // String.valueOf text, so null becomes the string "null".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static Object getSP(Context context, String key, Object def) {
        // The default's type picks the getter, so callers must pass a default of the same type the
        // key was saved with; a null default reads a String.
        if (def instanceof Integer) {
            return sp(context).getInt(key, (Integer) def);
        }
        return sp(context).getString(key, (String) def);
    }

    public static void removeSP(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
