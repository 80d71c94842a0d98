// Stand-in for FastBle's write callback.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Here onWriteSuccess is posted before the command's answering notification.
 */
public abstract class BleWriteCallback {

    public abstract void onWriteSuccess();

    public abstract void onWriteFailure(BleException exception);
}
