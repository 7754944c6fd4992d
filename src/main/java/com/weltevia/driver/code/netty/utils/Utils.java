/*
 * Reads the device's ANDROID_ID for the netty utils package and turns a missing value into "" so
 * callers never get null.
 */
package com.weltevia.driver.code.netty.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public class Utils {

    /**
     * The device's ANDROID_ID, or "" when the system gives none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
