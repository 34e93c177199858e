/*
 * Robolectric tests of the gesture screens. Setting a gesture needs four points and a matching
 * second drawing before it is saved. Gesture login checks the saved gesture, then logs the saved
 * user in through the server and the IM SDK.
 */
package com.ixsara.besthouse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.mylibrary.ViewUtil.ShareUtil;
import com.example.zona.besthouse.R;
import com.ixsara.besthouse.activities.login.FirstSetGestureActivity;
import com.ixsara.besthouse.activities.login.GestureLoginActivity;
import com.ixsara.besthouse.activities.main.MainActivity;
import com.ixsara.besthouse.bean.SaveCommand;
import com.ixsara.besthouse.config.Config;
import com.ixsara.besthouse.model.UserInfo;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GestureTest extends AppTest {

    /** Drags a finger over the points of the 3x3 grid in the given order. */
    private static void draw(Activity a, String points) {
        View lock = a.findViewById(R.id.gesture_lock);
        // The lock view is square, so its width divided by three is the cell size GestureLockView
        // uses.
        float cell = lock.getWidth() / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length(); i++) {
            int p = points.charAt(i) - '0';
            // Each event lands on a ring centre, well inside the hit area, so every listed point
            // joins the path.
            lock.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    cell * (p % 3 + 0.5f), cell * (p / 3 + 0.5f), 0));
        }
        // The lift position does not matter; only the points already touched are reported.
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String message(Activity a) {
        return ((TextView) a.findViewById(R.id.gesture_msg)).getText().toString();
    }

    @Test
    public void settingRefusesAShortOrMismatchedGestureThenSavesIt() {
        FirstSetGestureActivity a = start(FirstSetGestureActivity.class, null);
        // Each draw is only taken if the activity cleared the lock after the previous one, since
        // the view ignores touches once a gesture is done.
        draw(a, "012");
        assertEquals("至少连接4个点，请重新绘制", message(a));
        draw(a, "0124");
        assertEquals("请再次绘制手势密码", message(a));
        draw(a, "0125");
        assertEquals("两次绘制不一致，请重新设置", message(a));
        draw(a, "3678");
        draw(a, "3678");
        next(MainActivity.class);
        assertEquals("3678", ShareUtil.GetDataAll(a, "gesture_pwd_key").get("gesture_pwd_key"));
    }

    @Test
    public void loginAcceptsOnlyTheSavedGestureAndLogsTheSavedUserIn() {
        // User 99 gets the server's user-not-found answer; switching to 2 below lets the login go
        // through.
        save("gesture_pwd_key", "gesture_pwd_key", "0124");
        save("user", "user_id", "99", "phone", "13900139000");
        // As in a new process: nothing of the user is in memory.
        SaveCommand.setUserData(null);
        Config.userSig = null;
        UserInfo.getInstance().setId(null);
        GestureLoginActivity a = start(GestureLoginActivity.class, null);
        draw(a, "0125");
        assertEquals("手势密码错误，请重新绘制", message(a));
        // The server refuses an unknown user; the lock takes the gesture again.
        draw(a, "0124");
        waitForToast("用户不存在");
        save("user", "user_id", "2");
        draw(a, "0124");
        next(MainActivity.class);
        assertEquals("13900139000", SaveCommand.getUserData().getPhone());
        // The signature from login must agree across Config, UserInfo and the saved preferences.
        assertEquals(Config.userSig, UserInfo.getInstance().getUserSig());
        assertEquals(Config.userSig, ShareUtil.GetDataAll(a, "user").get("userSig"));
        assertEquals("13900139000", TIMManager.getInstance().getLoginUser());
    }
}
