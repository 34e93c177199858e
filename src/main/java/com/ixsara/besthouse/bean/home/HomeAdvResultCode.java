/*
 * Response for the advertisement images: a status and a list of entries, each carrying only an
 * image path.
 */
package com.ixsara.besthouse.bean.home;

import java.util.List;

/**
 * 广告图的返回（homeBanner 接口 type 2）
 */
public class HomeAdvResultCode {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
