/*
 * Shows short toasts from any thread, plus a helper that formats a failed search's error code into
 * one.
 */
package com.weltevia.driver.amap.driveroute.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts for the whole app. A call from a worker thread is posted to the main thread, and a
 * null context (a fragment already detached) shows nothing.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, String info) {
        if (context == null) {
            return;
        }
        // On the main looper the toast shows at once. From any other thread the same toast is
        // posted to the main handler and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(context, info, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Shows the error code of a failed map search, e.g. "搜索失败，错误码：1802".
     */
    public static void showerror(Context context, int rCode) {
        show(context, "搜索失败，错误码：" + rCode);
    }
}
