/*
 * Registers this device's push token with the server for a member. A caller first stores the token
 * through setDeviceToken on the shared instance, then calls setPush. setPush sends the member id,
 * the session token read from UserInfoService, the device token and the platform string "android"
 * through the common API. The request runs on the IO scheduler and the result comes back on the
 * main thread; only a successful response has any effect, a log line, and every other outcome is
 * ignored.
 */
package cn.zalvilor.jibuqi.models.push;

import android.text.TextUtils;

import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;
import cn.zalvilor.netlib.api.BaseResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 推送model
 */

public class PushModel {
    public static final String LOGIN_PLATFORM = "android";
    private static PushModel pushModel = null;

    private PushModel() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls, so the
     * device token set on it is seen by every caller.
     */
    public static PushModel getInstance() {
        if (pushModel == null) {
            pushModel = new PushModel();
        }
        return pushModel;
    }

    /**
     * Starts empty, so setPush sends nothing until setDeviceToken has been given a non-empty
     * value.
     */
    private String deviceToken = "";

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPush(String member_id) {
        requestSetPush(member_id, new BaseModelCallback<BaseResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onTokenError() {

            }

            @Override
            public void onResponse(BaseResponse response) {
                // Only a successful response is logged; a server-side failure arrives here too and
                // is dropped silently.
                if (response.isSuccess()) {
                    MLog.e("PushModel", "set Push success", null);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void requestSetPush(String member_id, BaseModelCallback callback) {
        // TextUtils.isEmpty is true for both null and "", so the method returns before any request
        // and the callback is never invoked.
        if (TextUtils.isEmpty(deviceToken)) {
            MLog.e("PushModel", "deviceToken is null ", null);
            return;
        }
        String token = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().commonAPI()
                .setPush(member_id, token, deviceToken, LOGIN_PLATFORM)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }
}
