// The simulated WUBU pedometer behind the FastBle stand-in (not part of FastBle). Tests and Start
// drive it through the static hooks: put it in range, switch the phone's Bluetooth, set the
// battery, add steps. It answers every "16 cc ..." command of BluetoothHelper's protocol with a
// "96 cc ..." notification; numbers are unsigned big-endian, times are epoch seconds in 7 bytes.
package com.clj.fastble;

import com.clj.fastble.data.BleDevice;

public class WubuDevice {

    public static final String NAME = "WUBU-3A21";
    public static final String MAC = "D4:36:39:7F:3A:21";
    static final String UUID_SERVICE = "56005001-282b-40ff-8943-d0c14cfa0e8f";
    static final String UUID_NOTIFY = "56015001-282b-40ff-8943-d0c14cfa0e8f";
    static final String UUID_WRITE = "56025001-282b-40ff-8943-d0c14cfa0e8f";
    private static final int VERSION = 100;
    private static final long HARDWARE_INFO = 0x57423031L; // "WB01"

    private static boolean inRange;
    private static boolean bluetoothOn = true;
    private static int battery = 80;
    private static int steps;
    private static boolean counting;
    private static long clockOffset;
    private static long startTime;
    private static long endTime;

    /** Out of range (or powered off) it cannot be found, and a live link is lost. */
    public static void setInRange(boolean in) {
        inRange = in;
        if (!in) {
            BleManager.getInstance().drop(false);
        }
    }

    public static boolean isInRange() {
        return inRange;
    }

    /** The phone's Bluetooth; switching it off loses a live link. */
    public static void setBluetoothOn(boolean on) {
        bluetoothOn = on;
        if (!on) {
            BleManager.getInstance().drop(false);
        }
    }

    public static boolean isBluetoothOn() {
        return bluetoothOn;
    }

    public static void setBattery(int percent) {
        battery = percent;
    }

    /** Steps count only while the device is counting (after "16 02", until "16 03"). */
    public static void addSteps(int n) {
        if (counting) {
            steps = Math.min(steps + n, 0xFFFFFF);
        }
    }

    public static boolean isCounting() {
        return counting;
    }

    /** The device clock in epoch seconds, as set by "16 01". */
    public static long getTime() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /** Back to a fresh device out of range, Bluetooth on, and no link or scan. */
    public static void reset() {
        inRange = false;
        bluetoothOn = true;
        battery = 80;
        steps = 0;
        counting = false;
        clockOffset = 0;
        startTime = 0;
        endTime = 0;
        BleManager.getInstance().forget();
    }

    /** A scan result for this device if it is in range and has this MAC ("" matches). */
    static BleDevice found(String mac) {
        return inRange && (mac.isEmpty() || MAC.equalsIgnoreCase(mac)) ? new BleDevice(NAME, MAC) : null;
    }

    /** The notification answering a command, or null for no answer. */
    static byte[] answer(byte[] command) {
        if (command.length < 2 || command[0] != 0x16) {
            return null;
        }
        int code = command[1];
        long now = getTime();
        switch (code) {
            case 0x01:
                if (command.length == 2) {
                    return frame(code, 0xEE, 1);
                }
                long time = 0;
                for (int i = 2; i < command.length; i++) {
                    time = (time << 8) | (command[i] & 0xFF);
                }
                clockOffset = time - System.currentTimeMillis() / 1000;
                return frame(code, 0, 1);
            case 0x02:
                if (!counting) {
                    counting = true;
                    startTime = now;
                    endTime = 0;
                }
                return frame(code, 0, 1);
            case 0x03:
                if (counting) {
                    counting = false;
                    endTime = now;
                }
                return frame(code, 0, 1);
            case 0x04:
                steps = 0;
                startTime = counting ? now : 0;
                endTime = 0;
                return frame(code, 0, 1);
            case 0x05:
            case 0x1D:
                return frame(code, 0, 1);
            case 0x10:
                return frame(code, now, 7);
            case 0x11:
                return frame(code, counting ? 1 : 0, 1);
            case 0x12:
                byte[] f = frame(code, 0, 18);
                put(f, 2, counting ? 1 : 0, 1);
                put(f, 3, startTime, 7);
                put(f, 10, steps, 3);
                put(f, 13, counting ? now : endTime, 7);
                return f;
            case 0x13:
                return frame(code, battery, 1);
            case 0x14:
                return frame(code, VERSION, 1);
            case 0x15:
                return frame(code, HARDWARE_INFO, 4);
            case 0x1F:
                inRange = false;
                counting = false;
                return frame(code, 0, 1);
            default:
                return null;
        }
    }

    /** 96, the code, then value in length bytes. */
    private static byte[] frame(int code, long value, int length) {
        byte[] f = new byte[2 + length];
        f[0] = (byte) 0x96;
        f[1] = (byte) code;
        put(f, 2, value, length);
        return f;
    }

    private static void put(byte[] f, int at, long value, int length) {
        for (int i = length - 1; i >= 0; i--, value >>>= 8) {
            f[at + i] = (byte) value;
        }
    }
}
