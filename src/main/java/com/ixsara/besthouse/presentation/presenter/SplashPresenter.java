/*
 * Picks the first screen: start() posts a single login check to the main looper, then calls
 * exactly one of the view's two navigation methods.
 */
package com.ixsara.besthouse.presentation.presenter;

import android.os.Handler;
import android.os.Looper;

import com.ixsara.besthouse.presentation.viewfeatures.SplashView;

public class SplashPresenter {

    private final SplashView view;

    public SplashPresenter(SplashView view) {
        this.view = view;
    }

    /** 可在任意线程调用，跳转在主线程执行 */
    public void start() {
        // Even when called on the main thread, navigation runs on a later pass of the loop, never
        // inside start() itself.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (view.isUserLogin()) {
                    view.navToHome();
                } else {
                    view.navToLogin();
                }
            }
        });
    }
}
