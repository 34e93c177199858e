/* Stand-in for the youth Banner 1.x library (not served by any registry here): the page
   animations that can be handed to Banner.setBannerAnimation. */
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.DepthPageTransformer;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
}
