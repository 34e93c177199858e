/* Stand-in for the youth Banner 1.x library (not served by any registry here): style and
   indicator-position constants for Banner. */
package com.youth.banner;

import android.view.Gravity;

public final class BannerConfig {
    /** Banner style that shows one dot per image under the pages. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: centred horizontally (the indicator always sits at the bottom). */
    public static final int CENTER = Gravity.CENTER_HORIZONTAL;

    private BannerConfig() {
    }
}
