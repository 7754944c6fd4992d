/*
 * Static helpers that parse a formatted time string into epoch milliseconds, name a Date's weekday
 * in Chinese, and format durations given in minutes or seconds as display text.
 */
package com.weltevia.driver.code.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public static long getTimeStamp(String times, String format){
        SimpleDateFormat sdf = null;
        // Trimming keeps surrounding whitespace from breaking the parse, and a null input throws
        // here. Parsing uses the default time zone, and an unparseable string returns -1.
        String time = times.trim();
        sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        return date.getTime();
    }

    public static String getWeek(Date date) {

        String[] weeks = {"星期日", "星期一", "星期二", "星期三",  "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so each case returns weeks[index-1]
        // and the default covers Saturday.
        int week_index = cal.get(Calendar.DAY_OF_WEEK);
        switch (week_index){
            case 1:
                return weeks[0];
            case 2:
                return weeks[1];
            case 3:
                return weeks[2];
            case 4:
                return weeks[3];
            case 5:
                return weeks[4];
            case 6:
                return weeks[5];
            default:
                return weeks[6];
        }

    }

    public static String getTimeShort(Date date) {
        String currentTime ;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        currentTime = formatter.format(date);
        return currentTime;
    }

    /*
     * 展示分钟 带小时 或 小于60分钟
     * */
    public static String getTimeNumDes(int firstTime) {
        if(firstTime<60){
            return firstTime+"分钟";
        }else{
            // Splits an hour or more into hours and remaining minutes: 125 gives "2小时5分钟". Values
            // below 60, negatives included, print as plain minutes.
            int miniteReal = firstTime%60;

            return firstTime/60+"小时"+miniteReal+"分钟";
        }
    }

    /*
     * format time
     * return 00:00
     * */
    public static String formatSecendsTime(long checktime) {
        // Minutes are not wrapped into hours: 125 seconds gives "02:05" and 3725 gives "62:05".
        // Each part is padded only up to two digits.
        String sec = String.valueOf((int)(checktime%60));
        String min = String.valueOf((int)(checktime/60));

        if(sec.length() == 1){
            sec =  "0"+sec;
        }
        if(min.length() == 1){
            min =  "0"+min;
        }

        return min+":"+sec;
    }
}
