/*
 * Callbacks a splash screen implements so the presenter can read the login state and move on.
 */
package com.ixsara.besthouse.presentation.viewfeatures;

/**
 * 登录 IM 前的跳转
 */
public interface SplashView {
    void navToHome();

    void navToLogin();

    boolean isUserLogin();
}
