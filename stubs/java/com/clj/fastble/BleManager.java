// Stand-in for FastBle's BleManager, with the simulated WUBU pedometer (WubuDevice) as the only
// device there is. One link at a time. Every callback comes later on the main thread, as from the
// real BLE stack.
package com.clj.fastble;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans, connects, subscriptions and writes are settled at once against WubuDevice's static state,
 * and only the posted delays (scan length, connect timeout) stand in for radio time; no Android
 * Bluetooth adapter or GATT is touched.
 */
public class BleManager {

    /** How long scan() runs, FastBle's default. */
    public static final long SCAN_TIME = 10000;

    private static BleManager instance;
    private final BleScanner scanner = new BleScanner();
    /** A connect to a device that is not there fails after this long. */
    private int operateTimeout = 5000;
    /** Reports the end of the running scan; null when not scanning. */
    private Runnable scanReport;
    private BleDevice link;
    private BleGattCallback linkCallback;
    private BleNotifyCallback notifyCallback;

    public static BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /** Nothing to set up: no Bluetooth adapter is used. */
    public void init(Application app) {
    }

    public BleManager setOperateTimeout(int millis) {
        operateTimeout = millis;
        return this;
    }

    public BleScanner getBleScanner() {
        return scanner;
    }

    public BleScanState getScanSate() {
        return scanReport == null ? BleScanState.STATE_IDLE : BleScanState.STATE_SCANNING;
    }

    public boolean isBlueEnable() {
        return WubuDevice.isBluetoothOn();
    }

    /**
     * Switches the simulated flag at once, whereas FastBle asks the Bluetooth adapter to enable,
     * which takes effect later.
     */
    public void enableBluetooth() {
        WubuDevice.setBluetoothOn(true);
    }

    public boolean isConnected(BleDevice device) {
        return device != null && link != null && link.getMac().equals(device.getMac());
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        if (link != null) {
            devices.add(link);
        }
        return devices;
    }

    public void scan(BleScanCallback callback) {
        if (!isBlueEnable() || scanReport != null) {
            post(() -> callback.onScanStarted(false), 0);
            return;
        }
        BleDevice found = WubuDevice.found("");
        post(() -> {
            callback.onScanStarted(true);
            if (found != null) {
                callback.onScanning(found);
            }
        }, 0);
        List<BleDevice> results = new ArrayList<>();
        if (found != null) {
            results.add(found);
        }
        runScan(() -> callback.onScanFinished(results), SCAN_TIME);
    }

    /** The scan ends as soon as the device is seen, and then it is connected. */
    void scanAndConnect(String mac, long timeOut, BleScanAndConnectCallback callback) {
        if (!isBlueEnable() || scanReport != null) {
            post(() -> callback.onScanStarted(false), 0);
            return;
        }
        BleDevice found = WubuDevice.found(mac);
        post(() -> callback.onScanStarted(true), 0);
        runScan(() -> {
            callback.onScanFinished(found);
            if (found != null) {
                connect(found, callback);
            }
        }, found == null ? timeOut : 0);
    }

    private void runScan(Runnable report, long time) {
        scanReport = report;
        post(() -> {
            if (scanReport == report) {
                scanReport = null;
                report.run();
            }
        }, time);
    }

    public void cancelScan() {
        Runnable report = scanReport;
        if (report != null) {
            scanReport = null;
            post(report, 0);
        }
    }

    public void connect(BleDevice device, BleGattCallback callback) {
        if (!isBlueEnable()) {
            post(() -> callback.onConnectFail(new BleException("Bluetooth not enable!")), 0);
            return;
        }
        post(callback::onStartConnect, 0);
        if (WubuDevice.found(device.getMac()) == null) {
            post(() -> callback.onConnectFail(new BleException("Timeout Exception Occurred!")), operateTimeout);
            return;
        }
        post(() -> {
            link = device;
            linkCallback = callback;
            notifyCallback = null;
            callback.onConnectSuccess(device, null, 0);
        }, 0);
    }

    public void disconnect(BleDevice device) {
        if (isConnected(device)) {
            drop(true);
        }
    }

    /** Ends the link, if any: asked for (active) or lost. */
    void drop(boolean active) {
        BleDevice device = link;
        BleGattCallback callback = linkCallback;
        if (device == null) {
            return;
        }
        link = null;
        linkCallback = null;
        notifyCallback = null;
        post(() -> callback.onDisConnected(active, device, null, 0), 0);
    }

    /** Forgets link and scan without telling anyone (WubuDevice.reset). */
    void forget() {
        scanReport = null;
        link = null;
        linkCallback = null;
        notifyCallback = null;
    }

    public void notify(BleDevice device, String service, String characteristic, BleNotifyCallback callback) {
        if (!isConnected(device)) {
            post(() -> callback.onNotifyFailure(new BleException("This device not connect!")), 0);
        } else if (!WubuDevice.UUID_SERVICE.equalsIgnoreCase(service) || !WubuDevice.UUID_NOTIFY.equalsIgnoreCase(characteristic)) {
            post(() -> callback.onNotifyFailure(new BleException("this characteristic not support notify!")), 0);
        } else {
            notifyCallback = callback;
            post(callback::onNotifySuccess, 0);
        }
    }

    /** The device answers each command with a notification, delivered only while subscribed. */
    public void write(BleDevice device, String service, String characteristic, byte[] data, BleWriteCallback callback) {
        String error = !isConnected(device) ? "This device not connect!"
                : !WubuDevice.UUID_SERVICE.equalsIgnoreCase(service) || !WubuDevice.UUID_WRITE.equalsIgnoreCase(characteristic)
                ? "this characteristic not support write!" : null;
        if (error != null) {
            if (callback != null) {
                post(() -> callback.onWriteFailure(new BleException(error)), 0);
            }
            return;
        }
        // Range is only rechecked here: after the write is reported as a success and answered, a
        // device that has gone out of range drops the link as lost, not asked for.
        byte[] answer = WubuDevice.answer(data);
        BleNotifyCallback listener = notifyCallback;
        if (callback != null) {
            post(callback::onWriteSuccess, 0);
        }
        if (answer != null && listener != null) {
            post(() -> listener.onCharacteristicChanged(answer), 0);
        }
        if (!WubuDevice.isInRange()) {
            drop(false);
        }
    }

    private static void post(Runnable r, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delay);
    }
}
