/*
 * Response for the home carousel: a status and the list of slides.
 */
package com.ixsara.besthouse.bean.home;

import java.util.List;

/**
 * 首页轮播图的返回（type 1）
 */
public class HomeBannerResultCode {
    private String status;
    private List<HomeBannerCommand> data;

    public String getStatus() {
        return status;
    }

    public List<HomeBannerCommand> getData() {
        return data;
    }
}
