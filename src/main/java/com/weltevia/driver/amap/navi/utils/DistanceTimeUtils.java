/*
 * Formats navigation figures for display: metres as kilometres or metres, seconds as hours and
 * minutes, and epoch milliseconds as a clock time.
 */
package com.weltevia.driver.amap.navi.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text for the distances and times that navigation reports.
 */
public class DistanceTimeUtils {

    /**
     * Metres as text: 12345 gives "12.3公里", 2500 gives "2.50公里", 1000 or less stays in metres,
     * e.g. "800米".
     */
    public static String caluaDistance(int distance) {
        float km = distance / 1000f;
        // Exactly 10000 m is not over 10 km, so it takes the two-decimal branch and reads
        // "10.00公里".
        if (km > 10) {
            return new DecimalFormat("#.0").format(km) + "公里";
        } else if (km > 1) {
            return new DecimalFormat("#.00").format(km) + "公里";
        }
        return distance + "米";
    }

    /**
     * Seconds as hours and minutes; minutes are truncated, so 125 gives "2分钟" and 8100 gives
     * "2小时15分钟".
     */
    public static String secToTime(int second) {
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        // Under one minute gives "0分钟", and whole hours drop the minutes: 7200 gives "2小时".
        if (hour > 0) {
            return minute > 0 ? hour + "小时" + minute + "分钟" : hour + "小时";
        }
        return minute + "分钟";
    }

    /**
     * A time in epoch milliseconds as the clock time "HH:mm".
     */
    public static String millis2String(long millis) {
        // Formatted in the device's default time zone, with a new formatter made on every call.
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }
}
