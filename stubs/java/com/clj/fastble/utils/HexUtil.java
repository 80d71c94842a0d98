// Stand-in for FastBle's HexUtil: bytes <-> hex text.
package com.clj.fastble.utils;

public class HexUtil {

    public static String encodeHexStr(byte[] data, boolean toLowerCase) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format(toLowerCase ? "%02x" : "%02X", b & 0xFF));
        }
        return hex.toString();
    }

    public static byte[] hexStringToBytes(String hexString) {
        // A null string throws here, while FastBle's version returns null.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
