/*
 * Static helpers that format epoch milliseconds and Date values as text, and that move a parsed
 * date back by one or two days. Each call builds its own SimpleDateFormat in the default time zone
 * and locale, so no formatter state is shared between calls.
 */
package com.weltevia.driver.code.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    //时间戳转字符串
    public static String time(long tmp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        Date date = new Date(tmp);
        String res = sdf.format(date);
        return res.replaceAll("#",getWeek(tmp));
    }

    public static String timesDeal(long tmp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(tmp);
        String res = sdf.format(date);
        return res.replaceAll("#",getWeek(tmp));
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, to the matching
     * Chinese weekday name.
     */
    private static String getWeek(long timeStamp){
        int mDay;
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(timeStamp));
        mDay = mCalendar.get(Calendar.DAY_OF_WEEK);

        String mWay = null;
        if(mDay ==1){
            mWay = "周日";
        }else if(mDay ==2){
            mWay = "周一";
        }else if(mDay ==3){
            mWay = "周二";
        }else if(mDay ==4){
            mWay = "周三";
        }else if(mDay ==5){
            mWay = "周四";
        }else if(mDay ==6){
            mWay = "周五";
        }else if(mDay ==7){
            mWay = "周六";
        }
        return mWay;
    }
    public static String getTimes(Date dt){
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(dt);
    }
    /**
     * Parses the text with a two-digit-year pattern and returns the previous day as yyyy-MM-dd;
     * Calendar rolls day 1 back to the last day of the month before. If parsing fails, the stack
     * trace is printed and setTime receives null, which throws.
     */
    public static String getAfterDay(String dateString) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd")
                    .parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        calendar.set(Calendar.DATE, day - 1);
        return new SimpleDateFormat("yyyy-MM-dd").format( calendar
                .getTime());
    }
    /**
     * Works the same way but steps back two days, so day 2 becomes the last day of the month
     * before.
     */
    public static String getBeforeDay(String dateString) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd")
                    .parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        calendar.set(Calendar.DATE, day - 2);
        return new SimpleDateFormat("yyyy-MM-dd").format( calendar
                .getTime());
    }
}
