// Stand-in for the Tencent open SDK's file tracer (com.tencent.open.a.a): buffers entries and
// appends them to a file a day in the log directory (prefix + date + "." + part + suffix), rolling
// to the next part at the size limit and deleting old files. a() writes the buffer out, b() closes
// the file.
package com.tencent.open.a;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class a {
    private final b config;
    private final StringBuilder buffer = new StringBuilder();
    private File file;
    private Writer writer;

    public a(b config) {
        this.config = config;
    }

    public synchronized void b(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        buffer.append(new SimpleDateFormat(config.timePattern, Locale.US).format(new Date(time)))
                .append(' ').append("VDIWEA".charAt(Integer.numberOfTrailingZeros(level)))
                .append('/').append(tag).append('(').append(thread.getName()).append("): ").append(msg).append('\n');
        if (tr != null) {
            buffer.append(Log.getStackTraceString(tr));
        }
        if (buffer.length() >= config.bufferSize) {
            a();
        }
    }

    public synchronized void a() {
        if (buffer.length() == 0) {
            return;
        }
        try {
            File target = target();
            if (!target.equals(file)) {
                b();
                clean();
                writer = new OutputStreamWriter(new FileOutputStream(target, true), StandardCharsets.UTF_8);
                file = target;
            }
            writer.write(buffer.toString());
            writer.flush();
        } catch (IOException e) {
            Log.e("openSDK_LOG", "log write failed", e);
        }
        buffer.setLength(0);
    }

    public synchronized void b() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
            file = null;
        }
    }

    private File target() {
        config.dir.mkdirs();
        String day = config.prefix + new SimpleDateFormat(config.datePattern, Locale.US).format(new Date()) + ".";
        for (int part = 0; ; part++) {
            File f = new File(config.dir, day + part + config.suffix);
            if (f.length() < config.maxFileSize) {
                return f;
            }
        }
    }

    private void clean() {
        File[] all = config.dir.listFiles((dir, name) -> name.startsWith(config.prefix) && name.endsWith(config.suffix));
        List<File> logs = new ArrayList<>(Arrays.asList(all));
        logs.sort(Comparator.comparingLong(File::lastModified));
        long oldest = System.currentTimeMillis() - config.keepTime;
        // Keeps room for the file about to be opened.
        for (int k = 0; k < logs.size(); k++) {
            File f = logs.get(k);
            if (f.lastModified() < oldest || logs.size() - k >= config.maxFiles) {
                f.delete();
            }
        }
    }
}
