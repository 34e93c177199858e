/*
 * Converts dp to pixels by the screen density, rounding to nearest: 3dp at density 1.5 gives 4.5 +
 * 0.5 = 5px.
 */
package com.example.mylibrary.ViewUtil;

import android.content.Context;

public class AdaptationUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
