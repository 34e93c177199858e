package com.ixsara.besthouse.bean.home;

/**
 * 轮播图的一张：图片（相对 Config.imgUrl 的路径）和名称
 */
public class HomeBannerCommand {
    private String image;
    private String adv_name;

    public String getImage() {
        return image;
    }

    public String getAdv_name() {
        return adv_name;
    }
}
