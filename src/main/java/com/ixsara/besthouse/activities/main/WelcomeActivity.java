/*
 * Shows a splash screen with an advertisement image and a countdown skip button, then sends the
 * user on to a login screen. On a first launch, with no saved 'welcome' record, it opens the guide
 * pages instead and saves that record. Either the skip click or the end of the countdown calls
 * getIn, which picks password or gesture login from saved user and gesture data. The isStart flag
 * is shared by both paths, so only the first one navigates. init also asks for phone-state
 * permission so the device ID can be stored in Config.szImei.
 */
package com.ixsara.besthouse.activities.main;

import android.Manifest;
import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.mylibrary.ViewInjectLayout;
import com.example.mylibrary.ViewUtil.ShareUtil;
import com.example.zona.besthouse.R;
import com.ixsara.besthouse.activities.login.GestureLoginActivity;
import com.ixsara.besthouse.activities.login.UserPwdLoginActivity;
import com.ixsara.besthouse.config.Config;
import com.ixsara.besthouse.utils.MPermissionUtils;
import com.ixsara.besthouse.view.WelcomeSkipButton;

import java.util.Map;

@ViewInjectLayout(R.layout.activity_welcome)
public class WelcomeActivity extends WelcomeBaseActivity {

    private static final String TAG = "WelcomeActivity";
    private static final String FILE_NAME = "house";
    private static final String MODE_NAME = "welcome";

    /**
     * Set once this screen heads to login. The click handler and the countdown's onFinish both
     * test it first, so getIn and finish run only once even when both fire.
     */
    private boolean isStart = false;
    private ImageView welcome_img;
    private WelcomeSkipButton welcome_skip_btn;

    @Override
    public void widgetClick(View view) {
        switch (view.getId()){
            case R.id.welcome_skip_btn:
                if(!isStart) {
                    isStart = true;
                    getIn();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        welcome_img = $(R.id.welcome_img);
        welcome_skip_btn = $(R.id.welcome_skip_btn);
    }

    @Override
    public void init() {
        getImeiCode();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The countdown starts on each onStart. The listener that reacts to its ticks and its end
        // is attached separately, in initWidget.
        welcome_skip_btn.startTimerTask();
    }

    @Override
    public void initWidget() {
        // If the 'adv' record is missing or empty, the bundled welcome_adv drawable is shown.
        // Otherwise the stored 'adv' value is appended to Config.imgUrl to form the image address.
        Map<String,?> advMap = ShareUtil.GetDataAll(getApplicationContext(),"adv");
        if(advMap==null||advMap.size()==0) {
            Glide.with(context)
                    .load("android.resource://com.example.zona.besthouse/drawable/" + R.drawable.welcome_adv)
                    .apply(new RequestOptions().centerCrop()).into(welcome_img);
        }else {
            Glide.with(context)
                    .load(Config.imgUrl + advMap.get("adv"))
                    .apply(new RequestOptions().centerCrop()).into(welcome_img);
        }
        // The 'welcome' record marks a finished first run. When it is absent, the guide opens, the
        // marker is saved so later launches come here instead, and this screen finishes without
        // wiring the skip button.
        Map<String,?> map = ShareUtil.GetDataAll(getApplicationContext(),"welcome");
        if(map==null||map.size()==0) {
            startActivity(new Intent(this,WelcomeGuideActivity.class));
            SimpleArrayMap<String,String> m = new SimpleArrayMap<>();
            m.put("welcome","welcome");
            ShareUtil.SaveData(context,"welcome",m);
            finish();
        }else {
            if (welcome_skip_btn != null) {
                welcome_skip_btn.setOnchangeTimerTask(new WelcomeSkipButton.OnchangeTimerTask() {
                    @Override
                    public void changeTime(int time) {
                        if (welcome_skip_btn != null) {
                            // Each tick rewrites the label with the remaining count, so a tick
                            // with time 3 shows (3).
                            welcome_skip_btn.setText("跳过(" + time + ")");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(!isStart) {
                            isStart = true;
                            getIn();
                            finish();
                        }
                    }
                });
                welcome_skip_btn.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown before the references are cleared keeps a late onFinish from
        // calling getIn after this screen is gone.
        welcome_skip_btn.stop();
        welcome_skip_btn = null;
        welcome_img = null;
        Glide.get(context).clearMemory();
        Runtime.getRuntime().gc();
    }

    /**
     * Picks the login screen. No 'user' record, or one where both phone and userSig are empty,
     * leads to password login. Otherwise a non-empty 'gesture_pwd_key' record leads to gesture
     * login, and an empty one falls back to password login. For example, phone set but no gesture
     * data gives UserPwdLoginActivity.
     */
    public void getIn(){
        Map<String,?> map = ShareUtil.GetDataAll(getApplicationContext(),"user");
        if(map==null||map.size()==0) {
            activityTo(UserPwdLoginActivity.class);
        }else{
            Map<String,?> gestureMap = ShareUtil.GetDataAll(getApplicationContext(),"gesture_pwd_key");
            String phone = (String) map.get("phone");
            String userSig = (String) map.get("userSig");
            if(TextUtils.isEmpty(phone) && TextUtils.isEmpty(userSig)){
                activityTo(UserPwdLoginActivity.class);
            }else {
                if(gestureMap==null||gestureMap.size()==0) {
                    activityTo(UserPwdLoginActivity.class);
                }else {
                    activityTo(GestureLoginActivity.class);
                }
            }
        }
    }


    private String szImei;
    /**
     * Returns whatever szImei holds when the permission request call returns. The granted callback
     * is what reads the device ID and copies it into both szImei and Config.szImei, and init
     * relies only on that side effect.
     */
    public String getImeiCode(){
        MPermissionUtils.requestPermissionsResult(this, 1,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        szImei = telephonyManager.getDeviceId();
                        Config.szImei = szImei;
                    }
                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(context);
                    }
                });
        return szImei;
    }
}
