/* Stand-in for the Tencent IM SDK (needs native libraries and Tencent's cloud): receives
   incoming messages on the main thread. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
