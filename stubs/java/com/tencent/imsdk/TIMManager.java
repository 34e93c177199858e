/* Stand-in for the Tencent IM SDK (needs native libraries and Tencent's cloud): logs a user in
   and hands incoming messages to the registered listeners. Like the real service, every answer
   arrives later on the main thread, posted through a Handler on the main looper. */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    public static final int ERR_INVALID_LOGIN = 6017;

    private static TIMManager instance;

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;

    private TIMManager() {
    }

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    /** Logs identifier in when both it and userSig are non-empty. */
    public void login(final String identifier, final String userSig, final TIMCallBack callBack) {
        postToMain(() -> {
            if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
                callBack.onError(ERR_INVALID_LOGIN, "invalid identifier or userSig");
                return;
            }
            loginUser = identifier;
            callBack.onSuccess();
        });
    }

    /** The identifier of the logged-in user, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    /** Hands an incoming message to every listener, as the IM server would. */
    public void deliverMessage(final TIMMessage message) {
        postToMain(() -> {
            List<TIMMessage> msgs = Collections.singletonList(message);
            for (TIMMessageListener listener : listeners) {
                listener.onNewMessages(msgs);
            }
        });
    }

    /** The Handler is made per post, so it always belongs to the current main looper. */
    static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
