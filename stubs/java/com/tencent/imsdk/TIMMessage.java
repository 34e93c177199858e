/* Stand-in for the Tencent IM SDK (needs native libraries and Tencent's cloud): a text message
   with its sender and the time it was made. */
package com.tencent.imsdk;

public class TIMMessage {
    private final String sender;
    private final String text;
    private final long timestamp;

    public TIMMessage(String sender, String text) {
        this.sender = sender;
        this.text = text;
        this.timestamp = System.currentTimeMillis() / 1000L;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    /** Seconds since the epoch when the message was made. */
    public long timestamp() {
        return timestamp;
    }
}
