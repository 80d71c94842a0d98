// Stand-in for the Tencent open SDK's app info helper (com.tencent.open.utils.d): b() is the
// header of the log's version line (package and version name of the running app, empty before the
// app exists), c() the app's own files directory.
package com.tencent.open.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;

import java.io.File;

public class d {

    public static String b() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return "";
        }
        try {
            return app.getPackageName() + " APP_VERSION:"
                    + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static File c() {
        return ActivityThread.currentApplication().getFilesDir();
    }
}
