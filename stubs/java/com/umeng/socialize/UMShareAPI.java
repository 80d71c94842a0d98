// Stand-in for the Umeng share SDK's UMShareAPI (third-party login). No Weixin or QQ app exists
// here: a login succeeds only for a platform a test or Start has given an account with
// setAccount, and fails otherwise. Results come on the main thread, as from the real SDK.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The account the platform's app is signed in with. */
    public static void setAccount(SHARE_MEDIA platform, String uid, String name, String iconurl) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", name);
        data.put("iconurl", iconurl);
        accounts.put(platform, data);
    }

    public static void clearAccounts() {
        accounts.clear();
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = accounts.get(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (data == null) {
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用"));
            } else {
                listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(data));
            }
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
        });
    }

    /** No platform app is ever opened, so no result comes back to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
