/*
 * Shows a notification for each TIMMessage that MessageEvent publishes. The single instance
 * subscribes in its constructor, so nothing is shown until getInstance() has been called once.
 */
package com.ixsara.besthouse.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ixsara.besthouse.MyApplication;
import com.ixsara.besthouse.presentation.event.MessageEvent;
import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 新消息在通知栏提示
 */
public class PushUtil implements Observer {

    private static final String CHANNEL_ID = "message";
    private static PushUtil instance;
    /**
     * Counter shared by every notification; it is both the badge number and the notification id.
     */
    private int pushNum = 0;

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    private void pushNotify(TIMMessage msg) {
        Context context = MyApplication.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 on, a notification needs an existing channel to be shown; creating a
            // channel that already exists does not reset the user's settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        pushNum++;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.getSender())
                .setContentText(msg.getText())
                .setNumber(pushNum)
                .setAutoCancel(true);
        // A fresh id each time means each message adds a notification instead of replacing the
        // last one.
        manager.notify(pushNum, builder.build());
    }

    @Override
    public void update(Observable observable, Object data) {
        // Other payloads from MessageEvent are ignored.
        if (data instanceof TIMMessage) {
            pushNotify((TIMMessage) data);
        }
    }
}
