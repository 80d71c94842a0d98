// Stand-in for FastBle's scan-then-connect callback: the scan result (null when nothing matched),
// then the connection callbacks.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public abstract class BleScanAndConnectCallback extends BleGattCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanFinished(BleDevice scanResult);
}
