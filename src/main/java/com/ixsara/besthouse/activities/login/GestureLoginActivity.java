package com.ixsara.besthouse.activities.login;

import com.example.mylibrary.ViewUtil.ShareUtil;
import com.ixsara.besthouse.activities.main.MainActivity;
import com.ixsara.besthouse.view.GestureLockView;

import java.util.Map;

/**
 * 手势密码登录：与保存的手势一致时进入首页（与设置手势同一布局）
 */
public class GestureLoginActivity extends FirstSetGestureActivity {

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
                Map<String, ?> map = ShareUtil.GetDataAll(context, GESTURE_KEY);
                if (gesture.equals(map.get(GESTURE_KEY))) {
                    activityTo(MainActivity.class);
                    finish();
                } else {
                    gesture_msg.setText("手势密码错误，请重新绘制");
                    gesture_lock.clear();
                }
            }
        });
    }
}
