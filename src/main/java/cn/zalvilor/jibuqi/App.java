package cn.zalvilor.jibuqi;

import android.app.Application;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.commonlib.controllers.AppHelper;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.greendao.DbCore;
import cn.zalvilor.jibuqi.models.push.PushModel;
import cn.zalvilor.netlib.api.RetrofitClient;
import cn.zalvilor.sharelib.controllers.ShareHelper;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Sets up the libraries before any screen runs: context holder, Bluetooth, Umeng share and push,
 * the database and the HTTP client of okhttputils.
 */
public class App extends Application {
    private static App instance;

    /**
     * Null until onCreate runs.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // This has to come first, because every getInstance call elsewhere depends on it.
        super.onCreate();
        instance = this;
        AppHelper.init(this);
        BluetoothHelper.init(this);
        ShareHelper.init(this);
        DbCore.init(this);
        // The device token arrives asynchronously; PushModel.setPush does nothing until then.
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                PushModel.getInstance().setDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // Both strings are logged as received. With no token, PushModel.setPush keeps
                // doing nothing for this process.
                MLog.e("push register failed : " + s + " | " + s1, null);
            }
        });
        // One client for Retrofit and okhttputils, so both follow the api.server setting.
        OkHttpUtils.initClient(RetrofitClient.getInstance().getClient());
    }
}
