/*
 * Response for login and user-info requests. Data holds the account profile, including the IM
 * signature and the bank card list that SaveCommand keeps after login.
 */
package com.ixsara.besthouse.bean.user;

import java.util.List;

/**
 * 登录与获取用户信息的返回
 */
public class ResultCode {
    private String status;
    private String info;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int user_id;
        private String phone;
        private String avatar;
        private String userSig;
        private List<Bank> bank;
        private int type;
        private String name;
        private String id_card_no;

        public int getUser_id() {
            return user_id;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUserSig() {
            return userSig;
        }

        public List<Bank> getBank() {
            return bank;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getId_card_no() {
            return id_card_no;
        }
    }

    /** 绑定的银行卡 */
    public static class Bank {
    }
}
