// Stand-in for the Youzan spiderman SDK's cache locations (CachePaths): everything lives under
// the running app's cache directory in "spiderman".
package com.youzan.spiderman.cache;

import android.app.ActivityThread;

import java.io.File;

public class CachePaths {

    private static File root() {
        return new File(ActivityThread.currentApplication().getCacheDir(), "spiderman");
    }

    public static String getHtmlFilePath() {
        return new File(root(), "html/content.html").getPath();
    }

    public static File getIndexFile(String name) {
        return new File(root(), "index/" + name);
    }
}
