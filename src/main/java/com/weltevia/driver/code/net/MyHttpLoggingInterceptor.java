/*
 * Routes each line that OkGo's logging interceptor produces to Logcat through the overridden log
 * method.
 */
package com.weltevia.driver.code.net;

import android.util.Log;

import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

/**
 * OkGo's logging interceptor writing to Logcat under the given tag: the request and answer lines
 * (BASIC), their headers (HEADERS) and text bodies (BODY). The colour level picks the Logcat
 * priority (SEVERE error, WARNING warn, INFO info, anything lower debug).
 */
public class MyHttpLoggingInterceptor extends HttpLoggingInterceptor {

    public MyHttpLoggingInterceptor(String tag) {
        super(tag);
    }

    @Override
    protected void log(String message) {
        int value = getColorLevel().intValue();
        // Compares the level's int value with the thresholds. For example, Level.INFO (800) maps
        // to Log.INFO and Level.FINE (500) drops to Log.DEBUG.
        int priority = value >= java.util.logging.Level.SEVERE.intValue() ? Log.ERROR
                : value >= java.util.logging.Level.WARNING.intValue() ? Log.WARN
                : value >= java.util.logging.Level.INFO.intValue() ? Log.INFO : Log.DEBUG;
        Log.println(priority, getTag(), message);
    }
}
