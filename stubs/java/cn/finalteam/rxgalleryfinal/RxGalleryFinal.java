// Stand-in for RxGalleryFinal's multi-select picker: openGallery() shows no gallery; it picks, as
// if the user ticked them, the preselected pictures and then the other pictures of the device's
// Pictures folder (by name) up to maxSize, and hands them to the subscriber on the main thread.
// radio() picks one picture the same way; with crop() it is cropped as RxGalleryFinalApi.radioResult says.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RxGalleryFinal {
    private int maxSize = 9;
    private final List<MediaBean> selected = new ArrayList<>();
    private RxBusResultDisposable subscriber;
    private boolean radio, crop;

    private RxGalleryFinal() {
    }

    /**
     * The context is ignored here, whereas the library keeps it to start its gallery screen.
     */
    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal();
    }

    public RxGalleryFinal multiple() {
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal radio() {
        radio = true;
        maxSize = 1;
        return this;
    }

    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal selected(List<MediaBean> list) {
        selected.addAll(list);
        return this;
    }

    /**
     * The loader type is ignored here; the library draws its gallery with it.
     */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        List<MediaBean> result = new ArrayList<>(selected);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String name = f.getName().toLowerCase();
                boolean picture = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                if (result.size() < maxSize && picture && !contains(result, f.getAbsolutePath())) {
                    result.add(new MediaBean(f.getAbsolutePath()));
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            subscriber.onNext(radio ? RxGalleryFinalApi.radioResult(result, crop) : new ImageMultipleResultEvent(result));
            subscriber.onComplete();
        });
    }

    private static boolean contains(List<MediaBean> list, String path) {
        for (MediaBean b : list) {
            if (path.equals(b.getOriginalPath())) {
                return true;
            }
        }
        return false;
    }
}
