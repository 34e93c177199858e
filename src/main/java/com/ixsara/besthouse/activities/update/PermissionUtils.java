/*
 * Checks and requests external storage access for the update download: only the write permission
 * is checked, while read and write are requested together in one request.
 */
package com.ixsara.besthouse.activities.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 存储卡读写权限：下载要写文件，所以检查写权限（同组，读也随之授予）
 */
public class PermissionUtils {

    public static boolean isGrantSDCardReadPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestSDCardReadPermission(Activity activity, int requestCode) {
        // The answer comes back to the activity's onRequestPermissionsResult with requestCode, and
        // MainActivity passes it on to its fragments.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
}
