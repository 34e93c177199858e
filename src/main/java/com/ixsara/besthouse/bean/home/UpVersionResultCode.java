/*
 * Response for the version check, with data holding the apk download url and the version number as
 * a string.
 */
package com.ixsara.besthouse.bean.home;

/**
 * 版本检查的返回：info 为 "ok" 时 data 是新版本的下载地址和版本号
 */
public class UpVersionResultCode {
    private String info;
    private DataBean data;

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String versionNumber;

        public String getUrl() {
            return url;
        }

        public String getVersionNumber() {
            return versionNumber;
        }
    }
}
