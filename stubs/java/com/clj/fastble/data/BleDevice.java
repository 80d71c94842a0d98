// Stand-in for FastBle's BleDevice: a device found by a scan, known by name and MAC.
package com.clj.fastble.data;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BleDevice {

    private final String name;
    private final String mac;
    private BluetoothDevice device;

    /**
     * FastBle's BleDevice wraps a scanned BluetoothDevice; here the name and MAC are stored
     * directly.
     */
    public BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    /** Robolectric keeps a BluetoothDevice's name in its shadow, so the name is put there. */
    public BluetoothDevice getDevice() {
        if (device == null) {
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            try {
                Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, device);
                shadow.getClass().getMethod("setName", String.class).invoke(shadow, name);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return device;
    }
}
