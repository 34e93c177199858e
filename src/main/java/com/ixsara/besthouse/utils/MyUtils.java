/*
 * Helpers for the verification-code request. getSign builds the request signature from sorted
 * fields, and matchNumber checks the phone format. getCode signs appid and phone number, posts
 * both with the signature, toasts the server's info, and on status "y" turns the button into a
 * 60-second countdown.
 */
package com.ixsara.besthouse.utils;

import android.app.Activity;
import android.support.v4.util.SimpleArrayMap;

import com.example.mylibrary.Http.HttpOK;
import com.example.mylibrary.Json.JsonUtils;
import com.example.mylibrary.ToastUtil.ToastUtil;
import com.ixsara.besthouse.config.Config;
import com.ixsara.besthouse.view.WelcomeSkipButton;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class MyUtils {

    /**
     * 签名：字段按键名升序拼成 key=value，以 & 连接，再接上签名密钥，取 MD5 的十六进制小写。
     * 值为 null 时按 "" 计。
     */
    public static String getSign(HashMap<String, String> hashMap) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy orders keys by String.compareTo, so {phoneNumber, appid} becomes
        // appid=…&phoneNumber=…; a null key makes the copy throw NullPointerException.
        for (Map.Entry<String, String> e : new TreeMap<>(hashMap).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        // The key is appended right after the last value, with no separator.
        sb.append(Config.signKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                // Formatter treats a negative byte as unsigned, so -1 gives ff and 10 gives 0a;
                // the 16-byte digest always yields 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 大陆手机号：11 位，1 开头，第二位 3-9 */
    public static boolean matchNumber(String number) {
        // matches() needs the whole string to fit, so a 10-digit number or one starting with 12
        // fails.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /** 获取验证码，成功后按钮倒计时 60 秒 */
    public static void getCode(String number, final WelcomeSkipButton button, final Activity activity) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appid", Config.appid);
        hashMap.put("phoneNumber", number);
        // Only appid and phoneNumber are signed; the sign itself is added to the posted map
        // afterwards.
        String sign = getSign(hashMap);
        SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
        map.put("appid", Config.appid);
        map.put("phoneNumber", number);
        map.put("sign", sign);
        HttpOK.postHttpMap(Config.getCode, new HttpOK.HttpOkCallback() {
            @Override
            public void setHeader(Request.Builder builder) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showToast(activity, "网络请求失败，请检查！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final JSONObject json = JsonUtils.toJsonObject(response.body().string());
                    ToastUtil.showToast(activity, json.optString("info"));
                    if ("y".equals(json.optString("status"))) {
                        // Button changes go through runOnUiThread so they run on the main thread,
                        // whatever thread delivers the response.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                button.setEnabled(false);
                                button.setOnchangeTimerTask(new WelcomeSkipButton.OnchangeTimerTask() {
                                    @Override
                                    public void changeTime(int time) {
                                        button.setText("重新获取(" + time + ")");
                                    }

                                    @Override
                                    public void onFinish() {
                                        button.setText("获取验证码");
                                        button.setEnabled(true);
                                    }
                                });
                                // With 60, the button shows the retry text with 60 at once, counts
                                // down to 1 one second apart, and is re-enabled when the tick
                                // after 1 calls onFinish.
                                button.startTimerTask(60);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Reached when the body can't be read or parsed as JSON; the HTTP status code
                    // is shown instead.
                    ToastUtil.showToast(activity, "服务器响应" + response.code());
                }
            }
        }, map);
    }
}
