/*
 * Shows at most one non-cancelable progress dialog at a time, and can be called from any thread.
 * Both showWait and dismiss post their work to the main looper, so they run there in call order
 * and are the only code that touches the shared static dialog. A new showWait first closes any
 * dialog that is showing. It then shows nothing unless the context is an Activity that is not
 * finishing.
 */
package com.example.mylibrary.AlertDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 等待框，同一时间只有一个；可在任意线程调用。只在未关闭的 Activity 上显示
 */
public class AlertDialogWait {

    /**
     * Bound to the main looper, so every Runnable below runs on the UI thread whatever thread
     * called showWait or dismiss.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static ProgressDialog dialog;

    public static void showWait(final Context context, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On this early return, dialog still points at the old, already dismissed instance
                // until dismiss sets it to null.
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    return;
                }
                dialog = new ProgressDialog(context);
                dialog.setMessage(message);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    public static void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Cleared even when nothing was showing, so the next showWait always builds a
                // fresh dialog.
                dialog = null;
            }
        });
    }
}
