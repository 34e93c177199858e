/*
 * Two-step gesture setup. A first drawing of at least MIN_POINTS characters is held in
 * firstGesture. An identical second drawing is saved to SharedPreferences under GESTURE_KEY before
 * MainActivity opens, and a mismatch resets to the first step. GestureLoginActivity reuses this
 * layout and these views but replaces init and initWidget.
 */
package com.ixsara.besthouse.activities.login;

import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.TextView;

import com.example.mylibrary.ViewInjectLayout;
import com.example.mylibrary.ViewUtil.ShareUtil;
import com.example.zona.besthouse.R;
import com.ixsara.besthouse.activities.main.HouseActivity;
import com.ixsara.besthouse.activities.main.MainActivity;
import com.ixsara.besthouse.view.GestureLockView;

/**
 * 第一次设置手势密码：画两次一致（至少 4 个点）后保存，进入首页
 */
@ViewInjectLayout(R.layout.activity_gesture)
public class FirstSetGestureActivity extends HouseActivity {

    /**
     * Used both as the preferences file name and as the key inside it; GestureLoginActivity reads
     * it back the same way.
     */
    public static final String GESTURE_KEY = "gesture_pwd_key";
    private static final int MIN_POINTS = 4;

    /**
     * Protected so GestureLoginActivity can set their text and clear the pad.
     */
    protected TextView gesture_title;
    protected TextView gesture_msg;
    protected GestureLockView gesture_lock;
    /** 第一次画的手势，为 null 时等待第一次 */
    private String firstGesture;

    @Override
    public void initView() {
        gesture_title = $(R.id.gesture_title);
        gesture_msg = $(R.id.gesture_msg);
        gesture_lock = $(R.id.gesture_lock);
    }

    @Override
    public void init() {
        gesture_title.setText("设置手势密码");
        gesture_msg.setText("请绘制手势密码");
    }

    @Override
    public void initWidget() {
        gesture_lock.setOnGestureListener(new GestureLockView.OnGestureListener() {
            @Override
            public void onGesture(String gesture) {
                if (firstGesture == null) {
                    // Checked by string length, so a three-character gesture is rejected and the
                    // flow stays at the first step.
                    if (gesture.length() < MIN_POINTS) {
                        gesture_msg.setText("至少连接4个点，请重新绘制");
                    } else {
                        firstGesture = gesture;
                        gesture_msg.setText("请再次绘制手势密码");
                    }
                    // The pad is cleared after both first-step outcomes so the next drawing starts
                    // blank.
                    gesture_lock.clear();
                } else if (gesture.equals(firstGesture)) {
                    SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
                    map.put(GESTURE_KEY, gesture);
                    // Saved before leaving so the login screen finds it; commit returns only after
                    // the write.
                    ShareUtil.SaveData(context, GESTURE_KEY, map);
                    activityTo(MainActivity.class);
                    finish();
                } else {
                    // Dropping the first drawing restarts the whole setup, not just the
                    // confirmation step.
                    firstGesture = null;
                    gesture_msg.setText("两次绘制不一致，请重新设置");
                    gesture_lock.clear();
                }
            }
        });
    }

    @Override
    public void widgetClick(View view) {
    }
}
