package com.ixsara.besthouse.activities.login;

import android.view.View;
import android.widget.TextView;

import com.example.mylibrary.ViewInjectLayout;
import com.example.mylibrary.ViewUtil.ShareUtil;
import com.example.zona.besthouse.R;
import com.ixsara.besthouse.activities.main.HouseActivity;
import com.ixsara.besthouse.activities.main.MainActivity;
import com.ixsara.besthouse.view.GestureLockView;

import java.util.Map;

/**
 * 手势密码登录：与保存的手势一致时进入首页
 */
@ViewInjectLayout(R.layout.activity_gesture)
public class GestureLoginActivity extends HouseActivity {

    private TextView gesture_title;
    private TextView gesture_msg;
    private GestureLockView gesture_lock;

    @Override
    public void initView() {
        gesture_title = $(R.id.gesture_title);
        gesture_msg = $(R.id.gesture_msg);
        gesture_lock = $(R.id.gesture_lock);
    }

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
                Map<String, ?> map = ShareUtil.GetDataAll(context, FirstSetGestureActivity.GESTURE_KEY);
                Object saved = map == null ? null : map.get(FirstSetGestureActivity.GESTURE_KEY);
                if (gesture.equals(saved)) {
                    activityTo(MainActivity.class);
                    finish();
                } else {
                    gesture_msg.setText("手势密码错误，请重新绘制");
                    gesture_lock.clear();
                }
            }
        });
    }

    @Override
    public void widgetClick(View view) {
    }
}
