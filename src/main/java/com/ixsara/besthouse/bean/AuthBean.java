/*
 * Data for a third-party account that is already linked: the id of the user it belongs to.
 */
package com.ixsara.besthouse.bean;

/**
 * 第三方账号绑定的用户
 */
public class AuthBean {
    private int user_id;

    public int getUser_id() {
        return user_id;
    }
}
