/*
 * Status bar helpers for pages whose header is drawn under the bar.
 */
package com.weltevia.driver.code.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The two calls are used together: transparencyBar lets the page draw under a transparent status
 * bar, then StatusBarLightMode turns its icons dark. Each keeps the flags the other set.
 */
public class StatusBarUtil {

    //设置状态栏透明
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would override setStatusBarColor, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the colour to take effect at all.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content start at the top of the screen; LAYOUT_STABLE keeps the
        // insets the same when bars hide or show.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    //状态栏黑色字体
    public static void StatusBarLightMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
