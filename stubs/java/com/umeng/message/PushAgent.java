// Stand-in for the Umeng push SDK's PushAgent: register hands out one device token made up for
// this run; setting or deleting an alias always succeeds. Answers come on the main thread.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;
    private static final String deviceToken = (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "").substring(0, 44);

    public static PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }

    public String getRegistrationId() {
        return deviceToken;
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMessage(true, "alias set"));
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMessage(true, "alias deleted"));
    }
}
