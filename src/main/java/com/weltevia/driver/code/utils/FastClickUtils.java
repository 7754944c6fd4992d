/*
 * The same 250 ms fast-click check as DoubleClickListener, but with its own static timestamp;
 * every call records the time, whether it is rejected or not.
 */
package com.weltevia.driver.code.utils;

public class FastClickUtils {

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
}
