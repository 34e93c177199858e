/*
 * Drives the login screens under Robolectric against server, inherited from AppTest, checking the
 * order of input checks, where each success leads and what gets saved. Each test starts an
 * activity, types into and clicks views by id, then waits for a toast or calls next, which checks
 * the screen started after it and returns its Intent so extras can be read. Phone-code flows go
 * through requestCode, which reads the last code server issued for a number, and QQ flows go
 * through qqAnswers, which answers the authorize request. The tests expect 13800138000 to be user
 * id 1 and 13900139000 to be user id 2.
 */
package com.ixsara.besthouse;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.example.mylibrary.ViewUtil.ShareUtil;
import com.example.zona.besthouse.R;
import com.example.zona.besthouse.wxapi.WXEntryActivity;
import com.ixsara.besthouse.activities.aboutmine.MyGuideActivity2;
import com.ixsara.besthouse.activities.login.FindPasswordActivity;
import com.ixsara.besthouse.activities.login.FirstSetGestureActivity;
import com.ixsara.besthouse.activities.login.PhoneNumberLoginActivity;
import com.ixsara.besthouse.activities.login.RegisterActivity;
import com.ixsara.besthouse.activities.login.UserPwdLoginActivity;
import com.ixsara.besthouse.activities.main.MainActivity;
import com.ixsara.besthouse.config.Config;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import java.util.Objects;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * The Robolectric application, used as the Context for preferences, system services and launch
     * intents.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Asks for a code on the screen and waits for the code button's countdown. */
    private static String requestCode(Activity a, String number) {
        // The old code is read before the tap so the wait cannot be met by a code from an earlier
        // request for the same number, as when findPasswordResetsThePasswordAndCloses asks three
        // times for 13700137001.
        String old = server.lastCode(number);
        type(a, R.id.number_et, number);
        click(a, R.id.yzm_bt);
        Button button = a.findViewById(R.id.yzm_bt);
        // Both must hold: a new code reached server and the button shows the first countdown step,
        // 60, so the returned code is the one this tap produced.
        waitFor(() -> !Objects.equals(old, server.lastCode(number)) && "重新获取(60)".equals(button.getText().toString()));
        // The countdown also disables the code button.
        assertFalse(button.isEnabled());
        return server.lastCode(number);
    }

    @Test
    public void passwordLoginChecksInputThenSavesUserAndAsksForGesture() {
        UserPwdLoginActivity a = start(UserPwdLoginActivity.class, null);
        // The checks run in order: a bad number is reported first, then a valid number with an
        // empty password, then a wrong password.
        type(a, R.id.number_et, "12345");
        click(a, R.id.login_bt);
        waitForToast("请输入正确的手机号！");
        type(a, R.id.number_et, "13800138000");
        click(a, R.id.login_bt);
        waitForToast("请将信息填写完整！");
        type(a, R.id.pwd_et, "000000");
        click(a, R.id.login_bt);
        // 000000 is refused for this account, while 123456 in the next step is accepted.
        waitForToast("密码错误");
        type(a, R.id.pwd_et, "123456");
        click(a, R.id.login_bt);
        // With no gesture saved, a successful login opens gesture setup; in the next test a saved
        // gesture leads to MainActivity instead.
        next(FirstSetGestureActivity.class);
        // Login stores the phone in the "user" preferences and the user id in Config.
        assertEquals("13800138000", ShareUtil.GetDataAll(app(), "user").get("phone"));
        assertEquals(1, Config.user_id);
    }

    @Test
    public void passwordLoginWithSavedGestureOpensMainAndNotifiesMessages() {
        // A saved gesture makes a successful login go straight to MainActivity.
        save("gesture_pwd_key", "gesture_pwd_key", "0124");
        UserPwdLoginActivity a = start(UserPwdLoginActivity.class, null);
        type(a, R.id.number_et, "13900139000");
        type(a, R.id.pwd_et, "654321");
        click(a, R.id.login_bt);
        next(MainActivity.class);
        // deliverMessage posts to the main looper, so the listeners added by the app receive the
        // message later; hence the wait for the notification.
        TIMManager.getInstance().deliverMessage(new TIMMessage("13800138000", "您好，房源还在吗"));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1);
        // The notification's content text carries the message body.
        assertEquals("您好，房源还在吗", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void phoneCodeLoginChecksNumberAndCode() {
        // Started with a plain intent carrying no tag, unlike the binding launch in the next test.
        PhoneNumberLoginActivity a = start(PhoneNumberLoginActivity.class, new Intent(app(), PhoneNumberLoginActivity.class));
        // An eleven-digit number starting with 2 is refused as a phone number.
        type(a, R.id.number_et, "23800138000");
        click(a, R.id.yzm_bt);
        waitForToast("请输入正确的手机号");
        String code = requestCode(a, "13800138000");
        // A leading x turns the right code into a wrong one.
        type(a, R.id.yzm_et, "x" + code);
        click(a, R.id.login_bt);
        waitForToast("验证码错误");
        type(a, R.id.yzm_et, code);
        click(a, R.id.login_bt);
        next(FirstSetGestureActivity.class);
    }

    @Test
    public void bindingModeBindsTheOpenIdAndLogsIn() {
        // launch starts the screen from the application context with a Binding tag and the open
        // id; next picks up that intent and start opens it, so its extras reach the activity.
        PhoneNumberLoginActivity.launch(app(), "Binding", "qq_new_openid");
        PhoneNumberLoginActivity a = start(PhoneNumberLoginActivity.class, next(PhoneNumberLoginActivity.class));
        // In binding mode the login button reads 绑定 ("bind").
        assertEquals("绑定", ((TextView) a.findViewById(R.id.login_bt)).getText().toString());
        type(a, R.id.yzm_et, requestCode(a, "13900139000"));
        click(a, R.id.login_bt);
        next(FirstSetGestureActivity.class);
        // server records the open id against user id 2, the account of 13900139000.
        assertEquals(2, server.data.getAsJsonObject("bindings").get("qq_new_openid").getAsInt());
    }

    @Test
    public void findPasswordResetsThePasswordAndCloses() {
        FindPasswordActivity a = start(FindPasswordActivity.class, null);
        // With every field empty, the confirm button only shows the incomplete-form toast.
        click(a, R.id.sure_bt);
        waitForToast("请将信息填写完整！");
        // 13700137001 is not registered yet, so the reset is refused even with a valid code.
        type(a, R.id.yzm_et, requestCode(a, "13700137001"));
        type(a, R.id.newPwd_editText, "111111");
        click(a, R.id.sure_bt);
        waitForToast("该手机号未注册");
        // Registers the number on a second screen with password 222222; that screen finishes once
        // registration succeeds.
        RegisterActivity r = start(RegisterActivity.class, null);
        type(r, R.id.yzm_et, requestCode(r, "13700137001"));
        type(r, R.id.newPwd_editText, "222222");
        click(r, R.id.sure_bt);
        waitFor(r::isFinishing);
        // A fresh code is needed, and the password field still holds 111111 from the refused
        // attempt.
        type(a, R.id.yzm_et, requestCode(a, "13700137001"));
        click(a, R.id.sure_bt);
        waitFor(a::isFinishing);
        // Logging in with 111111 rather than 222222 shows that the reset replaced the password
        // chosen at registration.
        UserPwdLoginActivity login = start(UserPwdLoginActivity.class, null);
        type(login, R.id.number_et, "13700137001");
        type(login, R.id.pwd_et, "111111");
        click(login, R.id.login_bt);
        next(FirstSetGestureActivity.class);
    }

    @Test
    public void registerRefusesAKnownNumber() {
        // 13800138000 is already an account, so registration is refused and the screen stays open.
        RegisterActivity r = start(RegisterActivity.class, null);
        type(r, R.id.yzm_et, requestCode(r, "13800138000"));
        type(r, R.id.newPwd_editText, "222222");
        click(r, R.id.sure_bt);
        waitForToast("该手机号已注册");
        assertFalse(r.isFinishing());
    }

    private static void qqAnswers(Activity a, String openId) {
        // Tapping QQ starts Tencent's authorize activity for a result; the reply is a JSON
        // response carrying the given openid.
        click(a, R.id.qqLogin_iv);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Tencent.ACTION_AUTHORIZE, request.getAction());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"openid\":\"" + openId + "\",\"access_token\":\"tok\",\"expires_in\":\"7776000\"}"));
    }

    @Test
    public void qqLoginOfABoundAccountGoesOnAndOfAnUnboundOneAsksForBinding() {
        // qq_bound_openid belongs to 13800138000, so login goes on and saves that phone.
        qqAnswers(start(UserPwdLoginActivity.class, null), "qq_bound_openid");
        next(FirstSetGestureActivity.class);
        assertEquals("13800138000", ShareUtil.GetDataAll(app(), "user").get("phone"));

        // An unknown open id opens the phone screen in binding mode, with tag and openId passed as
        // extras.
        qqAnswers(start(UserPwdLoginActivity.class, null), "qq_unbound_openid");
        Intent binding = next(PhoneNumberLoginActivity.class);
        assertEquals("Binding", binding.getStringExtra("tag"));
        assertEquals("qq_unbound_openid", binding.getStringExtra("openId"));
    }

    @Test
    public void qqLoginOfAnUnboundAccountOnThePhoneScreenBindsItWithTheNextLogin() {
        PhoneNumberLoginActivity a = start(PhoneNumberLoginActivity.class, new Intent(app(), PhoneNumberLoginActivity.class));
        // On the phone screen an unbound QQ login opens no new screen; that same screen switches
        // its button to binding, and the switch comes later, hence the wait.
        qqAnswers(a, "qq_phone_openid");
        Button login = a.findViewById(R.id.login_bt);
        waitFor(() -> "绑定".equals(login.getText().toString()));
        type(a, R.id.yzm_et, requestCode(a, "13900139000"));
        click(a, R.id.login_bt);
        next(FirstSetGestureActivity.class);
        // The next code login with 13900139000 binds the pending open id to user id 2.
        assertEquals(2, server.data.getAsJsonObject("bindings").get("qq_phone_openid").getAsInt());
    }

    @Test
    public void weChatLoginTurnsTheCodeIntoAnOpenIdAndAsksForBinding() {
        UserPwdLoginActivity a = start(UserPwdLoginActivity.class, null);
        click(a, R.id.wechatLogin_iv);
        // WeChat answers with the auth code in an intent to WXEntryActivity, signed as the SDK checks it.
        SendAuth.Resp resp = new SendAuth.Resp();
        // The auth code that server exchanges for an open id; the test only expects that open id
        // to start with wx.
        resp.code = "wx-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The same content string also feeds the checksum extra below, so both must be built from
        // it.
        String content = "weixin://sendresp?appid=" + Config.weChatAppId;
        Intent intent = new Intent(app(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"));
        // Starting WXEntryActivity with this intent delivers the response to the app.
        WXEntryActivity entry = start(WXEntryActivity.class, intent);
        Intent binding = next(PhoneNumberLoginActivity.class);
        // The open id from the code is unbound, so it goes to the binding screen.
        assertTrue(binding.getStringExtra("openId").startsWith("wx"));
        // The entry activity finishes after handing the code over.
        waitFor(entry::isFinishing);
    }

    @Test
    public void linksOpenTheirScreens() {
        UserPwdLoginActivity a = start(UserPwdLoginActivity.class, null);
        click(a, R.id.forget_password);
        next(FindPasswordActivity.class);
        click(a, R.id.register_textview);
        next(RegisterActivity.class);
        click(a, R.id.yhxy_tv);
        // 0 is the fallback when the intent has no id extra, so a missing extra fails the check.
        assertEquals(4, next(MyGuideActivity2.class).getIntExtra("id", 0));
        click(a, R.id.phone_login);
        next(PhoneNumberLoginActivity.class);
        // Switching to phone login closes the password screen, unlike the other links.
        assertTrue(a.isFinishing());
        PhoneNumberLoginActivity p = start(PhoneNumberLoginActivity.class, new Intent(app(), PhoneNumberLoginActivity.class));
        // On the phone screen, delete opens registration and user_pwd_login opens password login.
        click(p, R.id.delete);
        next(RegisterActivity.class);
        click(p, R.id.user_pwd_login);
        next(UserPwdLoginActivity.class);
    }
}
