/*
 * Thin wrapper that logs in to the IM SDK with a user id and signature, with the result coming
 * back through the callback.
 */
package com.ixsara.besthouse.presentation.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

public class LoginBusiness {

    /** 登录 IM */
    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, callBack);
    }
}
