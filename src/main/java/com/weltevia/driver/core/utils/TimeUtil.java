/*
 * Static string helpers for dates and times. They format Date objects, turn a second count into
 * hours and minutes, and reinsert separators into compact digit strings by cutting from the end.
 */
package com.weltevia.driver.core.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {


    /**
     * 将日期格式化为具体格式
     *
     * @param date   日期
     * @param format 格式
     * @return 字符串
     */
    public static String dateFormatToString(Date date, String format) {
        // An invalid pattern, or a date the formatter rejects, is caught and yields "".
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 秒数转为 时:分
     */
    public static String secToTime(int time) {
        // Example: 3725 seconds gives hour 1 and minute 2, so the result is "01:02". Leftover
        // seconds are dropped, and hours do not wrap at 24, so 90000 gives "25:00".
        StringBuilder builder = new StringBuilder();
        Integer hour = time / 3600;
        Integer min = time / 60 % 60;
        if (hour < 10) {
            builder.append("0");
        }
        builder.append(hour);
        builder.append(":");
        if (min < 10) {
            builder.append("0");
        }
        builder.append(min);
        return builder.toString();
    }

    /**
     * 时间转换：yyyyMMdd 转为 yyyy-MM-dd
     */
    public static String subDate(String mDate) {
        // Cuts from the end: the last two characters are the day, the two before them the month,
        // and the rest the year. So "12345678" becomes "1234-56-78". A non-empty input shorter
        // than four characters throws.
        if (!TextUtils.isEmpty(mDate)) {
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
        // "93005" gives hour "9", which is padded to "09", so the result is "09:30:05". Non-empty
        // input under four characters throws.
        if (!TextUtils.isEmpty(mTime)) {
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

    /**
     * Uses the same splitting as subTime but omits the seconds. "143005" becomes "14:30".
     */
    public static String subTimeNoS(String mTime) {
        if (!TextUtils.isEmpty(mTime)) {
            String second = mTime.substring(mTime.length() - 2, mTime.length());
            String minute = mTime.substring(mTime.length() - 4, mTime.length() - 2);
            String hour = mTime.substring(0, mTime.length() - 4);
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            return hour + ":" + minute;

        } else {
            return "";
        }
    }

}
