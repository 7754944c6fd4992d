/*
 * Small helpers over the context's display metrics: dp to pixel conversion and the display width
 * and height in pixels.
 */
package com.weltevia.driver.amap.navi.utils;

import android.content.Context;

/**
 * dp to px conversion and screen size, read from the context's display metrics.
 */
public class DpSpPxScreenUtils {

    /**
     * Rounds to the nearest pixel, so 15 dp at density 2.75 gives 41 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel only for non-negative
        // results; negative values are truncated toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    //屏幕宽度(px)
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //屏幕高度(px)
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
