/*
 * Eagerly created singleton holding the IM account id and signature; both stay null until they are
 * set.
 */
package com.ixsara.besthouse.model;

/**
 * 当前登录 IM 的用户
 */
public class UserInfo {
    private static final UserInfo instance = new UserInfo();
    private String id;
    private String userSig;

    public static UserInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
