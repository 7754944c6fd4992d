/*
 * Two status bar setups chosen per activity; each overwrites the decor view's whole system UI flag
 * set, so calling one after the other switches cleanly between them.
 */
package com.weltevia.driver.code.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar modes set from onCreate, before or after super.onCreate: both only change the
 * window's flags and the decor view's system UI visibility.
 */
public class StatusBarUtils {

    /**
     * 沉浸式状态栏：the status bar is transparent, the layout is drawn behind it, and its icons and
     * text are dark (黑色字体) for the light page headers.
     */
    public static void setImmersionStateMode(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Assigns rather than ORs the flags, so any earlier system UI flags are dropped.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 黑色状态栏：an opaque black status bar with light icons; the layout starts below it.
     */
    public static void setBlackStateMode(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears the layout-fullscreen and light-bar flags
        // setImmersionStateMode set, giving light icons and content starting below the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
