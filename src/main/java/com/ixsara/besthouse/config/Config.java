/*
 * Every endpoint is built by adding a relative path to server, so server must end with a slash;
 * without it, register would become ...8080api/login/register. The fields at the bottom are not
 * final: they hold session values set at runtime.
 */
package com.ixsara.besthouse.config;

/**
 * 公用配置：接口地址、appid 与签名密钥，以及登录后的公用变量。
 * 所有地址都由一个服务器根地址拼出，根地址取系统属性 besthouse.server。
 */
public class Config {

    /**
     * Read once when the class loads, and every address below is derived at that same moment, so
     * changing the property later changes none of them.
     */
    public static final String server = System.getProperty("besthouse.server", "http://localhost:8080/");

    public static final String appid = "besthouse_android";
    public static final String signKey = "bh2018sign";
    public static final String tencentAppId = "1106702341";
    public static final String weChatAppId = "wx6c1b2a4f8e3d5b70";

    public static final String userPwdLogin = server + "api/login/userPwdLogin";
    public static final String phoneLogin = server + "api/login/phoneLogin";
    public static final String findPassword = server + "api/login/findPassword";
    public static final String register = server + "api/login/register";
    public static final String getCode = server + "api/login/getCode";
    public static final String authAccount = server + "api/login/authAccount";
    public static final String savaData = server + "api/login/savaData";
    /** 微信用授权 code 换 openid */
    public static final String weChatAccessToken = server + "sns/oauth2/access_token";

    public static final String imgUrl = server + "files/";
    public static final String homeType = server + "api/home/homeType";
    public static final String homeBanner = server + "api/home/homeBanner";
    public static final String homeFyNews = server + "api/home/homeFyNews";
    public static final String upVersion = server + "api/home/upVersion";
    /** 指南页，后接 id 与 .html */
    public static final String guideUrl = server + "files/guide_";
    public static final String taxationUrl = server + "files/taxation.html";

    /**
     * These stay null or 0 until runtime code assigns them.
     */
    public static String szImei;
    public static int user_id;
    public static String phone;
    public static String userSig;
}
