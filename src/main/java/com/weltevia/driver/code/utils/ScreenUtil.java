/*
 * Reads the physical screen height through the window manager's default display.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * Full height of the display in pixels, system bars included, or 0 when it cannot be read.
     */
    public static int getScreenRealHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize counts the area of the status and navigation bars, unlike getSize.
        display.getRealSize(size);
        return size.y;
    }
}
