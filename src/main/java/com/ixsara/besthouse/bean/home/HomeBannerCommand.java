/*
 * One carousel slide as read from the response; it carries only its image path.
 */
package com.ixsara.besthouse.bean.home;

/**
 * 轮播图的一张：图片（相对 Config.imgUrl 的路径）
 */
public class HomeBannerCommand {
    private String image;

    public String getImage() {
        return image;
    }
}
