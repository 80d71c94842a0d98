/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package cn.zalvilor.jibuqi.utils;

import android.widget.Toast;

import cn.zalvilor.jibuqi.App;

/**
 * 不依赖页面的短提示
 */
public class ToastUtil {
    public static void showToast(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
