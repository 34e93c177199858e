/*
 * Button with a one-second countdown driven by a main-looper Handler; tick decrements time,
 * reports it, and re-posts itself until time reaches zero.
 */
package com.ixsara.besthouse.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时按钮：每秒回调 changeTime，结束时回调 onFinish
 */
public class WelcomeSkipButton extends Button {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnchangeTimerTask onchangeTimerTask;
    private int time;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            time--;
            // Without a listener, the countdown stops here and is not re-posted.
            if (onchangeTimerTask == null) {
                return;
            }
            if (time > 0) {
                onchangeTimerTask.changeTime(time);
                handler.postDelayed(this, 1000);
            } else {
                onchangeTimerTask.onFinish();
            }
        }
    };

    public interface OnchangeTimerTask {
        void changeTime(int time);

        void onFinish();
    }

    public WelcomeSkipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnchangeTimerTask(OnchangeTimerTask onchangeTimerTask) {
        this.onchangeTimerTask = onchangeTimerTask;
    }

    /** 开屏的跳过倒计时，3 秒 */
    public void startTimerTask() {
        startTimerTask(3);
    }

    public void startTimerTask(int seconds) {
        // Cancels any pending tick so that a restart never runs two chains at once.
        stop();
        // One is added because the first tick runs at once and subtracts one: with 3, the listener
        // hears 3 now, then 2 and 1, and onFinish three seconds later.
        time = seconds + 1;
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
