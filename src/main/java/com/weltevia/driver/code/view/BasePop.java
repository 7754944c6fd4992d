/*
 * Adds and removes a translucent full-screen view through a WindowManager, dimming whatever lies
 * behind it. Only the most recently added view is kept in the field, so addMask and removeMask
 * calls should alternate.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

public class BasePop {

    private View maskView;

    protected void addMask(Context context, WindowManager windowManager) {
        WindowManager.LayoutParams maskParams = new WindowManager.LayoutParams();
        maskParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        maskParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        maskParams.format = PixelFormat.TRANSLUCENT;
        maskParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        maskView = new View(context);
        // The colour is ARGB, so this is black at alpha 0x7F (127 of 255), roughly half opaque.
        maskView.setBackgroundColor(0x7F000000);
        //注意此处fitsSystemWindow一定要设置为false，
        maskView.setFitsSystemWindows(false);
        windowManager.addView(maskView, maskParams);
    }

    protected void removeMask(WindowManager windowManager) {
        if (maskView != null) {
            // The view is removed synchronously and the field is cleared, so calling removeMask
            // again does nothing.
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }

}
