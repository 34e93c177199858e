/*
 * Receives WeChat's result intent and hands it to the shared WeChat API, which calls back onResp.
 * On a successful auth response it exchanges the returned code by a GET to the configured
 * access-token endpoint. A reply that contains openid is passed on the main thread to
 * BaseUiListener.onComplete, the same path QQ login uses; every other outcome shows a toast. The
 * activity finishes after each outcome, so it never stays on screen.
 */
package com.example.zona.besthouse.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.example.mylibrary.ToastUtil.ToastUtil;
import com.ixsara.besthouse.activities.login.BaseUiListener;
import com.ixsara.besthouse.config.Config;
import com.ixsara.besthouse.utils.WeChatShareUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.Tencent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 微信授权的回调：用 code 换 openid，之后与 QQ 登录相同（BaseUiListener.onComplete）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 与 BaseUiListener 共用同一个监听 */
    public static class Listenter extends BaseUiListener.Listenter {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as the handler makes the API call onReq or onResp for the incoming intent.
        WeChatShareUtil.getInstance(this).api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A non-OK error code and a response that is not a SendAuth.Resp are both reported as a
        // cancelled login.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK || !(baseResp instanceof SendAuth.Resp)) {
            ToastUtil.showToast(this, "取消登录");
            finish();
            return;
        }
        // Starts from the configured endpoint and adds the query parameters, which HttpUrl
        // encodes; HttpUrl.get throws IllegalArgumentException if that URL is malformed.
        HttpUrl url = HttpUrl.get(Config.weChatAccessToken).newBuilder()
                .addQueryParameter("appid", Config.weChatAppId)
                .addQueryParameter("code", ((SendAuth.Resp) baseResp).code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        // Uses a new client for this single request; its callbacks run on an OkHttp thread, so UI
        // work below goes through ToastUtil or runOnUiThread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showToast(getApplicationContext(), "网络请求失败，请检查！");
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read once; a missing body or text that is not JSON throws and
                    // ends in the catch as a login failure.
                    final JSONObject json = new JSONObject(response.body().string());
                    if (!json.has("openid")) {
                        ToastUtil.showToast(getApplicationContext(), "登录失败");
                    } else {
                        // Posted to the main thread because this callback runs on an OkHttp
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The application context is used because the activity finishes
                                // right after posting this.
                                new BaseUiListener(getApplicationContext(),
                                        Tencent.createInstance(Config.tencentAppId, getApplicationContext())).onComplete(json);
                            }
                        });
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(getApplicationContext(), "登录失败");
                }
                // Reached on every path, including success, where the posted onComplete still runs
                // after finish is requested.
                finish();
            }
        });
    }
}
