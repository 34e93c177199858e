/*
 * Registration on FindPasswordActivity's layout. initView relabels the screen. A tap on sure_bt
 * with phone, code and password all filled in posts them, signed, to Config.register behind a wait
 * dialog. The server's info text is shown whenever the reply parses, and status "y" closes the
 * screen. Clicks on other views go to FindPasswordActivity.
 */
package com.ixsara.besthouse.activities.login;

import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mylibrary.AlertDialog.AlertDialogWait;
import com.example.mylibrary.Http.HttpOK;
import com.example.mylibrary.Json.JsonUtils;
import com.example.mylibrary.ToastUtil.ToastUtil;
import com.example.mylibrary.ViewUtil.StringUtil;
import com.example.zona.besthouse.R;
import com.ixsara.besthouse.config.Config;
import com.ixsara.besthouse.utils.MyUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 注册：与找回密码同一布局，手机号、验证码和密码
 */
public class RegisterActivity extends FindPasswordActivity {
    private EditText number_et, yzm_et, newPwd_editText;
    private TextView title_tv;

    @Override
    public void initView() {
        // The parent's view setup runs first, so the title and hint set below are the ones shown.
        super.initView();
        number_et = $(R.id.number_et);
        yzm_et = $(R.id.yzm_et);
        newPwd_editText = $(R.id.newPwd_editText);
        title_tv = $(R.id.title_tv);
        title_tv.setText("注册");
        newPwd_editText.setHint("请设置密码");
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.sure_bt:
                // trim makes input of only spaces count as empty in the check below.
                String number = number_et.getText().toString().trim();
                String code = yzm_et.getText().toString().trim();
                String password = newPwd_editText.getText().toString().trim();
                if (!StringUtil.isEmpty(number) && !StringUtil.isEmpty(code) && !StringUtil.isEmpty(password)) {
                    // The five fields are signed from this HashMap and then copied unchanged into
                    // the form map, so the form carries exactly the signed fields plus sign.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("appid", Config.appid);
                    hashMap.put("phoneNumber", number);
                    hashMap.put("code", code);
                    hashMap.put("password", password);
                    hashMap.put("port_type", "1");
                    SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
                    for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                        map.put(entry.getKey(), entry.getValue());
                    }
                    map.put("sign", MyUtils.getSign(hashMap));
                    // Dismissed in both callbacks before anything else.
                    AlertDialogWait.showWait(context, "加载中...");
                    HttpOK.postHttpMap(Config.register, new HttpOK.HttpOkCallback() {
                        @Override
                        public void setHeader(Request.Builder builder) {
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            AlertDialogWait.dismiss();
                            ToastUtil.showToast(context, "网络请求失败，请检查！");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Runs on an OkHttp thread; ToastUtil moves each toast to the main
                            // thread.
                            AlertDialogWait.dismiss();
                            try {
                                // A body that is not JSON, or lacks info or status, throws
                                // JSONException and is reported with the HTTP status code instead.
                                JSONObject json = JsonUtils.toJsonObject(response.body().string());
                                ToastUtil.showToast(context, json.getString("info"));
                                // Only "y" closes the screen; on any other status the form stays
                                // filled for another try.
                                if (json.getString("status").equals("y")) {
                                    finish();
                                }
                            } catch (Exception e) {
                                ToastUtil.showToast(context, "服务器响应" + response.code());
                            }
                        }
                    }, map);
                } else {
                    // Any empty field stops the request before a dialog is shown.
                    ToastUtil.showToast(context, "请将信息填写完整！");
                }
                break;
            default:
                // Clicks on views other than sure_bt are left to FindPasswordActivity.
                super.widgetClick(view);
                break;
        }
    }
}
