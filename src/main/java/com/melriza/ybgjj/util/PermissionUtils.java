/*
 * Requests one runtime permission at a time, picking it from a fixed table by request code. If it
 * is already granted, or the device runs below API 23, the callback fires at once. Otherwise the
 * system dialog appears, and the activity must pass its onRequestPermissionsResult arguments to
 * requestPermissionsResult, which calls back on a grant and shows a toast on a refusal.
 */
package com.melriza.ybgjj.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：请求码即下表的下标（3 = 拨打电话，6 = 粗略定位）；已授予或授予后回调 PermissionGrant。
 */
public class PermissionUtils {

    /**
     * Order matters: the indices 0–6 are the request codes, so new entries belong at the end.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        // A code outside 0–6 throws ArrayIndexOutOfBoundsException.
        String permission = PERMISSIONS[requestCode];
        // Below API 23 permissions are granted at install, so the callback runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            // The answer comes to the activity's onRequestPermissionsResult with this same code.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        // Only one permission is asked for, so only the first result matters; an empty result, as
        // when the request is interrupted, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            Toaster.show("未获得所需权限，请在设置中开启");
        }
    }
}
