/*
 * Response for binding a phone number: a status, an info message and the bound user in data.
 */
package com.ixsara.besthouse.bean;

/**
 * 绑定手机号的返回
 */
public class ResultCodeAuthBean {
    private String status;
    private String info;
    private AuthBean data;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public AuthBean getData() {
        return data;
    }
}
