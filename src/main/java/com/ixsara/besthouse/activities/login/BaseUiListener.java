/*
 * Completes a third-party login and turns it into an app session plus an IM login. It acts as the
 * login SDK's IUiListener, as a SplashView and as a TIMCallBack. onComplete stores the openid and
 * token on the Tencent instance and asks the auth endpoint about that openid. When auth answers
 * "y", it posts a signed request to Config.savaData and caches the returned user in SaveCommand,
 * the "user" share store, Config statics and UserInfo. It then starts a SplashPresenter, whose
 * navigation callbacks log into IM through LoginBusiness with this object as the callback. The
 * static Listenter reports the outcome with the openid.
 */
package com.ixsara.besthouse.activities.login;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;
import android.widget.Toast;

import com.example.mylibrary.AlertDialog.AlertDialogWait;
import com.example.mylibrary.Http.HttpOK;
import com.example.mylibrary.Json.JsonUtils;
import com.example.mylibrary.ToastUtil.ToastUtil;
import com.example.mylibrary.ViewUtil.ShareUtil;
import com.ixsara.besthouse.bean.AuthBean;
import com.ixsara.besthouse.bean.ChatLoginResultListenter;
import com.ixsara.besthouse.bean.SaveCommand;
import com.ixsara.besthouse.bean.user.ResultCode;
import com.ixsara.besthouse.config.Config;
import com.ixsara.besthouse.model.UserInfo;
import com.ixsara.besthouse.net.CommonServiceFactory;
import com.ixsara.besthouse.presentation.business.LoginBusiness;
import com.ixsara.besthouse.presentation.event.MessageEvent;
import com.ixsara.besthouse.presentation.presenter.SplashPresenter;
import com.ixsara.besthouse.presentation.viewfeatures.SplashView;
import com.ixsara.besthouse.utils.MyUtils;
import com.ixsara.besthouse.utils.PushUtil;
import com.rent.zona.commponent.base.BaseActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendAllowType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tencent.tls.platform.TLSLoginHelper;

public class BaseUiListener extends BaseActivity implements IUiListener, SplashView, TIMCallBack {

    private Context context;
    private Tencent mTencent;
    private String openId;
    private String szImei;
    private TLSLoginHelper loginHelper;

    public BaseUiListener() {
    }

    /**
     * context is used for toasts, the wait dialog, ShareUtil and TLS init, and mTencent is used in
     * onComplete, so callers must use this constructor; the no-argument one leaves both null.
     */
    public BaseUiListener(Context context, Tencent mTencent) {
        this.context = context;
        this.mTencent = mTencent;
    }

    @Override
    public void onComplete(final Object json) {
        Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();

        try {
            // The cast needs a JSONObject carrying openid, access_token and expires_in. A missing
            // key throws JSONException, which is only printed at the end of this method, after the
            // success toast has already shown.
            openId = ((JSONObject) json).getString("openid");
            mTencent.setOpenId(openId);
            mTencent.setAccessToken(((JSONObject) json).getString("access_token"), ((JSONObject) json).getString("expires_in"));

            // The first lambda handles the parsed auth result and the second handles request
            // errors; only status "y" continues to the save step.
            sendRequest(CommonServiceFactory.getInstance().commonService().auth(openId, "1"), (r) -> {
                Log.e("WXEntryActivity", r.status);
                Log.e("WXEntryActivity", r.msg);
                if (r.status.equals("y")) {
                    AuthBean bean = (AuthBean) r.data;
                    Log.e("WXEntryActivity", bean.getUser_id() + "");
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("appid", Config.appid);
                    hashMap.put("device_sn", Config.szImei);
                    hashMap.put("type", "1");
                    hashMap.put("user_id", bean.getUser_id() + "");
                    // The sign covers exactly the four fields put above, so sign itself is not
                    // part of what is signed; the map sent below repeats those four and adds sign.
                    String sign = MyUtils.getSign(hashMap);

                    SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
                    map.put("appid", Config.appid);
                    map.put("device_sn", Config.szImei);
                    map.put("type", "1");
                    map.put("user_id", bean.getUser_id() + "");
                    map.put("sign", sign);

                    // The wait dialog is dismissed at the top of both onFailure and onResponse, so
                    // every outcome closes it.
                    AlertDialogWait.showWait(context, "加载中...");
                    HttpOK.postHttpMap(Config.savaData, new HttpOK.HttpOkCallback() {
                        @Override
                        public void setHeader(Request.Builder builder) {
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            AlertDialogWait.dismiss();
                            BaseUiListener.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(context, "网络请求失败，请检查！");
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            AlertDialogWait.dismiss();
                            // Only an HTTP 200 body is parsed; any other code just shows the
                            // numeric status, for example "服务器响应500".
                            if (response.code() == 200) {
                                try {
                                    String json = response.body().string();
                                    ResultCode resultCode = JsonUtils.toObject(json, ResultCode.class);
                                    // A status other than "y" ends here silently, with the dialog
                                    // already gone and no listener notified.
                                    if (resultCode.getStatus().equals("y")) {
                                        ResultCode.Data data = resultCode.getData();
                                        SaveCommand.setUserData(data);
                                        SaveCommand.setBankCommandList(data.getBank());
                                        SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
                                        map.put("user_id", data.getUser_id() + "");
                                        map.put("phone", data.getPhone());
                                        map.put("avatar", data.getAvatar());
                                        map.put("userSig", data.getUserSig());
                                        // The same four fields go into the "user" store, so a
                                        // later launch can read them without this request.
                                        ShareUtil.SaveData(context, "user", map);

                                        /**
                                         * 公用变量数据
                                         */
                                        Config.user_id = data.getUser_id();
                                        Config.phone = data.getPhone() + "";
                                        Config.userSig = data.getUserSig();

                                        // The presenter is built only after UserInfo holds the
                                        // phone and userSig that navToHome reads. It also follows
                                        // loginHelper's init, which isUserLogin reads.
                                        presenter = new SplashPresenter(BaseUiListener.this);
                                        loginHelper = TLSLoginHelper.getInstance().init(context, 1400096770L, 792, "1.0");

                                        UserInfo.getInstance().setId(data.getPhone());
                                        UserInfo.getInstance().setUserSig(data.getUserSig());

                                        presenter.start();
                                        // Success is signalled with the openid only after all
                                        // caching above has finished.
                                        Listenter.sendListenter(true, openId);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast(context, "网络请求失败，请检查！");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast(context, "数据异常，请重试！");
                                }
                            } else {
                                BaseUiListener.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(context, "服务器响应" + response.code());
                                    }
                                });
                            }
                        }
                    }, map);
                }
                Log.e("WXEntryActivity", r.msg);

            }, (e) -> {
                // An auth error is reported as false only when its message contains "暂无绑定"; every
                // other error is ignored. getMessage must not be null here.
                if (e.getMessage().contains("暂无绑定")) {
                    Listenter.sendListenter(false, openId);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, "取消登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navToHome() {
        // The phone number serves as the IM id. Passing this as the callback routes the result to
        // onSuccess or onError below.
        LoginBusiness.loginIm(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), this);
    }

    @Override
    public void navToLogin() {
        // Both navigation paths end in the same IM login.
        navToHome();
    }

    @Override
    public boolean isUserLogin() {
        // loginHelper is assigned only in the save-response handler, so this depends on that step
        // having run.
        return loginHelper.needLogin(UserInfo.getInstance().getId());
    }

    /**
     * An IM login failure is only logged; the activity stays open and no listener is told.
     */
    @Override
    public void onError(int code, String desc) {
        Log.e("onError", "login error : code " + code + " " + desc);
    }

    @Override
    public void onSuccess() {
        // The returned instances are discarded; the calls are kept for whatever setup getInstance
        // performs.
        PushUtil.getInstance();
        MessageEvent.getInstance();

        // 填写设置自己是否可以被搜索到的配置项
        TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
        // ALLOW_ANY lets any user add this account as a friend.
        param.setAllowType(TIMFriendAllowType.TIM_FRIEND_ALLOW_ANY);
        TIMFriendshipManager.getInstance().modifyProfile(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TAG", "modifyProfile failed: " + code + " desc" + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("TAG", "modifyProfile succ");
            }
        });
        // finish runs immediately, without waiting for modifyProfile to report back.
        this.finish();
    }

    /**
     * One process-wide listener slot: setListenter replaces any earlier listener, and
     * sendListenter calls whatever was set last, so one must be registered before a login result
     * arrives.
     */
    public static class Listenter {

        private static ChatLoginResultListenter chatLoginResultListenter;

        public static void setListenter(ChatLoginResultListenter listener) {
            chatLoginResultListenter = listener;
        }

        public static void sendListenter(boolean bool, String openid) {
            chatLoginResultListenter.onListenter(bool, openid);
        }
    }

    SplashPresenter presenter;
}
