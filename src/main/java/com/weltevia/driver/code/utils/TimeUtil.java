package com.weltevia.driver.code.utils;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Returns "" when the pattern is invalid or formatting throws.
     */
    public static String dateFormatToString(Date date, String fraction){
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
        // The setting can be null when it was never chosen. Null and "12" both give 12-hour
        // output.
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
            if (indexTime < 12) {
                timeStr = "上午 " + timeHourMin;
            } else {
                if ((indexTime-12) < 10) {
                    String index = String.valueOf(indexTime-12);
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
}
