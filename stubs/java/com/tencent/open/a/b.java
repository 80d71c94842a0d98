// Stand-in for the Tencent open SDK's file tracer config (com.tencent.open.a.b): where and how
// com.tencent.open.a.a writes its log files.
package com.tencent.open.a;

import java.io.File;

public class b {
    final File dir;
    final int bufferSize;
    final String prefix;
    final String datePattern;
    final String suffix;
    final int maxFileSize;
    final int maxFiles;
    final String timePattern;
    final long keepTime;

    public b(File dir, int bufferSize, String prefix, String datePattern, String suffix, int maxFileSize,
             int maxFiles, String timePattern, long keepTime) {
        this.dir = dir;
        this.bufferSize = bufferSize;
        this.prefix = prefix;
        this.datePattern = datePattern;
        this.suffix = suffix;
        this.maxFileSize = maxFileSize;
        this.maxFiles = maxFiles;
        this.timePattern = timePattern;
        this.keepTime = keepTime;
    }
}
