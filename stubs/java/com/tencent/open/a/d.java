// Stand-in for the Tencent open SDK's log checks (com.tencent.open.a.d): d.a.a tests a level
// against a level mask, d.b.b() reports the free space of mounted external storage (null when it
// is not mounted).
package com.tencent.open.a;

import android.os.Environment;

public class d {

    public static class a {
        public static boolean a(int mask, int level) {
            return (mask & level) == level;
        }
    }

    public static class b {
        public static c b() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            return new c(Environment.getExternalStorageDirectory().getUsableSpace());
        }
    }

    public static class c {
        private final long free;

        c(long free) {
            this.free = free;
        }

        public long c() {
            return free;
        }
    }
}
