/*
 * Formats dates and times into display strings. It offers a pattern-based Date formatter, a clock
 * string that follows the device's 12/24-hour setting with 上午/下午 prefixes, and two converters that
 * put separators back into compact digit strings. Every method is static and keeps no state.
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static String dateFormatToString(Date date, String fraction){
        // Any exception from a bad pattern or from formatting is caught, so the result is then "".
        String sdate = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat(fraction);
            sdate = df.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdate;
    }

    public static String getTimeMs(Context context) {
        // TIME_12_24 can be null; null, or any value other than "24", selects the 12-hour branch.
        String timeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        boolean has24HourFormat = false;
        if (timeFormat != null) {
            has24HourFormat = timeFormat.equals("24");
            if (timeFormat.equals("12")) {
                has24HourFormat = false;
            }
        }

        Date nowTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String timeHourMin = sdf.format(nowTime);

        if (has24HourFormat) {
            // 24小时制时间格式
            return  timeHourMin;
        } else {
            // 12小时制时间格式
            int indexTime = Integer.parseInt(timeHourMin.split(":")[0]);
            int indexMin = Integer.parseInt(timeHourMin.split(":")[1]);
            String timeStr;
            // Morning times keep the 24-hour digits: 09:05 gives "上午 09:05" and 00:30 gives "上午
            // 00:30".
            if (indexTime < 12) {
                timeStr = "上午 " + timeHourMin;
            } else {
                // Hours 12 to 21 give a one-digit value, with noon kept as 12, that is
                // zero-padded: 15:07 gives "下午 03:07". Hours 22 and 23 fall to the else branch and
                // give "下午 10:07" or "下午 11:07".
                if ((indexTime-12) < 10) {
                    String index = String.valueOf(indexTime == 12 ? 12 : indexTime-12);
                    if (index.length() == 1) {
                        index = "0" + index;
                    }
                    String indexN = String.valueOf(indexMin);
                    if (indexN.length() == 1) {
                        indexN = "0" + indexN;
                    }
                    timeStr = "下午 " + index + ":" +  indexN;
                } else {
                    String index = String.valueOf(indexMin);
                    if (index.length() == 1) {
                        index = "0" + index;
                    }
                    timeStr = "下午 " + (indexTime-12) + ":" +  index;
                }
            }
            return timeStr;
        }
    }

    /**
     * 时间转换：yyyyMMdd 转为 yyyy-MM-dd
     */
    public static String subDate(String mDate) {
        if (!TextUtils.isEmpty(mDate)) {
            // Splits from the end: the last two characters are the day, the two before them the
            // month, and the rest the year, so eight digits become yyyy-MM-dd. Input shorter than
            // four characters makes substring throw.
            String day = mDate.substring(mDate.length() - 2, mDate.length());
            String month = mDate.substring(mDate.length() - 4, mDate.length() - 2);
            String year = mDate.substring(0, mDate.length() - 4);
            return year + "-" + month + "-" + day;
        } else {
            return "";
        }
    }

    /**
     * 时间转换：Hmmss 转为 HH:mm:ss
     */
    public static String subTime(String mTime) {
        if (!TextUtils.isEmpty(mTime)) {
            // Also splits from the end, so "93005" becomes "09:30:05" once the one-digit hour is
            // padded.
            String second = mTime.substring(mTime.length() - 2, mTime.length());
            String minute = mTime.substring(mTime.length() - 4, mTime.length() - 2);
            String hour = mTime.substring(0, mTime.length() - 4);
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            return hour + ":" + minute + ":" + second;

        } else {
            return "";
        }
    }
}
