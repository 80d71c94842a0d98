/*
 * Wraps the FastBle BleManager singleton to scan for, connect to and exchange hex commands with
 * one BLE device over the service and characteristics in Constants. Commands go out through
 * writeDevice with a "16" prefix. Replies come back on the notify characteristic, are posted as
 * EventBus MessageEvents carrying hex text, and decryptNotify turns that text into
 * WUBUBleEventListener calls. Shared state is static: mDevice is set by connect callbacks and
 * cleared on disconnect, and notifing is set by notify success and cleared on failure or
 * disconnect. init must come first, and getNotify must succeed on a live connection before any
 * reply can arrive.
 */
package cn.zalvilor.bluetoothlib.controllers;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.text.TextUtils;

import cn.zalvilor.bluetoothlib.common.Constants;
import cn.zalvilor.bluetoothlib.utils.HexHelper;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BluetoothHelper {

    private static final String TAG = "BluetoothHelper";
    protected static Context mContext;
    /**
     * Passed to BleManager as the operate timeout (milliseconds), narrowed to int.
     */
    public static final long TIME_OUT = 10000;

    /**
     * Creates the instance lazily on first call; since mDevice, notifing and mContext are static,
     * every instance would share the same connection state.
     */
    public static BluetoothHelper getInstance() {
        if (instance == null) {
            instance = new BluetoothHelper();
        }
        return instance;
    }

    /**
     * Returns the static Application context, which stays null until init has run.
     */
    public Context getmContext() {
        return mContext;
    }

    /**
     * Must run before any other call; inConnected reads shared preferences through mContext, which
     * stays null until then.
     */
    public static void init(Application context) {
        mContext = context;
        BleManager.getInstance().init(context);
        BleManager.getInstance().setOperateTimeout((int) TIME_OUT);
    }

    /**
     * Instance field holding the BleManager singleton, captured when the helper is constructed.
     */
    BleManager bleManager = BleManager.getInstance();
    /**
     * The device that all writes and notify requests target; connect callbacks set it, and
     * disconnects and stopBLE clear it.
     */
    private static BleDevice mDevice;
    private static BluetoothHelper instance;
    /**
     * True once the notify subscription succeeds; getNotify uses it to avoid subscribing twice.
     */
    private static boolean notifing = false;

    // 0x96 is the callback command header
    public static final String CMD_RESPONSE = "96";
    // 0x00 is the success response
    public static final String CMD_RESPONSE_SUCCESS = "00";
    // 0xEE is the failed response
    public static final String CMD_RESPONSE_ERROR = "EE";

    /**
     * Each command code is one hex byte appended after CMD_REQUEST, and the device echoes the same
     * code as the second byte of its reply, which is what decryptNotify matches on.
     */
    public static final String CMD_INIT_TIME = "01";
    public static final String CMD_START_COUNT = "02";
    public static final String CMD_STOP_COUNT = "03";
    public static final String CMD_RESET_COUNT = "04";
    public static final String CMD_LIGHT_DEVICE = "05";
    public static final String CMD_GET_TIME = "10";
    public static final String CMD_GET_COUNT_STATE = "11";
    public static final String CMD_GET_STEP = "12";
    public static final String CMD_GET_BATTERY = "13";
    public static final String CMD_GET_VERSION = "14";
    public static final String CMD_GET_HARDWARE_INFO = "15";
    /**
     * The prefix writeDevice puts before every command, so startCount sends "1602", the two bytes
     * 0x16 0x02.
     */
    public static final String CMD_REQUEST = "16";
    public static final String CMD_ENTER_OTA = "1D";
    public static final String CMD_POWER_OFF = "1F";

    public boolean inSearch() {
        return bleManager.getScanSate() == BleScanState.STATE_SCANNING;
    }

    /**
     * When mDevice is null but a "device_mac" is saved, this adopts the matching device from the
     * already connected ones, keeping the last match. So it can restore the target without a new
     * connection, and the result is still isConnected on mDevice.
     */
    public boolean inConnected() {
        String mac = SharePreferenceHelper.getInstance().getStringFromSP(mContext, "device_mac", "");
        if (mDevice == null && !TextUtils.isEmpty(mac)) {
            List<BleDevice> devices = bleManager.getAllConnectedDevice();
            for (BleDevice device : devices) {
                if (mac.equals(device.getMac())) {
                    mDevice = device;
                }
            }
        }
        return bleManager.isConnected(mDevice);
    }

    public boolean isEnabled() {
        return bleManager.isBlueEnable();
    }

    public void enableBluetooth() {
        bleManager.enableBluetooth();
    }

    public BleManager getBleManager() {
        return bleManager;
    }

    public void startScanDevices(BleScanCallback callback) {
        bleManager.scan(callback);
    }

    public void cancelScanDevices() {
        bleManager.cancelScan();
    }

    /**
     * mDevice is not set here; the shared connectionCallback stores it only once the connection
     * succeeds.
     */
    public void connectDevice(BleDevice bleDevice) {
        bleManager.connect(bleDevice, connectionCallback);
    }

    /**
     * mDevice and notifing are not reset here; the onDisConnected callback of the connect call
     * that made the link clears them.
     */
    public void disConnectDevice() {
        bleManager.disconnect(mDevice);
    }

    /**
     * 停止BLE通讯
     */
    public void stopBLE() {
        MLog.d(TAG, "stopBLE here");
        // Clears mDevice even if no link was open, so the next inConnected may pick the device up
        // again from the saved MAC.
        if (bleManager.isConnected(mDevice)) {
            bleManager.disconnect(mDevice);
        }
        mDevice = null;
    }

    /**
     * 初始化设备时间
     */
    public void initTime(String unixTime, BleWriteCallback callback) {
        // The decimal time string is turned into hex digits by HexHelper, giving the payload "16"
        // + "01" + time hex.
        String timeStr = HexHelper.number2HexStr(unixTime);
        MLog.d(TAG, "init time : " + timeStr);
        writeDevice(CMD_INIT_TIME + timeStr, callback);
    }

    /**
     * 开始计数
     */
    public void startCount(BleWriteCallback callback) {
        // The write callback only reports the write itself; the device's answer arrives as "9602"
        // followed by "00" or "EE" and reaches startCountSuccess or startCountFailed through
        // decryptNotify.
        writeDevice(CMD_START_COUNT, callback);
    }

    /**
     * 停止计数
     */
    public void stopCount(BleWriteCallback callback) {
        writeDevice(CMD_STOP_COUNT, callback);
    }

    /**
     * 清空计数结果
     */
    public void resetCount(BleWriteCallback callback) {
        writeDevice(CMD_RESET_COUNT, callback);
    }

    /**
     * 点亮设备，用于查找设备
     */
    public void lightDevice(BleWriteCallback callback) {
        // The reply ends up in onFindDeviceResult, true for "00" and false for "EE".
        writeDevice(CMD_LIGHT_DEVICE, callback);
    }

    /**
     * 获取设备计时器时间
     */
    public void getTime(BleWriteCallback callback) {
        writeDevice(CMD_GET_TIME, callback);
    }

    /**
     * 获取设备计数状态
     */
    public void getState(BleWriteCallback callback) {
        writeDevice(CMD_GET_COUNT_STATE, callback);
    }

    /**
     * 获取步数数据
     */
    public void getSteps(BleWriteCallback callback) {
        // The reply carries status, start time, step count and end time, split by position in
        // decryptNotify.
        writeDevice(CMD_GET_STEP, callback);
    }

    /**
     * 获取电池电量
     */
    public void getBattery(BleWriteCallback callback) {
        writeDevice(CMD_GET_BATTERY, callback);
    }

    /**
     * 获取版本
     */
    public void getVersion(BleWriteCallback callback) {
        writeDevice(CMD_GET_VERSION, callback);
    }

    /**
     * 获取硬件信息
     */
    public void getHardwareInfo(BleWriteCallback callback) {
        writeDevice(CMD_GET_HARDWARE_INFO, callback);
    }

    /**
     * Enter OTA mode
     */
    public void enterOta(BleWriteCallback callback) {
        // The reply is checked on its first payload byte only, regardless of case.
        writeDevice(CMD_ENTER_OTA, callback);
    }

    /**
     * Power off
     */
    public void powerOff(BleWriteCallback callback) {
        writeDevice(CMD_POWER_OFF, callback);
    }

    public boolean inNotify() {
        return notifing;
    }

    /**
     * Setting true makes getNotify skip the subscription even if none is active.
     */
    public void setNotifing(boolean notifing) {
        BluetoothHelper.notifing = notifing;
    }

    /**
     * 写数据,所有指令包含前缀0x16，然后不同的指令进行发送区分
     */
    public void writeDevice(String command, BleWriteCallback callback) {
        // When no device is connected, the command is dropped and the callback is never called.
        // The command must be an even number of hex digits, since each pair becomes one byte.
        if (inConnected()) {
            bleManager.write(mDevice, Constants.UUID_SERVICE, Constants.UUID_WRITE, HexUtil.hexStringToBytes(CMD_REQUEST + command), callback);
        }
    }

    /**
     * Returns true only if already subscribed. Otherwise it starts the subscription and returns
     * false, and the outcome arrives later as event 10 (success) or 9 (failure). Repeated calls
     * before success each send a new notify request.
     */
    public boolean getNotify() {
        MLog.d(TAG, "try to get notify | notify state : " + notifing);
        if (notifing) {
            return true;
        }
        bleManager.notify(mDevice, Constants.UUID_SERVICE, Constants.UUID_NOTIFY, notifyCallback);
        return false;
    }

    public void connectDeviceWithMac(String bleMac) {
        MLog.d(TAG, "try to connect " + bleMac);
        // Scans for the given MAC with a 5000 ms limit and connects on a match. Unlike
        // connectionCallback, the callback here also clears mDevice when the connection fails.
        bleManager.getBleScanner().scanAndConnect(null, null, bleMac, false, 5000L, new BleScanAndConnectCallback() {
            @Override
            public void onScanStarted(boolean success) {
                MLog.d(TAG, "onScanStarted : " + success);
                if (!success) {
                    // Stops the LE scanner directly when the scan did not start.
                    bleManager.getBleScanner().stopLeScan();
                }
            }

            @Override
            public void onScanFinished(BleDevice scanResult) {
                // A null result posts no event here; it is only logged.
                if(scanResult == null){
                    MLog.d(TAG, "onScaneFinished : " + scanResult);
                }else {
                    MLog.d(TAG, "onScaneFinished : " + scanResult.getName() + " | " + scanResult.getMac());
                }
            }

            @Override
            public void onStartConnect() {
                MLog.d(TAG, "onStartConnect");
            }

            @Override
            public void onConnectFail(BleException exception) {
                MLog.e(TAG, "onConnectError : " + exception.getDescription(), null);
                mDevice = null;
                EventBus.getDefault().post(new MessageEvent(3, exception.getDescription(), null));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
                MLog.d(TAG, "onConnectSuccess : " + i);
                // Stored so later writes and getNotify target this device.
                mDevice = bleDevice;
                EventBus.getDefault().post(new MessageEvent(1));
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                MLog.e(TAG, "onDisConnected : " + status, null);
                mDevice = null;
                // Cleared so that the next connection subscribes to notifications again.
                notifing = false;
                EventBus.getDefault().post(new MessageEvent(2, "设备连接已断开", null));
            }
        });
    }

    /**
     * Shared by every connectDevice call; it posts event 1 on success, 3 on failure and 2 on
     * disconnect.
     */
    private static BleGattCallback connectionCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            MLog.d(TAG, "onStartConnect");
        }

        @Override
        public void onConnectFail(BleException exception) {
            MLog.e(TAG, "onConnectError : " + exception.getDescription(), null);
            // A failed connection leaves mDevice unchanged here.
            EventBus.getDefault().post(new MessageEvent(3, exception.getDescription(), null));
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
            MLog.d(TAG, "onConnectSuccess : " + i);
            mDevice = bleDevice;
            EventBus.getDefault().post(new MessageEvent(1));
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            MLog.e(TAG, "onDisConnected : " + status, null);
            // Clears the device and the notify flag on any disconnect, active or not, so a new
            // link subscribes again.
            mDevice = null;
            notifing = false;
            EventBus.getDefault().post(new MessageEvent(2, "设备连接已断开", null));
        }
    };

    /**
     * Posts event 10 when the subscription succeeds, 9 when it fails, and 8 with the payload as
     * hex text for every notification.
     */
    private static BleNotifyCallback notifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
            MLog.d(TAG, "onNotifySuccess");
            notifing = true;
            EventBus.getDefault().post(new MessageEvent(10));
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            MLog.d(TAG, "onNotifyFailed : " + exception.getDescription());
            notifing = false;
            EventBus.getDefault().post(new MessageEvent(9));
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // Passing false asks for uppercase hex, which fits the uppercase codes such as "1D"
            // and "EE" compared in decryptNotify.
            String notifyStr = HexUtil.encodeHexStr(data, false);
            MLog.d(TAG, "onNotify : " + notifyStr);
            EventBus.getDefault().post(new MessageEvent(8, notifyStr, null));
        }
    };

    /**
     * Parses a reply laid out as "96", a one-byte command code, then the payload; other prefixes
     * and unknown codes are ignored. Input shorter than four characters throws
     * StringIndexOutOfBoundsException from substring.
     */
    public static void decryptNotify(String notifyString, WUBUBleEventListener callBack) {
        if (!notifyString.startsWith(BluetoothHelper.CMD_RESPONSE)) {
            return;
        }
        String update_code = notifyString.substring(2, 4);
        if (update_code.equals(BluetoothHelper.CMD_INIT_TIME)) {
            // The whole remainder must equal "00" or "EE" exactly and in the same case: "960100"
            // calls initTimeSuccess, "9601EE" calls initTimeFailed, and any other payload calls
            // nothing.
            if (notifyString.substring(4).equals(BluetoothHelper.CMD_RESPONSE_SUCCESS)) {
                callBack.initTimeSuccess();
            } else if (notifyString.substring(4).equals(BluetoothHelper.CMD_RESPONSE_ERROR)) {
                callBack.initTimeFailed();
            }
        } else if (update_code.equals(BluetoothHelper.CMD_START_COUNT)) {
            if (notifyString.substring(4).equals(BluetoothHelper.CMD_RESPONSE_SUCCESS)) {
                callBack.startCountSuccess();
            } else if (notifyString.substring(4).equals(BluetoothHelper.CMD_RESPONSE_ERROR)) {
                callBack.startCountFailed();
            }
        } else if (update_code.equals(BluetoothHelper.CMD_STOP_COUNT)) {
            if (notifyString.substring(4).equals(BluetoothHelper.CMD_RESPONSE_SUCCESS)) {
                callBack.stopCountSuccess();
            } else if (notifyString.substring(4).equals(BluetoothHelper.CMD_RESPONSE_ERROR)) {
                callBack.stopCountFailed();
            }
        } else if (update_code.equals(BluetoothHelper.CMD_RESET_COUNT)) {
            if (notifyString.substring(4).equals(BluetoothHelper.CMD_RESPONSE_SUCCESS)) {
                callBack.resetCountSuccess();
            } else if (notifyString.substring(4).equals(BluetoothHelper.CMD_RESPONSE_ERROR)) {
                callBack.resetCountFailed();
            }
        } else if (update_code.equals(BluetoothHelper.CMD_GET_TIME)) {
            // Every payload character after the code is read as one hex number.
            String time = HexHelper.hexStr2number(notifyString.substring(4));
            callBack.onGetTime(time);
        } else if (update_code.equals(BluetoothHelper.CMD_GET_COUNT_STATE)) {
            String status = notifyString.substring(4);
            callBack.onGetCountState(status);
        } else if (update_code.equals(BluetoothHelper.CMD_GET_STEP)) {
            // Fixed positions: 2 hex digits of status, 14 of start time, 6 of step count, then the
            // end time; a reply shorter than 26 characters throws.
            String status = notifyString.substring(4, 6);
            String startTime = notifyString.substring(6, 20);
            String step = notifyString.substring(20, 26);
            String endTime = notifyString.substring(26);
            callBack.getGetSteps(status, HexHelper.hexStr2Int(step), HexHelper.hexStr2number(startTime), HexHelper.hexStr2number(endTime));
        } else if (update_code.equals(BluetoothHelper.CMD_GET_BATTERY)) {
            // The hex payload is converted to a number string, then to an int by getIntSafely.
            int battery = HexHelper.getIntSafely(HexHelper.hexStr2number(notifyString.substring(4)));
            callBack.onGetBattery(battery);
        } else if (update_code.equals(BluetoothHelper.CMD_GET_VERSION)) {
            String version = HexHelper.hexStr2number(notifyString.substring(4));
            callBack.onGetVersion(version);
        } else if (update_code.equals(BluetoothHelper.CMD_GET_HARDWARE_INFO)) {
            String hardwareInfo = notifyString.substring(4);
            callBack.onGetHardwareInfo(hardwareInfo);
        } else if (update_code.equals(CMD_ENTER_OTA)) {
            // Only the first payload byte is compared, ignoring case, so trailing bytes are
            // tolerated here, unlike the exact matches for the count commands.
            if (notifyString.substring(4, 6).equalsIgnoreCase(CMD_RESPONSE_SUCCESS)) {
                callBack.onEnterOTASuccess();
            } else if (notifyString.substring(4, 6).equalsIgnoreCase(CMD_RESPONSE_ERROR)) {
                callBack.onEnterOTAFailed();
            }
        } else if (update_code.equals(CMD_LIGHT_DEVICE)) {
            if (notifyString.substring(4, 6).equalsIgnoreCase(CMD_RESPONSE_SUCCESS)) {
                callBack.onFindDeviceResult(true);
            } else if (notifyString.substring(4, 6).equalsIgnoreCase(CMD_RESPONSE_ERROR)) {
                callBack.onFindDeviceResult(false);
            }
        } else if (update_code.equals(CMD_POWER_OFF)) {
            if (notifyString.substring(4, 6).equalsIgnoreCase(CMD_RESPONSE_SUCCESS)) {
                callBack.onPowerOffSuccess();
            } else if (notifyString.substring(4, 6).equalsIgnoreCase(CMD_RESPONSE_ERROR)) {
                callBack.onPowerOffFailed();
            }
        }
    }
}
