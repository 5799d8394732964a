/*
 * Checks and requests Android runtime permissions. Checks use the application Context, requests go
 * through the given Activity, and the returned grant codes are read by isAllPermissionsGranted.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.solviro.reader.application.ReaderApplication;

/**
 * 运行时权限
 */
public class PermissionUtils {

    /**
     * 是否缺少这个权限
     */
    public static boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(ReaderApplication.getContext(), permission)
                == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 是否缺少其中任何一个权限
     */
    public static boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            // Stops at the first missing permission; an empty list returns false.
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // Results arrive in the Activity's onRequestPermissionsResult with the same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean isAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            // An empty results array, which Android passes when the request is interrupted, counts
            // as all granted.
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
