/*
 * Static holder for the logged-in user's data and bank card list; the values stay until they are
 * set again or the process ends.
 */
package com.ixsara.besthouse.bean;

import com.ixsara.besthouse.bean.user.ResultCode;

import java.util.List;

/**
 * 登录后保存的用户信息和银行卡列表
 */
public class SaveCommand {
    private static ResultCode.Data userData;
    private static List<ResultCode.Bank> bankCommandList;

    public static ResultCode.Data getUserData() {
        return userData;
    }

    public static void setUserData(ResultCode.Data data) {
        userData = data;
    }

    public static void setBankCommandList(List<ResultCode.Bank> list) {
        bankCommandList = list;
    }
}
