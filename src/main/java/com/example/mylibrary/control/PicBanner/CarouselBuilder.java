package com.example.mylibrary.control.PicBanner;

import android.support.v4.view.ViewPager;

/**
 * CarouselView 的设置：MODEL 0 为普通翻页；pageTransformer 为翻页动画
 */
public class CarouselBuilder {

    private int MODEL;
    private ViewPager.PageTransformer pageTransformer;

    public CarouselBuilder setMODEL(int MODEL) {
        this.MODEL = MODEL;
        return this;
    }

    public int getMODEL() {
        return MODEL;
    }

    public CarouselBuilder setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    public ViewPager.PageTransformer getPageTransformer() {
        return pageTransformer;
    }
}
