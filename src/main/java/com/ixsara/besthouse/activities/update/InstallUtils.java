/*
 * Downloads an update apk over HTTP to a file and hands it to the system installer, with a check
 * on the permission to install unknown apps before the install. with, setApkUrl, setApkPath and
 * setCallBack feed startDownload, which runs the request on OkHttp's own threads and posts every
 * callback to the main looper. The download flag, the download callback and the pending permission
 * callback are static, so they outlive the builder. openInstallPermissionSetting needs the
 * activity's result to come back through onActivityResult to finish.
 */
package com.ixsara.besthouse.activities.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本 apk 并交给系统安装；回调都在主线程
 */
public class InstallUtils {

    /**
     * Must match the authority of this app's FileProvider, or getUriForFile throws and installAPK
     * reports onFail.
     */
    private static final String AUTHORITY = "com.example.zona.besthouse.fileprovider";
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so each callback posted from the network thread runs on the UI
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set at the start of startDownload and cleared just before onComplete is posted or inside
     * fail.
     */
    private static boolean downloading;
    //正在下载的回调，setDownloadCallBack 可替换
    private static DownloadCallBack downloadCallBack;
    private static final int INSTALL_PERMISSION_REQUEST = 10086;
    //等设置页返回的授权回调
    private static InstallPermissionCallBack installPermissionCallBack;

    private String apkUrl;
    private String apkPath;

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);

        void cancle();
    }

    public interface InstallPermissionCallBack {
        void onGranted();

        void onDenied();
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils();
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public InstallUtils setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    /**
     * Writes the static callback, so it replaces whatever an earlier builder or
     * setDownloadCallBack set.
     */
    public InstallUtils setCallBack(DownloadCallBack callBack) {
        downloadCallBack = callBack;
        return this;
    }

    public static boolean isDownloading() {
        return downloading;
    }

    public static void setDownloadCallBack(DownloadCallBack callBack) {
        downloadCallBack = callBack;
    }

    public void startDownload() {
        // Copied to a final local so the network callbacks write to and report the path this call
        // started with.
        final String path = apkPath;
        downloading = true;
        // Posted rather than called, so onStart runs on the main thread and, the handler being
        // first in first out, ahead of the progress and result posts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadCallBack != null) downloadCallBack.onStart();
            }
        });
        Request request;
        // Request.Builder.url throws on a null or malformed url; catching it sends the error
        // through fail, so the flag is cleared and onFail fires.
        try {
            request = new Request.Builder().url(apkUrl).build();
        } catch (Exception e) {
            fail(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status outside 200 to 299 becomes an IOException and takes the same path
                    // as a network error; a 404 gives the message 服务器响应404.
                    if (!response.isSuccessful()) {
                        throw new IOException("服务器响应" + response.code());
                    }
                    File file = new File(path);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("无法创建目录 " + parent);
                    }
                    final long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // Each read returns at most 8192 bytes, so a 20000-byte body posts
                        // onLoading at least three times, for example with 8192, 16384 and 20000.
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            // A fresh final copy for each chunk, because the runnable runs later,
                            // after current has moved on.
                            final long loaded = current;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (downloadCallBack != null) downloadCallBack.onLoading(total, loaded);
                                }
                            });
                        }
                    } finally {
                        out.close();
                    }
                    // Cleared before onComplete is posted, so isDownloading already returns false
                    // when the callback runs.
                    downloading = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadCallBack != null) downloadCallBack.onComplete(path);
                        }
                    });
                } catch (Exception e) {
                    fail(e);
                } finally {
                    // Closing the response also closes the body stream in, on success and on
                    // failure alike.
                    response.close();
                }
            }
        });
    }

    private static void fail(final Exception e) {
        downloading = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadCallBack != null) downloadCallBack.onFail(e);
            }
        });
    }

    /** Android 8 起要有"安装未知应用"的授权，之前都算已授权 */
    public static void checkInstallPermission(Activity activity, InstallPermissionCallBack callBack) {
        // canRequestPackageInstalls exists only from API 26, so the version test must come first;
        // || stops there on older devices and reports granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || activity.getPackageManager().canRequestPackageInstalls()) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    /** 打开本应用的"安装未知应用"设置页，用户返回时（onActivityResult）按那时的授权状态回调 */
    public static void openInstallPermissionSetting(Activity activity, InstallPermissionCallBack callBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.getPackageName())), INSTALL_PERMISSION_REQUEST);
                // Stored only after the launch succeeded, so a device without this settings screen
                // leaves no pending callback behind.
                installPermissionCallBack = callBack;
            } catch (ActivityNotFoundException e) {
                callBack.onDenied();
            }
            return;
        }
        checkInstallPermission(activity, callBack);
    }

    /** 由 HouseActivity.onActivityResult 交回：从设置页返回 */
    public static void onActivityResult(Activity activity, int requestCode) {
        if (requestCode == INSTALL_PERMISSION_REQUEST && installPermissionCallBack != null) {
            // Cleared before the check, so a second result with the same request code cannot run
            // the callback again.
            InstallPermissionCallBack callBack = installPermissionCallBack;
            installPermissionCallBack = null;
            checkInstallPermission(activity, callBack);
        }
    }

    public static void installAPK(Activity activity, String path, InstallCallBack callBack) {
        try {
            Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            // onSuccess means only that the installer screen was started, not that the install
            // finished.
            callBack.onSuccess();
        } catch (Exception e) {
            callBack.onFail(e);
        }
    }
}
