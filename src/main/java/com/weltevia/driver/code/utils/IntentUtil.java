/*
 * Two shortcuts into system screens: this app's settings page, opened for a result so that the
 * caller learns when the user comes back, and the dialer.
 */
package com.weltevia.driver.code.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class IntentUtil {

    /**
     * Opens this app's page in the system settings; the result comes back with requestCode.
     */
    public static void appSetting(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A 'package:' Uri holding this app's package name picks which app's details page opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void phoneCall(Context context, String phone) {
        // ACTION_DIAL needs no call permission; the phone string follows 'tel:' exactly as given.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an activity needs NEW_TASK; from an
        // activity, the dialer joins the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
