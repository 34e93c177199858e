/* Stand-in for the Tencent IM SDK (needs native libraries and Tencent's cloud): a text message
   with its sender. */
package com.tencent.imsdk;

public class TIMMessage {
    private final String sender;
    private final String text;

    public TIMMessage(String sender, String text) {
        this.sender = sender;
        this.text = text;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }
}
