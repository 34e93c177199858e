/* Stand-in for the Tencent IM SDK (needs native libraries and Tencent's cloud): the outcome of
   an IM request, delivered on the main thread. */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
