/*
 * Fluent settings holder for CarouselView; only the page transformer is stored, and setMODEL
 * returns the builder without keeping its argument.
 */
package com.example.mylibrary.control.PicBanner;

import android.support.v4.view.ViewPager;

/**
 * CarouselView 的设置：MODEL 只有 0（普通翻页），不必保存；pageTransformer 为翻页动画
 */
public class CarouselBuilder {

    /**
     * Null until set; CarouselView then leaves the ViewPager's transformer as it was.
     */
    private ViewPager.PageTransformer pageTransformer;

    public CarouselBuilder setMODEL(int MODEL) {
        return this;
    }

    public CarouselBuilder setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    public ViewPager.PageTransformer getPageTransformer() {
        return pageTransformer;
    }
}
