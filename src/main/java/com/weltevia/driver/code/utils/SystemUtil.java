/*
 * Reads version strings for device and app info: the app's own versionName from the package
 * manager and the kernel release from /proc/version.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SystemUtil {

    /**
     * The app's versionName from its package info, or "" when it has none.
     */
    public static String getBaseAppVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The kernel version, the third word of /proc/version (e.g. "4.19.157-perf+"), or "" when that
     * file cannot be read.
     */
    public static String getLinuxCore_Ver() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/version"))) {
            String line = reader.readLine();
            if (line == null) {
                return "";
            }
            // The line begins "Linux version" and then the release, so index 2 is the release; a
            // line of fewer than three words gives "".
            String[] words = line.split("\\s+");
            return words.length > 2 ? words[2] : "";
        } catch (IOException e) {
            return "";
        }
    }
}
