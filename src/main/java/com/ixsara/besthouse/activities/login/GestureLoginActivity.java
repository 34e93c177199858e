/*
 * Gesture unlock: a drawing equal to the saved gesture calls loadUser, which posts the saved
 * user_id with a signature to Config.savaData behind a wait dialog. On status "y" the returned
 * user data is stored in SaveCommand, SharedPreferences, Config and UserInfo. SplashPresenter then
 * starts with this activity as its view; navToHome and navToLogin here both log in to IM. The
 * TIMCallBack result either opens MainActivity or clears the pad for another try. Every failure
 * path clears the pad.
 */
package com.ixsara.besthouse.activities.login;

import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import com.example.mylibrary.AlertDialog.AlertDialogWait;
import com.example.mylibrary.Http.HttpOK;
import com.example.mylibrary.Json.JsonUtils;
import com.example.mylibrary.ToastUtil.ToastUtil;
import com.example.mylibrary.ViewUtil.ShareUtil;
import com.ixsara.besthouse.activities.main.MainActivity;
import com.ixsara.besthouse.bean.SaveCommand;
import com.ixsara.besthouse.bean.user.ResultCode;
import com.ixsara.besthouse.config.Config;
import com.ixsara.besthouse.model.UserInfo;
import com.ixsara.besthouse.presentation.business.LoginBusiness;
import com.ixsara.besthouse.presentation.event.MessageEvent;
import com.ixsara.besthouse.presentation.presenter.SplashPresenter;
import com.ixsara.besthouse.presentation.viewfeatures.SplashView;
import com.ixsara.besthouse.utils.MyUtils;
import com.ixsara.besthouse.utils.PushUtil;
import com.ixsara.besthouse.view.GestureLockView;
import com.tencent.imsdk.TIMCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import tencent.tls.platform.TLSLoginHelper;

/**
 * 手势密码登录：与保存的手势一致时，按保存的 user_id 重新取用户资料并登录 IM，再进入首页（与设置手势同一布局）
 */
public class GestureLoginActivity extends FirstSetGestureActivity implements SplashView, TIMCallBack {

    /**
     * Set only after a successful reply; isUserLogin dereferences it, so it must not be called
     * before then.
     */
    private TLSLoginHelper loginHelper;

    /**
     * Only the texts differ from the parent; the two-step setup state is not used here.
     */
    @Override
    public void init() {
        gesture_title.setText("手势密码登录");
        gesture_msg.setText("请绘制手势密码");
    }

    @Override
    public void initWidget() {
        gesture_lock.setOnGestureListener(new GestureLockView.OnGestureListener() {
            @Override
            public void onGesture(String gesture) {
                // The file is read on each attempt; if no gesture was saved, map.get returns null
                // and no drawing matches.
                Map<String, ?> map = ShareUtil.GetDataAll(context, GESTURE_KEY);
                if (gesture.equals(map.get(GESTURE_KEY))) {
                    loadUser();
                } else {
                    gesture_msg.setText("手势密码错误，请重新绘制");
                    gesture_lock.clear();
                }
            }
        });
    }

    /** 与绑定登录相同：savaData 取回用户资料（带新的 userSig），保存后登录 IM */
    private void loadUser() {
        // Joining with "" turns a missing user_id into the text "null" instead of throwing.
        String userId = "" + ShareUtil.GetDataAll(context, "user").get("user_id");
        // Both maps are filled with the same four values, so the form sends exactly the signed
        // fields plus sign.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("appid", Config.appid);
        hashMap.put("device_sn", Config.szImei);
        hashMap.put("type", "1");
        hashMap.put("user_id", userId);
        String sign = MyUtils.getSign(hashMap);
        SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
        map.put("appid", Config.appid);
        map.put("device_sn", Config.szImei);
        map.put("type", "1");
        map.put("user_id", userId);
        map.put("sign", sign);
        // AlertDialogWait shows it on the main thread; every callback below dismisses it first.
        AlertDialogWait.showWait(context, "加载中...");
        HttpOK.postHttpMap(Config.savaData, new HttpOK.HttpOkCallback() {
            @Override
            public void setHeader(Request.Builder builder) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread; ToastUtil and clearGesture move their work to the main
                // thread themselves.
                AlertDialogWait.dismiss();
                ToastUtil.showToast(context, "网络请求失败，请检查！");
                clearGesture();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AlertDialogWait.dismiss();
                // A reply other than 200 is reported with its status code and never parsed.
                if (response.code() == 200) {
                    ResultCode resultCode = JsonUtils.toObject(response.body().string(), ResultCode.class);
                    // Only status "y" counts as success; any other status shows the server's info
                    // text.
                    if (resultCode.getStatus().equals("y")) {
                        ResultCode.Data data = resultCode.getData();
                        SaveCommand.setUserData(data);
                        SaveCommand.setBankCommandList(data.getBank());
                        SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
                        // Stored as text under "user" so the next gesture login can read user_id
                        // back with the same key.
                        map.put("user_id", data.getUser_id() + "");
                        map.put("phone", data.getPhone());
                        map.put("avatar", data.getAvatar());
                        map.put("userSig", data.getUserSig());
                        ShareUtil.SaveData(context, "user", map);
                        Config.user_id = data.getUser_id();
                        Config.phone = data.getPhone() + "";
                        Config.userSig = data.getUserSig();
                        // UserInfo supplies the id and userSig that navToHome passes to loginIm;
                        // note that the id set here is the phone number, not user_id.
                        UserInfo.getInstance().setId(data.getPhone());
                        UserInfo.getInstance().setUserSig(data.getUserSig());
                        // Created before SplashPresenter starts, because isUserLogin calls
                        // needLogin on it.
                        loginHelper = TLSLoginHelper.getInstance().init(getApplicationContext(), 1400096770, 792, "1.0");
                        new SplashPresenter(GestureLoginActivity.this).start();
                    } else {
                        ToastUtil.showToast(context, resultCode.getInfo());
                        clearGesture();
                    }
                } else {
                    ToastUtil.showToast(context, "服务器响应" + response.code());
                    clearGesture();
                }
            }
        }, map);
    }

    @Override
    public void navToHome() {
        // Logs in to IM with the id and userSig stored in loadUser; onSuccess or onError of this
        // class receives the result.
        LoginBusiness.loginIm(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), this);
    }

    @Override
    public void navToLogin() {
        // Handled the same as navToHome, so either branch ends in an IM login.
        navToHome();
    }

    @Override
    public boolean isUserLogin() {
        // Returns TLSLoginHelper.needLogin for the stored id unchanged.
        return loginHelper.needLogin(UserInfo.getInstance().getId());
    }

    @Override
    public void onError(int code, String error) {
        // An IM login failure is only logged and the pad cleared; no toast is shown.
        Log.e("onError", "login error : code " + code + " " + error);
        clearGesture();
    }

    /** 登录失败后可以重新绘制；回调在网络线程，回到主线程清掉手势 */
    private void clearGesture() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gesture_lock.clear();
            }
        });
    }

    @Override
    public void onSuccess() {
        // Sets up the push and message singletons before opening MainActivity; finish then removes
        // this screen from the back stack.
        PushUtil.getInstance();
        MessageEvent.getInstance();
        activityTo(MainActivity.class);
        finish();
    }
}
