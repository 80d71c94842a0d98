// Stand-in for the Tiny image compressor's batch-to-file path: on a worker thread each source is
// decoded, scaled so its longer side is at most 1280 px, written as JPEG at quality 76 into the
// temp folder's "tiny" directory, and the callback gets the new paths on the main thread.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();
    private static int count;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public BatchFileCompressor source(String[] paths) {
        return new BatchFileCompressor(paths);
    }

    public static class FileCompressOptions {
    }

    public interface FileBatchCallback {
        void callback(boolean isSuccess, String[] outfile, Throwable t);
    }

    public static class BatchFileCompressor {
        private static final int MAX_SIDE = 1280;
        private static final int QUALITY = 76;
        private final String[] paths;

        BatchFileCompressor(String[] paths) {
            this.paths = paths;
        }

        public BatchFileCompressor batchAsFile() {
            return this;
        }

        /**
         * The options are ignored here, so the longest side is always capped at 1280 px and the
         * quality is always 76, while Tiny applies the options' quality, target size and output
         * file.
         */
        public BatchFileCompressor withOptions(FileCompressOptions options) {
            return this;
        }

        public void batchCompress(FileBatchCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    String[] out = new String[paths.length];
                    for (int i = 0; i < paths.length; i++) {
                        out[i] = compress(paths[i]);
                    }
                    main.post(() -> callback.callback(true, out, null));
                } catch (IOException e) {
                    main.post(() -> callback.callback(false, null, e));
                }
            }).start();
        }

        private String compress(String path) throws IOException {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                throw new IOException("not a picture: " + path);
            }
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            File dir = new File(System.getProperty("java.io.tmpdir"), "tiny");
            dir.mkdirs();
            File file;
            synchronized (Tiny.class) {
                file = new File(dir, "tiny_" + System.currentTimeMillis() + "_" + count++ + ".jpg");
            }
            try (OutputStream os = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            }
            return file.getAbsolutePath();
        }
    }
}
