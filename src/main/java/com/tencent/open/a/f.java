package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Process-wide logger with a lazily created singleton that can be torn down and rebuilt.
 */
public class f {
    /**
     * Read once outside the lock in a(), so writes here are guarded by the class lock; volatile, so
     * that read sees the instance only once it is fully built.
     */
    public static volatile f instance = null;
    private static boolean versionLinePending = false;
    protected static final b tracerConfig;
    protected a fileTracer = new a(tracerConfig);

    static {
        tracerConfig = new b(c(), c.m, c.g, c.h, c.c, c.i, 10, c.e, c.n);
    }

    /**
     * Double-checked creation; each new instance sets versionLinePending, so the version line is
     * written again after b() resets it.
     */
    public static f a() {
        if (instance == null) {
            synchronized (f.class) {
                if (instance == null) {
                    instance = new f();
                    versionLinePending = true;
                }
            }
        }
        return instance;
    }

    private f() {
    }

    /**
     * Every entry goes to e.a; it goes to fileTracer only when d.a.a accepts the level.
     */
    protected void a(int level, String tag, String msg, Throwable throwable) {
        // Writes the SDK version line once, before the first regular entry
        if (versionLinePending) {
            String header = com.tencent.open.utils.d.b();
            // With an empty header versionLinePending stays true, so the version line is retried on
            // the next call.
            if (!TextUtils.isEmpty(header)) {
                String versionLine = header + " SDK_VERSION:3.2.0.lite";
                // Once d() has released fileTracer, calls return here before anything is logged.
                if (this.fileTracer == null) {
                    return;
                }
                // Level 32 sits above the regular levels 1 to 16 used by the static helpers.
                e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", versionLine, null);
                this.fileTracer.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", versionLine, null);
                versionLinePending = false;
            }
        }
        e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
        if (d.a.a(c.b, level)) {
            if (this.fileTracer == null) {
                return;
            }
            this.fileTracer.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
        }
    }

    /**
     * The static helpers map to levels 1, 2, 4, 8 and 16; the overloads with a Throwable use
     * levels 2 and 16.
     */
    public static final void a(String tag, String msg) {
        a().a(1, tag, msg, null);
    }

    public static final void b(String tag, String msg) {
        a().a(2, tag, msg, null);
    }

    public static final void a(String tag, String msg, Throwable throwable) {
        a().a(2, tag, msg, throwable);
    }

    public static final void c(String tag, String msg) {
        a().a(4, tag, msg, null);
    }

    public static final void d(String tag, String msg) {
        a().a(8, tag, msg, null);
    }

    public static final void e(String tag, String msg) {
        a().a(16, tag, msg, null);
    }

    public static final void b(String tag, String msg, Throwable throwable) {
        a().a(16, tag, msg, throwable);
    }

    /**
     * Releases the writer and clears the singleton under the class lock; the next a() builds a
     * fresh instance.
     */
    public static void b() {
        synchronized (f.class) {
            a().d();
            if (instance != null) {
                instance = null;
            }
        }
    }

    protected static File c() {
        String subPath = c.d;
        boolean useExternal = false;
        d.c storage = d.b.b();
        // External storage is used only when the reported value is strictly greater than c.f;
        // otherwise the directory comes from com.tencent.open.utils.d.c().
        if (storage != null && storage.c() > c.f) {
            useExternal = true;
        }
        return useExternal ? new File(Environment.getExternalStorageDirectory(), subPath) : new File(com.tencent.open.utils.d.c(), subPath);
    }

    /**
     * Calls a() and then b() on fileTracer before dropping it; a second call does nothing.
     */
    protected void d() {
        if (this.fileTracer != null) {
            this.fileTracer.a();
            this.fileTracer.b();
            this.fileTracer = null;
        }
    }
}
