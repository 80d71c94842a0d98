package cn.zalvilor.commonlib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns true when the permissions are already granted; otherwise asks for the missing ones with
 * the given request code (the answer reaches the Activity's onRequestPermissionsResult) and
 * returns false.
 */
public class PermissionUtils {

    /**
     * What a BLE scan needs: location, and from Android 12 the Bluetooth scan/connect permissions.
     */
    public static boolean checkLoaction(Activity activity, int code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return check(activity, code, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return check(activity, code, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Camera and picture storage (Android 13 replaced the storage permissions by READ_MEDIA_IMAGES).
     */
    public static boolean checkCameraAndGallery(Activity activity, int code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return check(activity, code, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        }
        return check(activity, code, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * An empty permission list returns true without asking.
     */
    private static boolean check(Activity activity, int code, String... permissions) {
        List<String> missing = new ArrayList<>();
        // Only the missing permissions are requested, so the system dialog lists just those.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The answer comes later. Because this returns false at once, the caller has to resume its
        // action from onRequestPermissionsResult.
        activity.requestPermissions(missing.toArray(new String[0]), code);
        return false;
    }
}
