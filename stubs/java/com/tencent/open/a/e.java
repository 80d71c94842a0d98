// Stand-in for the Tencent open SDK's logcat tracer (com.tencent.open.a.e): e.a passes every entry
// to android.util.Log, levels 1, 2, 4, 8, 16, 32 as VERBOSE to ASSERT.
package com.tencent.open.a;

import android.util.Log;

public class e {
    public static final e a = new e();

    public void b(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        Log.println(Log.VERBOSE + Integer.numberOfTrailingZeros(level), tag,
                tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
    }
}
