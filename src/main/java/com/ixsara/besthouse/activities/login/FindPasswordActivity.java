/*
 * Runs the password-reset screen, where the user enters a phone number, an SMS code and a new
 * password. The yzm_bt button asks MyUtils for a code once the number passes the format check. The
 * sure_bt button posts a signed reset request to Config.findPassword. The screen shows the
 * server's info text and closes when the status is "y". getImeiCode asks for the phone-state
 * permission and reads the device id into szImei.
 */
package com.ixsara.besthouse.activities.login;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.mylibrary.AlertDialog.AlertDialogWait;
import com.example.mylibrary.Http.HttpOK;
import com.example.mylibrary.Json.JsonUtils;
import com.example.mylibrary.ToastUtil.ToastUtil;
import com.example.mylibrary.ViewInjectLayout;
import com.example.mylibrary.ViewUtil.StringUtil;
import com.example.zona.besthouse.R;
import com.ixsara.besthouse.activities.main.HouseActivity;
import com.ixsara.besthouse.config.Config;
import com.ixsara.besthouse.utils.MPermissionUtils;
import com.ixsara.besthouse.utils.MyUtils;
import com.ixsara.besthouse.view.WelcomeSkipButton;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjectLayout(R.layout.activity_find_password)
public class FindPasswordActivity extends HouseActivity {
    private EditText number_et, yzm_et, newPwd_editText;
    private WelcomeSkipButton yzm_bt;
    private Button sure_bt;
    private String numberString, codeString, newPwdString;
    private ImageView back_iv;
    private String szImei;

    @Override
    public void initView() {
        number_et = $(R.id.number_et);
        yzm_et = $(R.id.yzm_et);
        newPwd_editText = $(R.id.newPwd_editText);
        yzm_bt = $(R.id.yzm_bt);
        sure_bt = $(R.id.sure_bt);
        back_iv = $(R.id.back_iv);
        // The back image is hidden on this screen.
        back_iv.setVisibility(View.GONE);
    }

    @Override
    public void init() {

    }

    @Override
    public void initWidget() {
        // Only these two buttons are registered with this activity's click handling.
        yzm_bt.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        // All three fields are read and trimmed on every click, so whichever button was pressed
        // sees the current text.
        numberString = number_et.getText().toString().trim();
        codeString = yzm_et.getText().toString().trim();
        newPwdString = newPwd_editText.getText().toString().trim();
        switch (view.getId()){
            case R.id.back_frameLayout:
                FindPasswordActivity.this.finish();
                break;
            case R.id.yzm_bt:
                // A code is requested only for a non-empty number that matches
                // MyUtils.matchNumber; otherwise a toast asks for a valid phone number.
                if (!StringUtil.isEmpty(numberString) && MyUtils.matchNumber(numberString)) {
                    MyUtils.getCode(numberString, yzm_bt, this);
                }else {
                    ToastUtil.showToast(context,"请输入正确的手机号！");
                }
                break;
            case R.id.sure_bt:
                // Submission checks only that each field is non-empty; the phone format is not
                // checked again here.
                if (!(StringUtil.isEmpty(numberString))&&!(StringUtil.isEmpty(codeString))&&!(StringUtil.isEmpty(newPwdString))){
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("appid", Config.appid);
                    hashMap.put("phoneNumber", numberString);
                    hashMap.put("password", newPwdString);
                    hashMap.put("code", codeString);
                    hashMap.put("port_type", "1");
                    // The sign covers appid, phoneNumber, password, code and port_type "1"; the
                    // posted map holds the same five fields plus sign.
                    String sign = MyUtils.getSign(hashMap);

                    // 传送请求参数
                    SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
                    map.put("phoneNumber", numberString);
                    map.put("code", codeString);
                    map.put("port_type", "1");
                    map.put("password", newPwdString);
                    map.put("sign", sign);
                    map.put("appid", Config.appid);

                    AlertDialogWait.showWait(context, "加载中...");
                    HttpOK.postHttpMap(Config.findPassword, new HttpOK.HttpOkCallback() {
                        @Override
                        public void setHeader(Request.Builder builder) {
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            AlertDialogWait.dismiss();
                            ToastUtil.showToast(context, "网络请求失败，请检查！");
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            //请求成功
                            final String json = response.body().string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialogWait.dismiss();
                                    // Only HTTP 200 is parsed. A missing "status" or "info" key
                                    // throws JSONException, which is only printed, so no toast
                                    // appears; the dialog is already dismissed.
                                    if (response.code() == 200) {
                                        try {
                                            JSONObject jsonObject = JsonUtils.toJsonObject(json);
                                            String info = jsonObject.getString("info");
                                            // On "y" the activity finishes, and the info toast
                                            // below still shows; on any other status the screen
                                            // stays open showing the server's info.
                                            if (jsonObject.getString("status").equals("y")) {
                                                FindPasswordActivity.this.finish();
                                            }
                                            ToastUtil.showToast(context, info);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtil.showToast(context, "服务器响应" + response.code());
                                    }
                                }
                            });
                        }
                    }, map);
                } else {
                    ToastUtil.showToast(context,"请将信息填写完整！");
                }
                break;
        }
    }

    public String getImeiCode() {
        // Request code 1 ties this permission request to its grant and deny callbacks.
        MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.READ_PHONE_STATE}, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                szImei = telephonyManager.getDeviceId();
            }

            @Override
            public void onPermissionDenied() {
                // On denial szImei keeps its previous value and a tips dialog is shown.
                MPermissionUtils.showTipsDialog(FindPasswordActivity.this);
            }
        });
        // Returns whatever szImei holds when the request call returns; it is assigned only inside
        // the grant callback.
        return szImei;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to the superclass without any handling of its own.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
