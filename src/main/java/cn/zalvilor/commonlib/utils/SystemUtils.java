/*
 * Stateless static helpers; the parsing methods return 0 instead of throwing, and the date helpers
 * use the device's default time zone and locale.
 */
package cn.zalvilor.commonlib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Small static helpers: phone numbers, network state, safe number parsing and dates.
 */
public class SystemUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean isMobileNO(String mobile) {
        // "13812345678" matches; "12812345678" and any 12-digit number do not, and null gives
        // false.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, which is read as disconnected.
        return info != null && info.isConnected();
    }

    public static void openBluetoothSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    /**
     * Each character is drawn uniformly from the 62 in CHARS; a length of 0 gives an empty string.
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Whole part of a decimal string ("12.5" gives 12); 0 when it is not a number.
     */
    public static int getIntSafely(String value) {
        try {
            // Parsing as a double accepts decimals, and the cast drops the fraction toward zero,
            // so "-2.7" gives -2; null or non-numeric text is caught and gives 0.
            return (int) Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getLongSafely(String value) {
        try {
            // Unlike getIntSafely, this accepts whole numbers only, so "12.5" gives 0.
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @param month 1 to 12
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear removes the current time so only the set fields count; month - 1 is used because
        // Calendar months start at 0, so month 2 in a leap year gives 29.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String long2YMD(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ms));
    }

    /**
     * Day of the month.
     */
    public static String long2Day(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        // No leading zero: the fifth day gives "5".
        return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Resource ids held by an array resource, e.g. the frames of an animation.
     */
    public static int[] getResArray(Context context, int arrayRes) {
        TypedArray ta = context.getResources().obtainTypedArray(arrayRes);
        int[] ids = new int[ta.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ta.getResourceId(i, 0);
        }
        // recycle comes after all reads, because the TypedArray cannot be used once returned; an
        // item without a resource gives id 0.
        ta.recycle();
        return ids;
    }
}
