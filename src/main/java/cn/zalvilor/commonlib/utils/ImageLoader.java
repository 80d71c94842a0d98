package cn.zalvilor.commonlib.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Loads pictures into ImageViews with Glide, and saves a picture to the app's Pictures folder.
 */
public class ImageLoader {
    private static ImageLoader instance = new ImageLoader();

    public interface OnSaveImageListener {
        void onSaveImagePath(String path);
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void showImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void showImage(Context context, String url, int placeholder, ImageView imageView) {
        // The same resource shows while loading and when loading fails.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Shows a picture picked from the device by its file path.
     */
    public void showSelectImage(Context context, String path, int placeholder, ImageView imageView) {
        Glide.with(context).load(new File(path)).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Downloads the picture and copies it into the app's Pictures folder; the listener gets the
     * saved path. Nothing is reported when the download fails.
     */
    public void saveImage(Context context, String url, OnSaveImageListener listener) {
        // Resolved on the calling thread before the download begins.
        final File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                // Named by millisecond time, e.g. 1700000000000.jpg; two saves in the same
                // millisecond share a name and the second replaces the first.
                File out = new File(dir, System.currentTimeMillis() + ".jpg");
                try {
                    // Copies out of Glide's cache rather than keeping the cache file.
                    // java.nio.file is available on Android from API 26.
                    Files.copy(resource.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    // Reached only after the copy succeeds; an IOException is logged and the
                    // listener never hears.
                    listener.onSaveImagePath(out.getAbsolutePath());
                } catch (IOException e) {
                    MLog.e("save image failed", e);
                }
            }
        });
    }
}
