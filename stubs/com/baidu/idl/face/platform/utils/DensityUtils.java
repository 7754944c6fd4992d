// Stand-in for the Baidu face SDK's DensityUtils (not served): converts dp and sp to pixels with the display's density.
package com.baidu.idl.face.platform.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float spValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()));
    }
}
