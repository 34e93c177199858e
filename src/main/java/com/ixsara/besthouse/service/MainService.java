/*
 * Android service that keeps, per instance, the login flag and the raw user JSON string passed to
 * initSuccess.
 */
package com.ixsara.besthouse.service;

import com.example.mylibrary.BaseService;

/**
 * 保存登录状态和登录返回的用户数据
 */
public class MainService extends BaseService {

    private boolean loginStatus;
    private String userJson;

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void initSuccess(String json) {
        this.userJson = json;
    }
}
