package cn.zalvilor.bluetoothlib.utils;

import java.math.BigInteger;

/**
 * Converts between decimal strings and unsigned big-endian hex strings as the device sends them.
 */
public class HexHelper {

    /**
     * "1700000000" gives "6553F100". Always an even number of digits, so every byte is whole.
     */
    public static String number2HexStr(String decimal) {
        String hex = new BigInteger(decimal).toString(16).toUpperCase();
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * "64" gives "100".
     */
    public static String hexStr2number(String hex) {
        // Throws NumberFormatException for text that is not hex, and hexStr2Int passes that on;
        // only the int range is guarded there.
        return new BigInteger(hex, 16).toString();
    }

    /**
     * Goes through the decimal text, so hex above the int range ("80000000" and up) gives 0
     * instead of a negative int.
     */
    public static int hexStr2Int(String hex) {
        return getIntSafely(hexStr2number(hex));
    }

    /**
     * 0 when the text is not a whole number that fits an int.
     */
    public static int getIntSafely(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
