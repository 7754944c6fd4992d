// Stand-in for XXPermissions (com.hjq.permissions, not served): asks Android for runtime permissions through the activity's result registry and calls back with those granted and those denied; startPermissionActivity opens the app's settings page.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private interface Answer {
        void done(List<String> granted, List<String> denied, boolean never);
    }

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        ask((granted, denied, never) -> {
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        });
    }

    public void request(OnPermission callback) {
        ask((granted, denied, never) -> {
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, never);
            }
        });
    }

    /** True when one of them is not granted and Android will not show its request again. */
    public static boolean isPermanentDenied(Activity activity, String... permissions) {
        for (String permission : permissions) {
            String asked = systemName(permission);
            if (!isGranted(activity, permission)
                    && (asked == null || !ActivityCompat.shouldShowRequestPermissionRationale(activity, asked))) {
                return true;
            }
        }
        return false;
    }

    /** Opens the settings page where the user grants them: the overlay page for that one, else the app's page. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Uri app = Uri.fromParts("package", context.getPackageName(), null);
        Intent intent = permissions != null && permissions.size() == 1
                && Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permissions.get(0))
                ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, app)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void ask(Answer answer) {
        Activity activity = findActivity(context);
        Set<String> toAsk = new LinkedHashSet<>();
        for (String permission : permissions) {
            String asked = systemName(permission);
            if (asked != null && !isGranted(context, permission)) {
                // A permission Android has no prompt for (the overlay, or notifications before
                // Android 13) is never asked here and ends in the denied list with never true,
                // whereas XXPermissions opens its settings page instead.
                toAsk.add(asked);
            }
        }
        if (toAsk.isEmpty() || !(activity instanceof ComponentActivity)) {
            deliver(activity, Collections.emptyMap(), answer);
            return;
        }
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
        launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register(
                "XXPermissions#" + NEXT_KEY.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher.get(0).unregister();
                    deliver(activity, result, answer);
                }));
        launcher.get(0).launch(toAsk.toArray(new String[0]));
    }

    private void deliver(Activity activity, Map<String, Boolean> result, Answer answer) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            String asked = systemName(permission);
            if (isGranted(context, permission) || (asked != null && Boolean.TRUE.equals(result.get(asked)))) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= asked == null
                        || (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, asked));
            }
        }
        answer.done(granted, denied, never);
    }

    /** The permission Android is asked for in its place, or null for one granted only in the settings. */
    private static String systemName(String permission) {
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (Permission.READ_MEDIA_IMAGES.equals(permission) || Permission.READ_MEDIA_VIDEO.equals(permission)) {
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            }
            if (Permission.POST_NOTIFICATIONS.equals(permission)) {
                return null;
            }
        }
        return permission;
    }

    private static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Settings.canDrawOverlays(context);
        }
        String asked = systemName(permission);
        if (asked == null) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return ContextCompat.checkSelfPermission(context, asked) == PackageManager.PERMISSION_GRANTED;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
