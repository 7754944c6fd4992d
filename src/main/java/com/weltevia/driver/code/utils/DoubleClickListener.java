/*
 * Abstract click listener that ignores any click within 250 ms of the previous one and otherwise
 * calls clickListener. The timestamp is static, so all instances share one window, and a rejected
 * click still resets it.
 */
package com.weltevia.driver.code.utils;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 250;
    private static volatile long lastClickTime = 0;

    public static synchronized boolean isFastClick() {
        boolean flag;
        long currentClickTime = System.currentTimeMillis();
        long lastClickTimed = currentClickTime - lastClickTime;
        flag = lastClickTimed <= MIN_CLICK_DELAY_TIME;
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        clickListener();
    }

    public abstract void clickListener();
}
