/*
 * Lazily creates one WeChat open SDK handle for the app id in Config and registers the app with
 * it; callers use the public api field.
 */
package com.ixsara.besthouse.utils;

import android.content.Context;

import com.ixsara.besthouse.config.Config;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信接口，注册本应用的 appid
 */
public class WeChatShareUtil {

    private static WeChatShareUtil instance;
    public final IWXAPI api;

    private WeChatShareUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context, Config.weChatAppId, true);
        api.registerApp(Config.weChatAppId);
    }

    public static synchronized WeChatShareUtil getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the singleton does not hold on to an
            // activity.
            instance = new WeChatShareUtil(context.getApplicationContext());
        }
        return instance;
    }
}
