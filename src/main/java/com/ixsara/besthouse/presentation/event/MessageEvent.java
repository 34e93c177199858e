/*
 * Lazily created singleton that registers itself as the IM SDK's message listener when it is
 * built. It then passes each new message on to its java.util.Observable observers, with one
 * notification per message.
 */
package com.ixsara.besthouse.presentation.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 新消息通知：监听 IM 的新消息，逐条告诉观察者
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static MessageEvent instance;

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            // notifyObservers does nothing unless the changed flag is set, and it clears the flag
            // afterwards, so the flag must be set again before each message.
            setChanged();
            notifyObservers(message);
        }
        return false;
    }
}
