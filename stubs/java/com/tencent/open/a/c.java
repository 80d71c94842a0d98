// Stand-in for the Tencent open SDK's log settings (com.tencent.open.a.c): the constants f.java
// passes to the file tracer (b), the level check (d.a) and the storage check.
package com.tencent.open.a;

public class c {
    /** Levels written to the file: 2 to 32 (level 1, verbose, goes to logcat only). */
    public static final int b = 2 | 4 | 8 | 16 | 32;
    /** Log file suffix. */
    public static final String c = ".log";
    /** Log directory under external storage or the app's files directory. */
    public static final String d = "tencent/openSDK_LOG";
    /** Time stamp of an entry. */
    public static final String e = "yyyy-MM-dd HH:mm:ss.SSS";
    /** Free bytes external storage must have to hold the logs. */
    public static final long f = 8L * 1024 * 1024;
    /** Log file name prefix. */
    public static final String g = "openSDK.";
    /** Date part of a log file name: one file a day. */
    public static final String h = "yyyy-MM-dd";
    /** Size at which a day's file rolls over to the next one. */
    public static final int i = 1024 * 1024;
    /** Characters buffered before they are written out. */
    public static final int m = 8 * 1024;
    /** Age after which log files are deleted. */
    public static final long n = 7L * 24 * 60 * 60 * 1000;
}
