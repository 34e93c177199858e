/*
 * Runs the phone-number and SMS-code login screen, which also binds a phone number to a WeChat
 * openId when tag is "Binding". Clicks go through widgetClick. The code button hands the number to
 * MyUtils.getCode. The login button posts signed parameters either to Config.phoneLogin or, in
 * bind mode, to Config.authAccount and then Config.savaData. A successful reply stores the user in
 * SaveCommand, the "user" preferences, Config statics and UserInfo, then starts SplashPresenter,
 * which works through this activity's SplashView methods; navToHome logs into IM with this
 * activity as the TIMCallBack, and onSuccess picks the next screen. The tag and openId fields are
 * shared state set from the launch extras in init or by onListenter, and init reads views that
 * initView assigns, so initView must run first.
 */
package com.ixsara.besthouse.activities.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.AlertDialog.AlertDialogWait;
import com.example.mylibrary.Http.HttpOK;
import com.example.mylibrary.Json.JsonUtils;
import com.example.mylibrary.ToastUtil.ToastUtil;
import com.example.mylibrary.ViewInjectLayout;
import com.example.mylibrary.ViewUtil.ShareUtil;
import com.example.mylibrary.ViewUtil.StringUtil;
import com.example.zona.besthouse.R;
import com.example.zona.besthouse.wxapi.WXEntryActivity;
import com.ixsara.besthouse.activities.aboutmine.MyGuideActivity2;
import com.ixsara.besthouse.activities.main.HouseActivity;
import com.ixsara.besthouse.activities.main.MainActivity;
import com.ixsara.besthouse.bean.ChatLoginResultListenter;
import com.ixsara.besthouse.bean.ResultCodeAuthBean;
import com.ixsara.besthouse.bean.SaveCommand;
import com.ixsara.besthouse.bean.user.ResultCode;
import com.ixsara.besthouse.config.Config;
import com.ixsara.besthouse.model.UserInfo;
import com.ixsara.besthouse.presentation.business.LoginBusiness;
import com.ixsara.besthouse.presentation.event.MessageEvent;
import com.ixsara.besthouse.presentation.presenter.SplashPresenter;
import com.ixsara.besthouse.presentation.viewfeatures.SplashView;
import com.ixsara.besthouse.utils.MPermissionUtils;
import com.ixsara.besthouse.utils.MyUtils;
import com.ixsara.besthouse.utils.PushUtil;
import com.ixsara.besthouse.utils.WeChatShareUtil;
import com.ixsara.besthouse.view.WelcomeSkipButton;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendAllowType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import tencent.tls.platform.TLSLoginHelper;

/**
 * The layout comes from the ViewInjectLayout annotation. The activity is SplashView for
 * SplashPresenter, TIMCallBack for the IM login result and ChatLoginResultListenter for the WeChat
 * login result.
 */
@ViewInjectLayout(R.layout.activity_phone_number_login)
public class PhoneNumberLoginActivity extends HouseActivity implements SplashView, TIMCallBack, ChatLoginResultListenter {
    /**
     * Set in init; its api field sends the WeChat authorization request in sendAuth.
     */
    private WeChatShareUtil weChatShareUtil;
    private TextView title_tv;
    private EditText pwd_et;
    private EditText yzm_et;
    private TextView user_pwd_login;
    private LinearLayout pwd_linear;
    private WelcomeSkipButton yzm_bt;
    private Button login_bt;
    private EditText number_et;
    /**
     * numberString and codeString are trimmed copies of the inputs, refreshed by widgetClick on
     * every click before any branch reads them.
     */
    private String numberString;
    private String codeString;
    private String newPwdString;
    private TextView yhxy_tv;
    private ImageView back_iv;
    private TextView register;
    /**
     * Written only inside the permission-granted callback in getImeiCode; it stays null until that
     * callback has run.
     */
    private String szImei;
    private ImageView qqLogin_iv;
    private ImageView wechatLogin_iv;
    /**
     * Null or empty means plain phone login; the value "Binding" sends the login button down the
     * bind flow. It is set from the launch extra in init, and later by onListenter.
     */
    private String tag;
    /**
     * Sent as open_id in the bind request; it comes from the launch extra or from the WeChat
     * result in onListenter.
     */
    private String openId;
    private Tencent mTencent;
    /**
     * Starts as "" so that device_toKen is still signed and sent when no token is stored in the
     * "token" preferences.
     */
    private String tokenString = "";
    /**
     * Initialised in initView and again after a successful bind; isUserLogin asks it about the
     * current UserInfo id.
     */
    private TLSLoginHelper loginHelper;
    /**
     * Created in initView with this activity as its view. The phone login path reuses that
     * instance, while the bind path replaces it before calling start.
     */
    SplashPresenter presenter;
    /**
     * Starts the screen with the "tag" and "openId" extras that init reads; passing "Binding"
     * opens it in bind mode for that openId.
     */
    public static void launch(Context context, String tag, String openId) {
        Intent starter = new Intent(context, PhoneNumberLoginActivity.class);
        starter.putExtra("tag", tag);
        starter.putExtra("openId", openId);
        context.startActivity(starter);
    }

    @Override
    public void widgetClick(View v) {
        // All three fields are read before the switch, so every branch sees the current text with
        // surrounding spaces removed.
        numberString = number_et.getText().toString().trim();
        codeString = yzm_et.getText().toString().trim();
        newPwdString = pwd_et.getText().toString().trim();
        switch (v.getId()) {
            case R.id.yzm_bt:
                // A code is requested only for a non-empty number that passes MyUtils.matchNumber;
                // the button itself is handed to MyUtils.getCode along with the number.
                if (!StringUtil.isEmpty(numberString) && MyUtils.matchNumber(numberString)) {
                    MyUtils.getCode(numberString, yzm_bt, this);
                } else {
                    ToastUtil.showToast(context, "请输入正确的手机号");
                }

                break;
            case R.id.login_bt:
                // Both number and code must be non-empty. The password field's value takes no part
                // in either login path.
                if (!StringUtil.isEmpty(numberString) && !StringUtil.isEmpty(codeString)) {
                    // TextUtils.isEmpty keeps a null tag from reaching equals; any tag other than
                    // "Binding" falls through to the phone login path.
                    if (!TextUtils.isEmpty(tag) && tag.equals("Binding")) {
                        // The signature is computed over a HashMap that lacks the sign key. The
                        // sent map then repeats every signed entry and adds sign, so an entry
                        // changed in one map but not the other makes the two disagree.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("appid", Config.appid);
                        params.put("phoneNumber", numberString);
                        params.put("code", codeString);
                        params.put("open_id", openId);
                        params.put("port_type", "1");
                        String sign = MyUtils.getSign(params);
                        SimpleArrayMap<String, String> itemMap = new SimpleArrayMap<>();
                        itemMap.put("appid", Config.appid);
                        itemMap.put("phoneNumber", numberString);
                        itemMap.put("code", codeString);
                        itemMap.put("open_id", openId);
                        itemMap.put("port_type", "1");
                        itemMap.put("sign", sign);
                        // onFailure and onResponse both dismiss this dialog as their first step,
                        // so it closes whatever the outcome.
                        AlertDialogWait.showWait(context, "加载中...");
                        HttpOK.postHttpMap(Config.authAccount, new HttpOK.HttpOkCallback() {
                            @Override
                            public void setHeader(Request.Builder headers) {

                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                AlertDialogWait.dismiss();
                                ToastUtil.showToast(PhoneNumberLoginActivity.this.context, "网络请求失败，请检查！");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                AlertDialogWait.dismiss();
                                // Only status 200 is handled; any other HTTP code just closes the
                                // dialog and shows no message.
                                if (response.code() == 200) {
                                    // OkHttp lets a response body be read only once, so the string
                                    // is kept in json and parsed from there.
                                    String json = response.body().string();
                                    ResultCodeAuthBean resultCode = JsonUtils.toObject(json, ResultCodeAuthBean.class);
                                    // Declared final so the Runnable below can capture it. The
                                    // info toast is shown whether or not the status is "y".
                                    final String info = resultCode.getInfo();
                                    // On "y" a second signed request goes to Config.savaData with
                                    // the returned user_id, the device id and type "1". Its reply
                                    // is parsed as the same ResultCode the phone login receives.
                                    if (resultCode.getStatus().equals("y")) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("appid", Config.appid);
                                        // getImeiCode() is called once for the signed map and once
                                        // for the sent map; both must return the same value or the
                                        // signature no longer matches the payload. Before the
                                        // grant it is null, which is signed and sent as "".
                                        params.put("device_sn", getImeiCode());
                                        params.put("type", "1");
                                        // Concatenating with "" turns the numeric id into a string
                                        // for the string maps; for example, 42 becomes "42".
                                        params.put("user_id", "" + resultCode.getData().getUser_id());
                                        String sign = MyUtils.getSign(params);
                                        SimpleArrayMap<String, String> itemMap = new SimpleArrayMap<>();
                                        itemMap.put("appid", Config.appid);
                                        itemMap.put("device_sn", getImeiCode());
                                        itemMap.put("type", "1");
                                        itemMap.put("user_id", "" + resultCode.getData().getUser_id());
                                        itemMap.put("sign", sign);
                                        HttpOK.postHttpMap(Config.savaData, new HttpOK.HttpOkCallback() {
                                            @Override
                                            public void setHeader(Request.Builder headers) {

                                            }

                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                // runOnUiThread posts the toast to the main thread,
                                                // whichever thread invokes this callback.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtil.showToast(PhoneNumberLoginActivity.this, "网络请求失败，请检查！");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                if (response.code() == 200) {
                                                    try {
                                                        String json = response.body().string();
                                                        ResultCode resultCode = JsonUtils.toObject(json, ResultCode.class);
                                                        // This is the same storage as in the phone login
                                                        // path, except that userSig is also written to the
                                                        // "user" preferences and to Config.userSig.
                                                        if (resultCode.getStatus().equals("y")) {
                                                            ResultCode.Data data = resultCode.getData();
                                                            SaveCommand.setUserData(data);
                                                            SaveCommand.setBankCommandList(data.getBank());
                                                            SimpleArrayMap<String, String> itemMap = new SimpleArrayMap<>();
                                                            itemMap.put("user_id", "" + data.getUser_id());
                                                            itemMap.put("phone", data.getPhone());
                                                            itemMap.put("avatar", data.getAvatar());
                                                            itemMap.put("userSig", data.getUserSig());
                                                            ShareUtil.SaveData(PhoneNumberLoginActivity.this, "user", itemMap);
                                                            Config.user_id = data.getUser_id();
                                                            Config.phone = data.getPhone() + "";
                                                            Config.userSig = data.getUserSig();
                                                            // A new presenter and a freshly initialised
                                                            // loginHelper are built here, with the same init
                                                            // arguments as in initView, before start is called.
                                                            presenter = new SplashPresenter(PhoneNumberLoginActivity.this);
                                                            loginHelper = TLSLoginHelper.getInstance().init(getApplicationContext(), 1400096770, 792, "1.0");
                                                            // The IM identity is the phone number, not user_id.
                                                            // UserInfo must hold it and the userSig before
                                                            // presenter.start(), because navToHome and
                                                            // isUserLogin read them.
                                                            UserInfo.getInstance().setId(data.getPhone());
                                                            UserInfo.getInstance().setUserSig(data.getUserSig());
                                                            // start hands control to SplashPresenter, which
                                                            // reaches this activity only through the SplashView
                                                            // methods further down.
                                                            presenter.start();
                                                        }
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                        ToastUtil.showToast(PhoneNumberLoginActivity.this, "网络请求失败，请检查！");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ToastUtil.showToast(PhoneNumberLoginActivity.this, "数据异常，请重试！");
                                                    }
                                                } else {
                                                    // A non-200 reply from the save request is reported
                                                    // with its HTTP code, for example "服务器响应500".
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ToastUtil.showToast(PhoneNumberLoginActivity.this, "服务器响应" + response.code());
                                                        }
                                                    });
                                                }
                                            }

                                        }, itemMap);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(PhoneNumberLoginActivity.this, info);
                                        }
                                    });
                                }
                            }
                        }, itemMap);
                    } else {
                        // The stored token is read from the "token" preferences on each login.
                        // When none is stored, tokenString keeps its current value, which is "" at
                        // first.
                        Map<String, ?> map = ShareUtil.GetDataAll(context, "token");
                        if (map != null && map.size() != 0) {
                            tokenString = (String) map.get("token");
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("appid", Config.appid);
                        params.put("phoneNumber", numberString);
                        params.put("code", codeString);
                        params.put("port_type", "1");
                        params.put("device_toKen", tokenString);
                        String sign = MyUtils.getSign(params);
                        // As in the bind request, the sent map must carry exactly the signed
                        // entries plus sign.
                        SimpleArrayMap<String, String> itemMap = new SimpleArrayMap<>();
                        itemMap.put("phoneNumber", numberString);
                        itemMap.put("code", codeString);
                        itemMap.put("port_type", "1");
                        itemMap.put("device_toKen", tokenString);
                        itemMap.put("appid", Config.appid);
                        itemMap.put("sign", sign);
                        AlertDialogWait.showWait(context, "加载中...");
                        HttpOK.postHttpMap(Config.phoneLogin, new HttpOK.HttpOkCallback() {
                            @Override
                            public void setHeader(Request.Builder headers) {

                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                AlertDialogWait.dismiss();
                                ToastUtil.showToast(PhoneNumberLoginActivity.this.context, "网络请求失败，请检查！");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The whole handling here sits inside a try block, so a failed
                                // parse or a null result ends in the "数据异常" toast instead of
                                // leaving onResponse.
                                AlertDialogWait.dismiss();
                                try {
                                    if (response.code() == 200) {
                                        String json = response.body().string();
                                        ResultCode resultCode = JsonUtils.toObject(json, ResultCode.class);
                                        final String info = resultCode.getInfo();
                                        // On success the reply is stored in SaveCommand, the
                                        // "user" preferences, Config and UserInfo. On this path
                                        // userSig goes only to UserInfo and is not saved in
                                        // preferences or Config.
                                        if (resultCode.getStatus().equals("y")) {
                                            ResultCode.Data data = resultCode.getData();
                                            SaveCommand.setUserData(data);
                                            SaveCommand.setBankCommandList(data.getBank());
                                            SimpleArrayMap<String, String> itemMap = new SimpleArrayMap<>();
                                            itemMap.put("user_id", "" + data.getUser_id());
                                            itemMap.put("phone", data.getPhone());
                                            itemMap.put("avatar", data.getAvatar());
                                            ShareUtil.SaveData(context, "user", itemMap);
                                            Config.user_id = data.getUser_id();
                                            Config.phone = data.getPhone() + "";
                                            UserInfo.getInstance().setId(data.getPhone());
                                            UserInfo.getInstance().setUserSig(data.getUserSig());
                                            // This reuses the presenter from initView. UserInfo is
                                            // filled just before start, because navToHome and
                                            // isUserLogin read its id and userSig.
                                            presenter.start();
                                        }
                                        // The server's info text is shown after both success and
                                        // failure statuses.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast(PhoneNumberLoginActivity.this.context, info);
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast(PhoneNumberLoginActivity.this.context, "服务器响应" + response.code());
                                            }
                                        });
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast(PhoneNumberLoginActivity.this.context, "网络请求失败，请检查！");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast(PhoneNumberLoginActivity.this.context, "数据异常，请重试！");
                                }
                            }

                        }, itemMap);
                    }

                } else {
                    ToastUtil.showToast(context, "请将信息输入完整！");
                }

                break;
            case R.id.user_pwd_login:
                // Opens the password login screen and closes this one, so back does not return
                // here.
                activityTo(UserPwdLoginActivity.class);
                finish();
                break;
            case R.id.wechatLogin_iv:
                sendAuth();
                break;
            case R.id.qqLogin_iv:
                // QQ login uses the Tencent instance created in init with scope "all"; the reply
                // is handled by a BaseUiListener.
                mTencent.login(this, "all", new BaseUiListener(context, mTencent));
                break;
            case R.id.yhxy_tv:
                // Opens MyGuideActivity2 with the integer extra id set to 4.
                Intent intent = new Intent(context, MyGuideActivity2.class);
                intent.putExtra("id", 4);
                startActivity(intent);
                break;
            // R.id.delete is the view that initView relabels and shows as the register entry.
            case R.id.delete:
                activityTo(RegisterActivity.class);
                break;
        }

    }

    /**
     * Builds a WeChat SendAuth request for the snsapi_userinfo scope; WeChat returns the state
     * value with its reply. Nothing comes back to this method: init registers this activity with
     * WXEntryActivity.Listenter, and the outcome is taken by onListenter.
     */
    private void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        //向微信发送请求
        weChatShareUtil.api.sendReq(req);
    }

    /**
     * Looks up the views, hides the back arrow and turns the delete view into a visible "注册"
     * entry. It then builds the presenter and loginHelper that the phone login path depends on.
     */
    @Override
    public void initView() {
        user_pwd_login = $(R.id.user_pwd_login);
        yhxy_tv = $(R.id.yhxy_tv);
        title_tv = $(R.id.title_tv);
        number_et = $(R.id.number_et);
        yzm_bt = $(R.id.yzm_bt);
        yzm_et = $(R.id.yzm_et);
        login_bt = $(R.id.login_bt);
        pwd_et = $(R.id.pwd_et);
        register = $(R.id.delete);
        qqLogin_iv = $(R.id.qqLogin_iv);
        wechatLogin_iv = $(R.id.wechatLogin_iv);
        back_iv = $(R.id.back_iv);
        pwd_linear = $(R.id.pwd_linear);
        back_iv.setVisibility(View.GONE);
        register.setVisibility(View.VISIBLE);
        register.setText("注册");
        presenter = new SplashPresenter(this);
        loginHelper = TLSLoginHelper.getInstance().init(context.getApplicationContext(), 1400096770, 792, "1.0");
    }

    /**
     * Reads the launch extras; for "Binding" it retitles the screen and relabels the button. It
     * then registers this activity with WXEntryActivity.Listenter and BaseUiListener.Listenter and
     * creates the Tencent instance used by the QQ button and onActivityResult.
     */
    @Override
    public void init() {
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        openId = intent.getStringExtra("openId");
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("Binding")) {
                title_tv.setText("绑定手机号码");
                login_bt.setText("绑定");
            }
        }
        weChatShareUtil = WeChatShareUtil.getInstance(this);
        WXEntryActivity.Listenter.setListenter(this);
        BaseUiListener.Listenter.setListenter(this);
        mTencent = Tencent.createInstance(Config.tencentAppId, getApplicationContext());

    }

    /**
     * Registers this activity as the click listener of the seven clickable views; widgetClick
     * switches on their ids.
     */
    @Override
    public void initWidget() {
        register.setOnClickListener(this);
        user_pwd_login.setOnClickListener(this);
        yzm_bt.setOnClickListener(this);
        login_bt.setOnClickListener(this);
        qqLogin_iv.setOnClickListener(this);
        wechatLogin_iv.setOnClickListener(this);
        yhxy_tv.setOnClickListener(this);
    }

    /**
     * Requests READ_PHONE_STATE through MPermissionUtils with request code 1. It returns whatever
     * szImei holds when that call returns; only onPermissionGranted writes the field, and a denial
     * shows the tips dialog and leaves the field as it was.
     */
    public String getImeiCode() {
        MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.READ_PHONE_STATE}, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                szImei = telephonyManager.getDeviceId();
            }

            @Override
            public void onPermissionDenied() {
                MPermissionUtils.showTipsDialog(PhoneNumberLoginActivity.this);
            }
        });
        return szImei;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Passes this activity as the TIMCallBack, so the IM result arrives in onSuccess or onError
     * below. The id and userSig are read from UserInfo as filled by the login callbacks.
     */
    @Override
    public void navToHome() {
        //登录 TLS 之后再登录 IM
        LoginBusiness.loginIm(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), this);
    }

    /**
     * Delegates to navToHome, so both of the presenter's navigation outcomes end in the IM login.
     */
    @Override
    public void navToLogin() {
        navToHome();
    }

    /**
     * Returns loginHelper.needLogin for the stored UserInfo id. loginHelper is assigned in
     * initView, so this needs initView to have run first.
     */
    @Override
    public boolean isUserLogin() {
      return loginHelper.needLogin(UserInfo.getInstance().getId());
    }

    /**
     * An IM login failure is only logged; the user stays on this screen and sees no message.
     */
    @Override
    public void onError(int code, String error) {
        Log.e("onError", "login error : code " + code + " " + error);
    }

    /**
     * Runs after a successful IM login and first obtains the PushUtil and MessageEvent singletons.
     * A non-empty "gesture_pwd_key" preference map leads to MainActivity; an empty or missing map
     * leads to FirstSetGestureActivity. Either way this screen finishes.
     */
    @Override
    public void onSuccess() {
        PushUtil.getInstance();
        MessageEvent.getInstance();
        Map<String, ?> dataAll = ShareUtil.GetDataAll(context, "gesture_pwd_key");
        if (dataAll != null && dataAll.size() != 0) {
            // Before going to MainActivity, the IM profile is set to accept any friend request.
            // Navigation does not wait for modifyProfile, and its result is only logged.
            TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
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
            activityTo(MainActivity.class);
            finish();
        } else {
            activityTo(FirstSetGestureActivity.class);
            finish();
        }
    }

    /**
     * Result of the WeChat login. An already bound account goes straight on, with the same gesture
     * check as onSuccess but no IM login. Otherwise the openId is kept and the screen turns to
     * Binding mode, as the "Binding" launch extra does, so the next login click binds it.
     */
    @Override
    public void onListenter(boolean isBangDing, String openId) {
        Log.e("WXEntryActivity", "PhoneNumberLoginActivity:" + isBangDing);
        if (isBangDing) {
            Log.e("WXEntryActivity", "PhoneNumberLoginActivity:绑定过 直接进主界面");
            Map<String, ?> dataAll = ShareUtil.GetDataAll(context, "gesture_pwd_key");
            if (dataAll != null && dataAll.size() != 0) {
                activityTo(MainActivity.class);
                finish();
            } else {
                activityTo(FirstSetGestureActivity.class);
                finish();
            }
        } else {
            Log.e("WXEntryActivity", "PhoneNumberLoginActivity:暂未绑定 绑定手机号码");
            // this. is needed because the parameter shadows the field; the stored value becomes
            // open_id in the next bind request.
            this.openId = openId;
            tag = "Binding";
            title_tv.setText("绑定手机号码");
            login_bt.setText("绑定");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Every result is handed to Tencent.onActivityResultData with a new BaseUiListener, so the
        // QQ login started in widgetClick gets its reply.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener(context, mTencent));

        // Only when requestCode is 10100 and resultCode is 11101 is the data also passed through
        // Tencent.handleResultData.
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, new BaseUiListener(context, mTencent));
                mTencent.getOpenId();
                mTencent.getAccessToken();
            }

        }


    }
}
