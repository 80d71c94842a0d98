package cn.zalvilor.jibuqi.greendao;

import android.content.Context;

/**
 * Opens the app database once (from App) and hands out its session.
 */
public class DbCore {
    public static final String DB_NAME = "jibuqi.db";
    /**
     * Null until init has run, so getDaoSession must not be called before App starts it.
     */
    private static DaoSession daoSession;

    public static void init(Context context) {
        // The application context is used so the helper never holds on to an activity.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
