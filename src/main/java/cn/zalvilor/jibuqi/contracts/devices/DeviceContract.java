/*
 * Defines the view and presenter for device binding: upload a scanned BLE device, then report its
 * new id, or change a device's bind state and report the resulting state.
 */
package cn.zalvilor.jibuqi.contracts.devices;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

import com.clj.fastble.data.BleDevice;

/**
 * 设备绑定：上传扫描到的设备，修改设备绑定状态
 */
public interface DeviceContract {
    interface View extends BaseView {
        /**
         * Returns the scanned device along with the new id, so the view can save both without
         * keeping its own copy.
         */
        void onUpdateDeviceSuccess(int id, BleDevice result);

        void onDeviceStateChanged(String state, String msg);
    }

    interface Presenter extends BasePresenter {
        void updateDevice(String memberId, BleDevice result);

        /**
         * Takes a device code and an int status instead of a BleDevice, so it works for a device
         * that is no longer in range.
         */
        void updateDevice(String memberId, String bCode, int status);
    }
}
