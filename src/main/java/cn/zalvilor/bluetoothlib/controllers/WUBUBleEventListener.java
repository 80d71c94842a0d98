/*
 * Receives the decoded device replies from BluetoothHelper.decryptNotify, with success and failure
 * pairs for command acknowledgements and value callbacks for queried data such as time, steps,
 * battery, version and hardware info.
 */
package cn.zalvilor.bluetoothlib.controllers;

public interface WUBUBleEventListener {
    void initTimeSuccess();
    void initTimeFailed();
    void startCountSuccess();
    void startCountFailed();
    void stopCountSuccess();
    void stopCountFailed();
    void resetCountSuccess();
    void resetCountFailed();
    void getNotifySuccessed();
    void getNotifyFailed();
    void onGetTime(String result);
    void onGetCountState(String result);
    /**
     * Receives the status hex, the step count as int, and the start and end times converted from
     * hex.
     */
    void getGetSteps(String result, int steps, String startTime, String endTime);
    void onGetBattery(int batteryCode);
    void onGetVersion(String version);
    void onGetHardwareInfo(String info);
    void onEnterOTAFailed();
    void onEnterOTASuccess();
    void onFindDeviceResult(boolean result);
    void onPowerOffFailed();
    void onPowerOffSuccess();
}
