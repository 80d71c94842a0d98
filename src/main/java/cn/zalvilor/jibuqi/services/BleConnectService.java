/*
 * Service that reconnects the bound Bluetooth device each time it is started. Each start reads the
 * user, and only when bind_status is 1 does it look up the saved MAC address. It asks the shared
 * BluetoothHelper to connect only if that address is non-empty and the helper is neither connected
 * nor searching. It offers no binding.
 */
package cn.zalvilor.jibuqi.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.App;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;

public class BleConnectService extends Service {
    private static final String TAG = "BleConnectService";

    /**
     * Static, so the helper outlives single service instances; it is set in onCreate and again in
     * onStartCommand if still null.
     */
    private static BluetoothHelper bluetoothHelper;

    public BleConnectService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (bluetoothHelper == null) {
            bluetoothHelper = BluetoothHelper.getInstance();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays empty for a missing user or any bind_status other than 1, which skips the
        // connection attempt below.
        String mac = "";
        UserInfoBean userInfoBean = UserInfoService.getInstance().getUser();
        if (userInfoBean != null && userInfoBean.getBind_status() == 1) {
            mac = SharePreferenceHelper.getInstance().getStringFromSP(App.getInstance().getApplicationContext(), "device_mac", "");
        }
        if (bluetoothHelper == null) {
            bluetoothHelper = BluetoothHelper.getInstance();
        }

        if (!TextUtils.isEmpty(mac)) {
            // Checking both states first keeps a repeated start from launching a second connection
            // while one is active or a scan is running.
            if (!bluetoothHelper.inConnected()) {
                if (!bluetoothHelper.inSearch()) {
                    bluetoothHelper.connectDeviceWithMac(mac);
                }
            }
        }
        return super.onStartCommand(intent, flags, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.d(TAG, "service onDestroy");
    }

    private void showToast(String msg) {
        Toast.makeText(App.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
