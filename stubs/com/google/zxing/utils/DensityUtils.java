// Stand-in for the ZXing scanner module's DensityUtils (not served): dp to pixel conversion from the display metrics.
package com.google.zxing.utils;

import android.content.Context;

public class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
