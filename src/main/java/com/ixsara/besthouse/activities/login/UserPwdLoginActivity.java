/*
 * Signs a user in with a phone number and password, and also starts WeChat and QQ sign-in. A login
 * press validates the input, signs the request fields and posts them. On a "y" status it saves the
 * returned user data, informs the bound MainService, stores the IM identity in UserInfo and
 * Config, and starts the SplashPresenter. The IM login in navToHome reports back to onSuccess or
 * onError, and onSuccess routes to gesture setup or MainActivity depending on whether a gesture is
 * stored. WeChat and QQ results come back through onListenter, which routes the same way or to
 * phone binding.
 */
package com.ixsara.besthouse.activities.login;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mylibrary.AlertDialog.AlertDialogWait;
import com.example.mylibrary.BaseService;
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
import com.ixsara.besthouse.bean.SaveCommand;
import com.ixsara.besthouse.bean.user.ResultCode;
import com.ixsara.besthouse.config.Config;
import com.ixsara.besthouse.model.UserInfo;
import com.ixsara.besthouse.presentation.business.LoginBusiness;
import com.ixsara.besthouse.presentation.event.MessageEvent;
import com.ixsara.besthouse.presentation.presenter.SplashPresenter;
import com.ixsara.besthouse.presentation.viewfeatures.SplashView;
import com.ixsara.besthouse.service.MainService;
import com.ixsara.besthouse.utils.MyUtils;
import com.ixsara.besthouse.utils.PushUtil;
import com.ixsara.besthouse.utils.WeChatShareUtil;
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
 * The activity is its own click listener, service connection, SplashView, IM login callback and
 * binding-result listener, so its methods are entered from the view, the bound service, the
 * presenter and the third-party SDK callbacks.
 */
@ViewInjectLayout(R.layout.activity_user_pwd_login)
public class UserPwdLoginActivity extends HouseActivity implements ServiceConnection, SplashView,TIMCallBack,
        ChatLoginResultListenter {
    private TextView forget_password;
    private TextView phone_login;
    private TextView register_textview;
    private TextView yhxy_tv;
    private Button login_bt;

    private EditText number_et;
    private EditText pwd_et;

    private ImageView weChatLogin_iv;
    private ImageView qqLogin_iv;

    /**
     * Trimmed copies of the two inputs, overwritten on each login press.
     */
    private String numberString;
    private String pwdString;
    private WeChatShareUtil weChatShareUtil;

    SplashPresenter presenter;
    private TLSLoginHelper loginHelper;
    private String szImei;

    private Tencent mTencent;

    /**
     * Starts empty and keeps its last value between presses, so without a stored token the request
     * sends an empty device_toKen.
     */
    private String tokenString="";

    @Override
    public void widgetClick(View v) {
        // Each case matches a view id registered in initWidget; a tap on any other view does
        // nothing.
        switch (v.getId()){
            case R.id.forget_password:
                activityTo(FindPasswordActivity.class);
                break;
            case R.id.phone_login:
                activityTo(PhoneNumberLoginActivity.class);
                // Only the switch to phone login closes this screen; forgot-password and register
                // leave it on the back stack.
                finish();
                break;
            case R.id.register_textview:
                activityTo(RegisterActivity.class);
                break;
            case R.id.login_bt://进行登录操作
                numberString = number_et.getText().toString().trim();
                pwdString = pwd_et.getText().toString().trim();
                // The number must be non-empty and pass MyUtils.matchNumber, while the password is
                // only checked for emptiness.
                if (!StringUtil.isEmpty(numberString)&& MyUtils.matchNumber(numberString)){//验证手机号格式
                    if (StringUtil.isEmpty(pwdString)){
                        ToastUtil.showToast(context,"请将信息填写完整！");
                    }else {//执行登录操作
                        //将token传过来，

                        Map<String,?> tokenMap = ShareUtil.GetDataAll(context,"token");
                        // The token is read only when the "token" store has at least one entry,
                        // and it is cast to String, so the stored value must be a string.
                        if (tokenMap!=null && tokenMap.size()!=0){
                             tokenString = (String) tokenMap.get("token");
                        }

                        HashMap<String,String> signMap = new HashMap<>();
                        signMap.put("appid", Config.appid);
                        signMap.put("phoneNumber", numberString);
                        signMap.put("password", pwdString);
                        signMap.put("port_type", "1");
                        signMap.put("device_toKen", tokenString);
                        // The signature covers exactly the five fields put into signMap, and the
                        // request map below must carry the same values. Adding, renaming or
                        // changing a field in only one of the two maps makes the sent sign
                        // disagree with the sent data. The sign itself is not part of its own
                        // input.
                        String  sign = MyUtils.getSign(signMap);

                        // Same five values as signMap plus the computed sign as a sixth entry,
                        // making this the exact body posted to Config.userPwdLogin.
                        SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
                        map.put("appid", Config.appid);
                        map.put("phoneNumber", numberString);
                        map.put("password", pwdString);
                        map.put("port_type", "1");
                        map.put("device_toKen", tokenString);
                        map.put("sign", sign);
                        // The wait dialog opened here is dismissed first thing in both onFailure
                        // and onResponse, so every outcome closes it.
                        AlertDialogWait.showWait(context,"登录中...");
                        HttpOK.postHttpMap(Config.userPwdLogin, new HttpOK.HttpOkCallback() {

                            @Override
                            public void setHeader(Request.Builder builder) {

                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                AlertDialogWait.dismiss();
                                // The failure toast is posted through runOnUiThread so it is shown
                                // on the UI thread rather than the callback's thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(context,"网络请求失败，请检查！");
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                AlertDialogWait.dismiss();
                                // Only HTTP 200 is parsed; any other code, for example 500, just
                                // shows the toast with that code.
                                if (response.code() == 200){
                                    try {
                                        String json = response.body().string();
                                        ResultCode resultCode = JsonUtils.toObject(json, ResultCode.class);
                                        final String info = resultCode.getInfo();
                                        String status = resultCode.getStatus();
                                        // Only status "y" saves data and starts the IM login; any
                                        // other status skips to the info toast below with the
                                        // server's message.
                                        if (status.equals("y")){
                                            ResultCode.Data data = resultCode.getData();
                                            // 保存用户信息和绑定银行卡信息
                                            SaveCommand.setUserData(data);
                                            SaveCommand.setBankCommandList(data.getBank());
                                            //调用MainService服务里面的登录成功接口
                                            mainService.setLoginStatus(true);
                                            mainService.initSuccess(json);
                                            SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
                                            map.put("user_id", data.getUser_id()+"");
                                            map.put("phone", data.getPhone());
                                            map.put("avatar", data.getAvatar());
                                            map.put("userSig", data.getUserSig());
                                            // Persists user_id, phone, avatar and userSig under
                                            // the "user" store; user_id is turned into a string by
                                            // appending an empty string.
                                            ShareUtil.SaveData(context, "user", map);
                                            Config.user_id = data.getUser_id();
                                            Config.phone = data.getPhone()+"";
                                            Config.userSig = data.getUserSig();
                                            // The phone number becomes the IM identifier, and it
                                            // and userSig are set before presenter.start so that
                                            // navToHome reads current values.
                                            UserInfo.getInstance().setId(data.getPhone());
                                            UserInfo.getInstance().setUserSig(data.getUserSig());

                                            //登录腾讯云
                                            presenter.start();


                                        }


                                        // The server's info message is shown for both success and
                                        // failure statuses.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast(context,info);
                                            }
                                        });
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(context,"网络请求失败，请检查！");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(context,"数据异常，请重试！");
                                    }


                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(context,"服务器响应"+response.code());
                                        }
                                    });
                                }
                            }
                        },map);

                    }

                }else {
                    ToastUtil.showToast(context,"请输入正确的手机号！");
                }
                break;
            case R.id.wechatLogin_iv://进行微信登录操作
                sendAuth();
                break;
            case R.id.qqLogin_iv://进行qq登录操作
                // QQ login reports to a BaseUiListener, and its result also arrives through
                // onActivityResult.
                mTencent.login(this, "all", new BaseUiListener(context, mTencent));
                break;
            case R.id.yhxy_tv:
                Intent intent = new Intent(context, MyGuideActivity2.class);
                intent.putExtra("id",4);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the Tencent SDK first; the extra handleResultData
        // call runs only for the one request/result code pair tested here.
        Tencent.onActivityResultData(requestCode,resultCode,data, new BaseUiListener(context, mTencent));
        if (requestCode == 10100 && resultCode == 11101) {
            Tencent.handleResultData(data, new BaseUiListener(context, mTencent));
            //获取openid和access_token
            mTencent.getOpenId();
            mTencent.getAccessToken();
        }
    }

    /**
     * 微信登录
     */
    private void sendAuth()
    {
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope; the WeChat reply is handled by WXEntryActivity, which
        // reports back through onListenter.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        weChatShareUtil.api.sendReq(req);
    }

    @Override
    public void initView() {
        forget_password = $(R.id.forget_password);
        phone_login = $(R.id.phone_login);
        register_textview = $(R.id.register_textview);
        yhxy_tv = $(R.id.yhxy_tv);
        login_bt = $(R.id.login_bt);

        number_et = $(R.id.number_et);
        pwd_et = $(R.id.pwd_et);

        weChatLogin_iv = $(R.id.wechatLogin_iv);
        qqLogin_iv = $(R.id.qqLogin_iv);

        //登录腾讯云服务相关
        presenter = new SplashPresenter(this);
        // The helper is built on the application context so it does not hold this activity;
        // isUserLogin is its only user here.
        loginHelper = TLSLoginHelper.getInstance().init(context.getApplicationContext(), 1400096770L, 792, "1.0");
    }

    @Override
    public void init() {
        //绑定服务
        Intent intent = new Intent(this,MainService.class);
        // Binding is asynchronous, so mainService stays null until onServiceConnected runs.
        bindService(intent, this, BIND_AUTO_CREATE);
        weChatShareUtil = WeChatShareUtil.getInstance(this);

        //微信授权成功回调实例方法。回调成功 进行相应的跳转方法。
        WXEntryActivity.Listenter.setListenter(this);

        BaseUiListener.Listenter.setListenter(this);
        mTencent = Tencent.createInstance(Config.tencentAppId, getApplicationContext());

    }

    @Override
    public void initWidget() {
        forget_password.setOnClickListener(this);
        phone_login.setOnClickListener(this);
        register_textview.setOnClickListener(this);
        login_bt.setOnClickListener(this);
        weChatLogin_iv.setOnClickListener(this);
        qqLogin_iv.setOnClickListener(this);
        yhxy_tv.setOnClickListener(this);
    }

    private MainService mainService;
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        //获取到了MainService里面定义的MainBinder的对象，然后监听mainService来操作服务
        BaseService.MainBinder binder = (BaseService.MainBinder) service;
        // The binder must be a BaseService.MainBinder whose service is a MainService, or these
        // casts throw ClassCastException.
        mainService = (MainService) binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑服务
        unbindService(this);
    }

    /** 登录腾讯云服务 **/
    @Override
    public void navToHome() {
        // Logs into IM with the phone number and userSig stored in UserInfo after a successful
        // password login, and this activity receives the result in onSuccess or onError.
        LoginBusiness.loginIm(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), this);
    }

    @Override
    public void navToLogin() {
        // Both presenter paths lead to the same IM login.
        this.navToHome();
    }

    @Override
    public boolean isUserLogin() {
        // Returns the helper's needLogin result for the identifier currently held in UserInfo.
        return loginHelper.needLogin(UserInfo.getInstance().getId());
    }


    @Override
    public void onError(int code, String desc) {
        // An IM login failure is only logged, so the user stays on this screen with no message.
        Log.e("onError", "login error : code " + code + " " + desc);
    }

    @Override
    public void onSuccess() {
        //登录成功，开启信息监听服务
        PushUtil.getInstance();
        MessageEvent.getInstance();
        // 获取保存的手势
        Map<String, ?> gestureMap = ShareUtil.GetDataAll(context, "gesture_pwd_key");
        // A null or empty "gesture_pwd_key" store means no gesture has been set yet, so the user
        // is sent to set one before reaching the main screen.
        if (gestureMap == null || gestureMap.size() == 0) {
            activityTo(FirstSetGestureActivity.class);
            finish();
        }else {
            //添加好友不需要经过验证
            TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
            param.setAllowType(TIMFriendAllowType.TIM_FRIEND_ALLOW_ANY);
            // The profile change runs asynchronously, and navigation to MainActivity does not wait
            // for its outcome, which is only logged.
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
        }


    }

    /**
     * 监听绑定结果，然后跳转
     */
    @Override
    public void onListenter(boolean isBangDing,String openId) {
        // isBangDing reports whether the third-party account is already bound; when it is, the
        // gesture check decides between gesture setup and MainActivity.
        Log.e("WXEntryActivity","UserPwdLoginActivity:"+isBangDing);
        if (isBangDing){
            Map<String,?> map = ShareUtil.GetDataAll(context,"gesture_pwd_key");
            if (map == null || map.size()==0){
                activityTo(FirstSetGestureActivity.class);
                finish();
            }else {
                activityTo(MainActivity.class);
                finish();
            }


        }else{
            // An unbound account is sent to phone login in "Binding" mode with the openId, and
            // this screen is closed.
            PhoneNumberLoginActivity.launch(this, "Binding",openId);
            finish();
        }
    }
}
