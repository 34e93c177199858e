/*
 * Runtime permission helper: requestPermissionsResult either reports success at once or starts a
 * system request and keeps the listener and request code in static fields. The activity must
 * forward its result to onRequestPermissionsResult, which matches the code, clears the listener
 * and reports granted or denied. After a refusal, showTipsDialog offers a jump to the app's
 * settings page.
 */
package com.ixsara.besthouse.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：都已授予时直接回调，否则申请，结果由 HouseActivity.onRequestPermissionsResult 交回
 */
public class MPermissionUtils {

    /**
     * Only one pending request is held: a second request made before the first result arrives
     * replaces the first listener, which then never hears back.
     */
    private static OnPermissionListener listener;
    private static int code;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                OnPermissionListener onPermissionListener) {
        // If any single permission is missing, the whole array is requested again; an empty array
        // counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                listener = onPermissionListener;
                code = requestCode;
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        onPermissionListener.onPermissionGranted();
    }

    /** 只回答自己保存的那次申请；别的 requestCode 的结果不动 */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (listener == null || requestCode != code) {
            return;
        }
        OnPermissionListener l = listener;
        // Cleared before calling out, so a listener that starts a new request from its own
        // callback is not wiped afterwards.
        listener = null;
        // 申请被打断时 grantResults 为空，算作拒绝
        if (grantResults.length == 0) {
            l.onPermissionDenied();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                l.onPermissionDenied();
                return;
            }
        }
        l.onPermissionGranted();
    }

    /** 可在任意线程调用（申请被打断的结果可能来自网络线程），提示框在主线程显示 */
    public static void showTipsDialog(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle("提示信息")
                        .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请点击【确定】按钮前往设置中心进行权限授权。")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package: Uri makes the settings screen open on this app's
                                // own details page.
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(intent);
                            }
                        }).show();
            }
        });
    }
}
