// Stand-in for the Youzan spiderman SDK's NetWorkUtil: the kind of the active connection from
// ConnectivityManager, STATE_WIFI, STATE_MOBILE (any other connected network) or STATE_NONE.
package com.youzan.spiderman.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
    public static final String STATE_WIFI = "wifi";
    public static final String STATE_MOBILE = "mobile";
    public static final String STATE_NONE = "none";

    public static String getConnectionStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
    }
}
