/*
 * Callback for a third-party login, giving whether the account is already bound together with its
 * openId.
 */
package com.ixsara.besthouse.bean;

/**
 * 第三方登录的结果：是否已绑定手机号
 */
public interface ChatLoginResultListenter {
    void onListenter(boolean isBangDing, String openId);
}
