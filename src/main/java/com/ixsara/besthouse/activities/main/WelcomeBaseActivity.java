/*
 * Base for the splash and guide pages: the window features are requested in onCreate before the
 * superclass call, so these pages open full screen with no title bar.
 */
package com.ixsara.besthouse.activities.main;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 开屏页和引导页的基类：全屏、无标题
 */
public abstract class WelcomeBaseActivity extends HouseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 必须在 super.onCreate 设置布局之前
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
