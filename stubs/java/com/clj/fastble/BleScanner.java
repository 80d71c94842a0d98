// Stand-in for FastBle's BleScanner: scan for one MAC, then connect to it.
package com.clj.fastble;

import com.clj.fastble.callback.BleScanAndConnectCallback;

import java.util.UUID;

public class BleScanner {

    /** serviceUuids, names and fuzzy are only ever null, null and false here; an empty mac matches any device. */
    public void scanAndConnect(UUID[] serviceUuids, String[] names, String mac, boolean fuzzy, long timeOut,
                               BleScanAndConnectCallback callback) {
        BleManager.getInstance().scanAndConnect(mac, timeOut, callback);
    }

    public void stopLeScan() {
        BleManager.getInstance().cancelScan();
    }
}
