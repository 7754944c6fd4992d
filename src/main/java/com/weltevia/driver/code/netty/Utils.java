/*
 * Small static Android helpers for the netty package: an empty-string test, a main-thread test,
 * the app's version name and a device identifier. None of them keeps state. Each reads only what
 * the given Context or the platform hands back, and turns a missing value into "" rather than
 * null, so callers can use the results without null checks.
 */
package com.weltevia.driver.code.netty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class Utils {

    /**
     * Both null and "" count as empty.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * True only on the thread whose Looper is the main one; a worker thread without a Looper gets
     * null here and so false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The app's versionName, or "" when it has none.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The phone's IMEI when READ_PHONE_STATE is granted and the system still hands it out (not to
     * ordinary apps from Android 10 on); otherwise the device's ANDROID_ID.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImeiStr(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    // getImei exists from Android 8 (O) on; older versions are asked through
                    // getDeviceId instead.
                    String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId();
                    if (!TextUtils.isEmpty(imei)) {
                        return imei;
                    }
                }
            } catch (SecurityException e) {
                // Android 10+ refuses the IMEI to apps without the privileged permission.
            }
        }
        // Reached when the permission is missing, there is no telephony service, the IMEI is empty
        // or the call is refused.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
