/*
 * Runs a camera-then-crop flow on one shared instance. init stores the listener, and openCamera
 * creates the photo path and launches the camera. onActivityResult, which the hosting activity
 * must forward, either starts a square crop into a second file or reports the outcome. The photo
 * and crop files sit in the activity's external cache directory and are held in fields between
 * steps, so only one flow runs at a time, and init must come before openCamera.
 */
package cn.zalvilor.jibuqi.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

/**
 * 拍照后裁剪成正方形：openCamera 打开相机，照片返回后打开裁剪，裁剪好的文件通过 onCropSuccess 交回。
 * 页面要把 onActivityResult 转给这里。
 */
public class SimpleRxGalleryFinal {
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_CROP = 1002;
    /**
     * Single shared instance; each init replaces the listener for all later calls.
     */
    private static final SimpleRxGalleryFinal INSTANCE = new SimpleRxGalleryFinal();

    private RxGalleryFinalCropListener listener;
    private File photo;
    private File cropped;

    public static SimpleRxGalleryFinal get() {
        return INSTANCE;
    }

    public SimpleRxGalleryFinal init(RxGalleryFinalCropListener listener) {
        this.listener = listener;
        return this;
    }

    public void openCamera() {
        Activity activity = listener.getSimpleActivity();
        // The timestamp gives each capture its own file.
        photo = new File(activity.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results before init, are ignored, so callers can
        // forward every result here.
        if (listener == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP)) {
            return;
        }
        // Any non-OK result from either step, including backing out of the camera, counts as a
        // cancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.onCropCancel();
        } else if (requestCode == REQUEST_CAMERA) {
            // The crop output sits beside the photo with a crop_ prefix, e.g. camera_123.jpg
            // becomes crop_camera_123.jpg.
            cropped = new File(photo.getParentFile(), "crop_" + photo.getName());
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(Uri.fromFile(photo), "image/*");
            crop.putExtra("crop", "true");
            // aspectX and aspectY of 1 ask the crop screen for a square.
            crop.putExtra("aspectX", 1);
            crop.putExtra("aspectY", 1);
            crop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped));
            try {
                listener.getSimpleActivity().startActivityForResult(crop, REQUEST_CROP);
            } catch (ActivityNotFoundException e) {
                listener.onCropError("没有可用的裁剪程序");
            }
        } else if (cropped.exists()) {
            listener.onCropSuccess(Uri.fromFile(cropped));
        } else {
            listener.onCropError("裁剪失败");
        }
    }

    public interface RxGalleryFinalCropListener {
        @NonNull
        Activity getSimpleActivity();

        void onCropCancel();

        void onCropSuccess(@Nullable Uri uri);

        void onCropError(@NonNull String errorMessage);
    }
}
