package cn.zalvilor.commonlib.controllers;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no Context of its own. init must run first.
 */
public class AppHelper {
    /**
     * Created eagerly, so getInstance never returns null, though the context may be.
     */
    private static AppHelper instance = new AppHelper();
    private Context mContext;

    public static AppHelper getInstance() {
        return instance;
    }

    public static void init(Application application) {
        instance.mContext = application;
    }

    /**
     * Null until App.onCreate has called init.
     */
    public Context getmContext() {
        return mContext;
    }
}
