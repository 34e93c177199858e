/* Stand-in for the youth Banner 1.x library (not served by any registry here): a depth page
   animation. The page leaving to the left slides away normally; the page coming from the right
   stays in place behind it, fading in and growing as it is uncovered. */
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1f || position > 1f) {
            // Fully off screen.
            page.setAlpha(0f);
        } else if (position <= 0f) {
            // Current page or the one moving off to the left: plain slide.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // Page to the right: cancel the slide so it stays put, then fade and shrink it
            // in proportion to its distance.
            page.setAlpha(1f - position);
            page.setTranslationX(-position * page.getWidth());
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
