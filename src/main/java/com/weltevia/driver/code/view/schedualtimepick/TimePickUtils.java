/*
 * Formats the current time, parses date strings into epoch milliseconds, and builds day lists for
 * a month-grid date picker. Each method makes its own SimpleDateFormat or Calendar, so no state is
 * shared between calls, and all results follow the device's default time zone. TwoDateShowData is
 * the main entry for a range picker: for each month it adds a title item, then calls getStartDays,
 * getchooseEndDays or getchooseOneMonths. Those helpers use getcurFirstDay and getDayofWeek to add
 * blank cells so the first day lands under its weekday column, with Sunday first, and getMontyDay
 * to size the month.
 */
package com.weltevia.driver.code.view.schedualtimepick;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimePickUtils {

    /**
     * Returns the current wall-clock time as 24-hour hours, minutes and seconds in the default
     * time zone.
     */
    public static String getUpdateTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Parses str with the caller's pattern; if parsing fails, the stack trace is printed and the
     * current time is returned instead, because date starts as the present moment.
     */
    public static long getStringToLongDate(String str, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Same fallback as the pattern overload: an unparseable string yields the current time's
     * milliseconds rather than an error.
     */
    public static long getStringToLongDate(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Expects date plus seconds; a string without seconds fails to parse and so returns the
     * current time.
     */
    public static long getStringToLongDateAll(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Parses to local midnight of the given day; on failure returns the current time.
     */
    public static long getStringToLongDateYMD(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Month-only parse resolves to midnight on the first day of that month; on failure returns the
     * current time.
     */
    public static long getStringToLongDateYM(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = new Date();
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Uses the same pattern as getStringToLongDateAll, so the two return the same value for the
     * same input.
     */
    public static long getStringToLongDateHms(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     *  获取今日时间  yyyy-MM-dd HH:mm 格式
     * @return
     */
    public static String getTimeToday_YmdHs() {
        // Minutes precision, no seconds; zero-padded 24-hour time.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }
    /**
     * Same as getTimeToday_YmdHs with seconds added.
     */
    public static String getTimeToday_YmdHms() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 获取今日时间  yyyy-MM-dd 格式
     * @return
     */
    public static String getTimeToday_() {
        // Zero-padded year-month-day of the current local date; several methods below split this
        // result on "-" and rely on it having exactly three parts.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    /**
     * Zero-padded year and month, for example a two-digit month such as "03".
     */
    public static String getTimeToday_YM() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }


    //yyyy年mm月
    public static String getTodayMonth() {
        // Year and month joined with the Chinese year and month characters, month zero-padded.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(date);
    }

    //获取  hh:mm  格式时间
    public static String getHmTime() {
        // Returns the same result as getTimeTodayMs.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * 获取今日时间  yyyy年m月d日 格式
     *
     * @return
     */
    public static String getTodayTime(boolean istwo) {
        // Builds the Chinese-style date from the zero-padded today string; when istwo is true, one
        // leading zero is removed from month and day, so "03" becomes "3" and "11" stays "11".
        String today = getTimeToday_(); //2019-11-01
        String[] split = today.split("-");
        String m = split[1];
        String d = split[2];

        if (istwo) {
            if (m.startsWith("0")) {
                m = m.substring(1);
            }

            if (d.startsWith("0")) {
                d = d.substring(1);
            }
        }
        return split[0] + "年" + m + "月" + d + "日";
    }

    /**
     * 获取今日时间  hh:mm 格式
     *
     * @return
     */
    public static String getTimeTodayMs() {
        // Same output as getHmTime.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }


    /**
     * 从当前月份开始获取  往后推 countNumber 个月  所有的 月份
     *
     * @return
     */
    public static List<String> getDateList(int countNumber, List<String> listcurr) {
        // Builds month-start strings from the current month onward; for example, starting in month
        // 11 with countNumber 4 gives months 11, 12, then 1 and 2 of the next year, each ending in
        // "-01". A countNumber of 0 or less still yields the current month alone.
        String todayTime = getTimeToday_();
        List<String> listmouth = new ArrayList<>();
        int year = Integer.parseInt(todayTime.split("-")[0]);
        int mouth = Integer.parseInt(todayTime.split("-")[1]);
        String addDay = year + "-" + (mouth < 10 ? "0" + mouth : mouth) + "-01";
        listmouth.add(addDay);
        for (int i = 1; i < countNumber; i++) {
            mouth = mouth + 1;
            // Month rolls from 12 to 1 and the year advances, so the sequence crosses year ends.
            if (mouth == 13) {
                mouth = 1;
                year = year + 1;
            }
            String day = year + "-" + (mouth < 10 ? "0" + mouth : mouth) + "-01";
            listmouth.add(day);
        }

        // When listcurr has entries, only the generated months matching listcurr's first or last
        // entry by year and month text are kept; entries must split on "-" into at least two
        // parts, and month text must be zero-padded to match.
        if (listcurr.size() > 0) {
            String firstdate = listcurr.get(0);
            String lastdate = listcurr.get(0);
            // A single-entry list uses the same entry as both first and last, so at most one month
            // matches.
            if (listcurr.size() > 1) {
                lastdate = listcurr.get(listcurr.size() - 1);
            }
            String firstyear = firstdate.split("-")[0];
            String firstmouth = firstdate.split("-")[1];

            String lastyear = lastdate.split("-")[0];
            String lastmouth = lastdate.split("-")[1];


            List<String> listdate = new ArrayList<>();
            for (int i = 0; i < listmouth.size(); i++) {
                String currentyear = listmouth.get(i).split("-")[0];
                String currentmouth = listmouth.get(i).split("-")[1];

                // Months between the first and last entries are dropped; the result holds at most
                // two items, in generated order.
                if (currentyear.equals(firstyear) && currentmouth.equals(firstmouth)) {
                    listdate.add(listmouth.get(i));

                } else if (currentyear.equals(lastyear) && currentmouth.equals(lastmouth)) {
                    listdate.add(listmouth.get(i));
                }

            }

            return listdate;

        } else {
            return listmouth;
        }


    }


    /**
     * 从当前月份开始获取  往后推 countNumber 个月  所有的 月份
     *
     * @return
     */
    public static List<String> getSelectDateList(int countNumber) {
        // Same month generation as getDateList without the filtering step.
        String todayTime = getTimeToday_();
        List<String> listmouth = new ArrayList<>();

        int year = Integer.parseInt(todayTime.split("-")[0]);
        int mouth = Integer.parseInt(todayTime.split("-")[1]);

        String addDay = year + "-" + (mouth < 10 ? "0" + mouth : mouth) + "-01";
        listmouth.add(addDay);

        for (int i = 1; i < countNumber; i++) {
            mouth = mouth + 1;
            if (mouth == 13) {
                mouth = 1;
                year = year + 1;
            }
            String day = year + "-" + (mouth < 10 ? "0" + mouth : mouth) + "-01";

            listmouth.add(day);
        }
        return listmouth;

    }


    /**
     * 获取  选中的月份中  一共有多少天
     *
     * @param oneDate
     * @return
     */
    public static int getMontyDay(String oneDate) {
        // Returns 0 when the string has fewer than two "-" parts; the day part, if any, is
        // ignored.
        int day = 0;
        String[] split = oneDate.split("-");
        if (split.length >= 2) {
            int year = Integer.parseInt(split[0]);
            int mouth = Integer.parseInt(split[1]);
            // Months 4, 6, 9 and 11 have 30 days; the listed months have 31; any other month
            // number falls to the last branch.
            if (mouth == 4 || mouth == 6 || mouth == 9 || mouth == 11) {
                day = 30;
            } else if (mouth == 1 || mouth == 3 || mouth == 5 || mouth == 7 || mouth == 8 || mouth == 10 || mouth == 12) {
                day = 31;
            } else {
                // Leap test here is divisibility by 4 only.
                if (year % 4 == 0) {
                    day = 29;
                } else {
                    day = 28;
                }
            }

        }
        return day;
    }


    /**
     * 时间列表反转
     *
     * @param list
     * @return
     */
    public static List<String> listOrder(List<String> list) {
        // Returns a new reversed list only when there are two or more items; an empty or
        // single-item list is returned as the same instance.
        List<String> listorder = new ArrayList<>();
        if (list.size() > 1) {
            for (int i = list.size() - 1; i >= 0; i--) {
                listorder.add(list.get(i));
            }
            list = listorder;
        }
        return list;
    }


    /**
     * 获取当天是周几    0  周日   1   周一   2   周二          6   周六
     */
    public static int getDayofWeek(String oneDate) {
        // Calendar.getInstance starts at the current moment, so an empty string, or a string that
        // fails to parse, gives today's weekday.
        Calendar cal = Calendar.getInstance();
        if (oneDate.equals("")) {
            cal.setTime(new Date(System.currentTimeMillis()));
        } else {
            // Lenient parsing accepts an unpadded month such as the "3" produced by
            // getcurFirstDay.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = null;
            try {
                date = f.parse(oneDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                cal.setTime(new Date(date.getTime()));
            }
        }
        // Calendar numbers Sunday as 1 through Saturday as 7; subtracting 1 gives 0 for Sunday
        // through 6 for Saturday, which is also the count of blank cells before that day in a
        // Sunday-first grid.
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }


    /**
     * 获取当天是周几  ：  格式：星期一
     *
     * @param oneDate
     * @return
     */
    public static String getDayWeek(String oneDate) {
        // Resolves the weekday exactly as getDayofWeek does, including falling back to today for
        // empty or unparseable input.
        Calendar cal = Calendar.getInstance();
        if (oneDate.equals("")) {
            cal.setTime(new Date(System.currentTimeMillis()));
        } else {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = null;
            try {
                date = f.parse(oneDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                cal.setTime(new Date(date.getTime()));
            }
        }
        // 0 falls to the final else, so Sunday is returned by the last branch.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (w == 1) {
            return "星期一";
        } else if (w == 2) {
            return "星期二";
        } else if (w == 3) {
            return "星期三";
        } else if (w == 4) {
            return "星期四";
        } else if (w == 5) {
            return "星期五";
        } else if (w == 6) {
            return "星期六";
        } else {
            return "星期日";
        }

    }


    /**
     * 获取当月第一天
     *
     * @param lastMonth 当前日期
     * @return 返回当月第一天日期
     */
    public static String getcurFirstDay(String lastMonth) {
        // Keeps the year and month of a three-part date and swaps in day 1; Integer.parseInt drops
        // leading zeros, so a month "03" comes back as "3". Any input not splitting into exactly
        // three parts yields year 0 and month 0.
        String year_str;
        String month_str;
        String[] split = lastMonth.split("-");
        if (split.length == 3) {
            year_str = split[0];
            month_str = split[1];
        } else {
            //格式有问题
            year_str = "0";
            month_str = "0";
        }
        return Integer.parseInt(year_str) + "-" + Integer.parseInt(month_str) + "-01";
    }


    /**
     * 获取当月从指定日期到月末所有的天（前面补齐星期空位）
     *
     * @return
     */
    public static List<String> getchooseDays(String dateitem) {
        List<String> list = new ArrayList<>();
        // Returns an empty list for null, empty, or dash-less input.
        if (!TextUtils.isEmpty(dateitem) && dateitem.contains("-")) {
            String firstDay = getcurFirstDay(dateitem);

            // Number of leading blank cells equals the weekday index of the month's first day.
            int week = getDayofWeek(firstDay);

            for (int i = 0; i < week; i++) {
                list.add("");
            }

            String[] split = dateitem.split("-");
            String year = split[0];
            String mouth = split[1];
            String day = split[2];

            // Count of days from the given day to month end inclusive; for example, day 28 in a
            // 30-day month gives 3 entries, "28", "29" and "30", without zero padding.
            int size = TimePickUtils.getMontyDay(dateitem) - Integer.parseInt(day) + 1;

            for (int i = 0; i < size; i++) {
                int newday = i + Integer.parseInt(day);
                list.add(newday + "");
            }
        }

        return list;
    }


    /**
     * 获取当月1号到指定日期所有的天（前面补齐星期空位）
     *
     * @return
     */
    public static List<String> getchooseLastDays(String dateitem) {
        List<String> list = new ArrayList<>();
        // Empty list for null, empty or dash-less input.
        if (!TextUtils.isEmpty(dateitem) && dateitem.contains("-")) {
            String firstDay = getcurFirstDay(dateitem);
            int week = getDayofWeek(firstDay);
            // Blank cells align day 1 under its weekday column, as in getchooseDays.
            for (int i = 0; i < week; i++) {
                list.add("");
            }

            String[] split = dateitem.split("-");
            String year = split[0];
            String mouth = split[1];
            String day = split[2];

            int day_int = Integer.parseInt(day);

            // Adds "1" up to the given day number inclusive, unpadded.
            for (int i = 0; i < day_int; i++) {
                int newday = i + 1;
                list.add(newday + "");
            }
        }


        return list;
    }

    private static void log(String msg) {
        // Logs at error level with a fixed tag.
        Log.e("日期----------:", msg);
    }


    /**
     * hh:mm 转换成分钟数，格式不对返回 -1
     *
     * @param oneTime
     * @return
     */
    public static long getLongOfHM(String oneTime) {
        // Converts hours and minutes to minutes since midnight; for example, "08:30" gives 8 × 60
        // + 30 = 510. Non-numeric parts throw NumberFormatException, while input without ":"
        // returns -1.
        if (!TextUtils.isEmpty(oneTime) && oneTime.contains(":")) {
            String hh = oneTime.split(":")[0];
            String mm = oneTime.split(":")[1];

            return (Integer.parseInt(hh) * 60 + Integer.parseInt(mm));
        } else {
            return -1;
        }

    }


    /**
     * 获取  2019-11-11  中的天数  : 11
     */
    public static String getDay(String oneDate) {
        // Stays "00" for null, empty or dash-less input, and for strings with fewer than three
        // parts; otherwise the third part is returned as written, padding and all.
        String day = "00";
        if (TextUtils.isEmpty(oneDate) || !oneDate.contains("-")) {

        } else {
            String[] split = oneDate.split("-");
            if (split.length > 2) {
                day = split[2];
            }
        }

        return day;
    }

    /**
     * 比较两个日期先后      2019-11-11
     */
    public static boolean compareseDate(String one, String two) {
        // Returns true only when two is strictly after one; equal dates return false. Parse
        // failures fall back to the current time inside getStringToDate.
        if (TextUtils.isEmpty(one) || !one.contains("-")) {
            return false;
        } else if (TextUtils.isEmpty(two) || !two.contains("-")) {
            return false;
        } else {
            long onelong = getStringToDate(one);
            long twolong = getStringToDate(two);

            return twolong > onelong;
        }

    }

    /**
     * Same behavior as getStringToLongDateYMD, including returning the current time when parsing
     * fails.
     */
    public static long getStringToDate(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 判断给定的两个日期是否相差三个月以上
     *
     * @param startDate 开始日期，格式为"yyyy年MM月dd日"
     * @param endDate   结束日期，格式为"yyyy年MM月dd日"
     * @return 如果两个日期相差三个月以上返回true，否则返回false
     */
    public static boolean isOverThreeMonthsLegacy(String startDate, String endDate) {
        // Both strings must use the Chinese year-month-day pattern; any parse failure returns
        // false through the catch.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Date start = sdf.parse(startDate);
            Date end = sdf.parse(endDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(start);
            // Calendar clamps the day when the target month is shorter; for example, day 30 of
            // November plus three months lands on February's last day.
            calendar.add(Calendar.MONTH, 3); // 在开始日期上加3个月

            // Strictly after: an end date exactly three calendar months past the start returns
            // false.
            return end.after(calendar.getTime()); // 检查结束日期是否在开始日期+3个月之后
        } catch (Exception e) {
            // 处理异常情况，比如日期格式不匹配
            return false;
        }
    }



    /**
     * @param tag
     */
    public static void ShowLog(String tag) {
        // Logs at error level under a fixed tag; the range builders below use it for format errors
        // and item counts.
        Log.e("Acme商家端日志追踪", tag);
    }


    /**
     * 根据 startDate 和 endDate 生成日历显示数据（每个月一个标题 + 当月的天）
     * 如果是同一个月的话  不需要循环
     */
    public static List<DateSelectInfo> TwoDateShowData(String startDate, String endDate) {

        // Returns an empty list, after logging, when either date is empty, lacks "-", or has fewer
        // than three parts.
        List<DateSelectInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(startDate) || !startDate.contains("-")) {
            ShowLog("数据空异常");
            return list;
        } else if (TextUtils.isEmpty(endDate) || !endDate.contains("-")) {
            ShowLog("数据空异常");
            return list;
        } else {
            if (startDate.split("-").length < 3) {
                ShowLog("数据格式异常");
                return list;
            } else if (endDate.split("-").length < 3) {
                ShowLog("数据格式异常");
                return list;
            } else {

                int yy = Integer.parseInt(startDate.split("-")[0]);
                int mm = Integer.parseInt(startDate.split("-")[1]);
                int dd = Integer.parseInt(startDate.split("-")[2]);//起始时间的 年月日

                int yy2 = Integer.parseInt(endDate.split("-")[0]);
                int mm2 = Integer.parseInt(endDate.split("-")[1]);
                int dd2 = Integer.parseInt(endDate.split("-")[2]);//终止时间的 年月日

                // Number of months from the start month through the end month inclusive; for
                // example, start month 11 and end month 2 of the next year gives 12 + 3 − 11 = 4.
                // If the end is before the start this is 0 or less, the loop below does not run,
                // and the list stays empty.
                int allMoths = (((yy2 - yy) * 12) + (mm2 + 1)) - mm;


                // Same month takes one title and one call to getchooseOneMonths; mode 1 when both
                // days match, so only that single day is operable, otherwise mode 2 marks the
                // inclusive span.
                if (yy == yy2 && mm == mm2) {  //表示只有一个月份
                    DateSelectInfo dateSelectInfo = new DateSelectInfo();
                    dateSelectInfo.setTitle(true);
                    dateSelectInfo.setTitleContent(yy + "年" + (mm < 10 ? "0" + mm : mm) + "月");
                    list.add(dateSelectInfo);
                    if (dd2 == dd) {
                        getchooseOneMonths(1, startDate, endDate, list);
                    } else {
                        getchooseOneMonths(2, startDate, endDate, list);
                    }

                } else {   //超过一个月  1个月的话不需要进行循环

                    for (int i = 0; i < allMoths; i++) {
                        int currentday = 1;
                        // The first month starts from the start day, the last month is cut at the
                        // end day, and middle months use day 1, so every day in them is operable.
                        if (i == 0) {//第一个月
                            // Converting back with parseInt makes currentday equal to dd whatever
                            // the padding branch.
                            currentday = Integer.parseInt(dd < 10 ? "0" + dd : dd + "");
                        } else if (i == allMoths - 1) {
                            currentday = Integer.parseInt(dd2 < 10 ? "0" + dd2 : dd2 + "");
                        }
                        //头部标题数据
                        DateSelectInfo dateSelectInfo = new DateSelectInfo();
                        dateSelectInfo.setTitle(true);
                        // Title uses the loop's current year and month, which advance at the
                        // bottom of each pass.
                        dateSelectInfo.setTitleContent(yy + "年" + (mm < 10 ? "0" + mm : mm) + "月");
                        list.add(dateSelectInfo);

                        //下方的日历数据
                        if (i == allMoths - 1) {
                            // The last month marks days up to the end day as operable; every
                            // earlier month marks days from currentday onward.
                            getchooseEndDays(yy + "-" + mm + "-" + currentday, list);
                        } else {

                            getStartDays(yy + "-" + mm + "-" + currentday, list);
                        }

                        // Advance month after building it, rolling to January and the next year
                        // past 12.
                        mm = mm + 1;
                        if (mm > 12) {
                            mm = 1;
                            yy = yy + 1;
                        }

                    }

                    ShowLog("数据总条数:" + list.size());
                    return list;
                }


            }

        }


        // Reached only on the single-month branch; the multi-month branch returns inside its loop
        // block.
        return list;

    }


    /**
     * 拿取  开始时间  所有的数据
     *
     * @param oneday
     * @return
     */
    public static List<DateSelectInfo> getStartDays(String oneday, List<DateSelectInfo> list) {
        // Appends to and returns the caller's list; null, empty or dash-less input adds nothing.
        if (!TextUtils.isEmpty(oneday) && oneday.contains("-")) {
            String firstDay = getcurFirstDay(oneday);

            // Blank, non-operable cells go first so day 1 falls under its weekday column.
            int week = getDayofWeek(firstDay);

            for (int i = 0; i < week; i++) {
                DateSelectInfo dateSelectInfo1 = new DateSelectInfo();
                dateSelectInfo1.setTitle(false);
                dateSelectInfo1.setIs_oper(false);
                list.add(dateSelectInfo1);
            }

            String[] split = oneday.split("-");
            // A one-dash string still gets the blank cells above but no day cells.
            if (split.length < 3) {
                //数据格式存在问题
            } else {
                String year = split[0];
                String mouth = split[1];
                String day = split[2];
                // One cell per day of the month, as reported by getMontyDay.
                int size = TimePickUtils.getMontyDay(oneday);

                for (int i = 0; i < size; i++) {

                    DateSelectInfo dateSelectInfo = new DateSelectInfo();
                    dateSelectInfo.setTitle(false);
                    // Days before the given day are shown but not operable; the given day and all
                    // later days are operable.
                    if (i + 1 < Integer.parseInt(day)) {
                        dateSelectInfo.setIs_oper(false);
                    } else {
                        dateSelectInfo.setIs_oper(true);
                    }


                    // Month is padded when it is a single digit, and day numbers are padded to two
                    // digits, so every cell carries a fixed-width year-month and day.
                    dateSelectInfo.setYm(year + "-" + (mouth.length() == 1 ? "0" + mouth : mouth));
                    dateSelectInfo.setDay((i < 9 ? "0" + (i + 1) : (i + 1) + ""));
                    list.add(dateSelectInfo);
                }
            }
        }


        return list;
    }


    /**
     * 拿取  结束时间  所有的可以点击的数据
     *
     * @param oneday
     * @return
     */
    public static List<DateSelectInfo> getchooseEndDays(String oneday, List<DateSelectInfo> list) {
        // Mirror of getStartDays with the operable range reversed.
        if (!TextUtils.isEmpty(oneday) && oneday.contains("-")) {
            String firstDay = getcurFirstDay(oneday);

            int week = getDayofWeek(firstDay);

            for (int i = 0; i < week; i++) {
                DateSelectInfo dateSelectInfo1 = new DateSelectInfo();
                dateSelectInfo1.setTitle(false);
                dateSelectInfo1.setIs_oper(false);
                list.add(dateSelectInfo1);
            }

            String[] split = oneday.split("-");
            if (split.length < 3) {
                //数据格式存在问题
            } else {
                String year = split[0];
                String mouth = split[1];
                String day = split[2];
                int size = TimePickUtils.getMontyDay(oneday);

                for (int i = 0; i < size; i++) {

                    DateSelectInfo dateSelectInfo = new DateSelectInfo();
                    dateSelectInfo.setTitle(false);
                    // Days up to and including the given day are operable; later days are shown
                    // but disabled.
                    if (i + 1 <= Integer.parseInt(day)) {
                        dateSelectInfo.setIs_oper(true);
                    } else {
                        dateSelectInfo.setIs_oper(false);
                    }


                    dateSelectInfo.setYm(year + "-" + (mouth.length() == 1 ? "0" + mouth : mouth));
                    dateSelectInfo.setDay((i < 9 ? "0" + (i + 1) : (i + 1) + ""));
                    list.add(dateSelectInfo);
                }
            }
        }


        return list;
    }


    /**
     * 开始和结束日期在同一个月时的显示
     *
     * @param ishavetwomouth 1 表示开始和结束是同一天，否则为一段区间
     * @return
     */
    public static List<DateSelectInfo> getchooseOneMonths(int ishavetwomouth, String startdate, String enddate, List<DateSelectInfo> list) {
        // Only enddate is checked for emptiness here; startdate is split and used directly below.
        if (TextUtils.isEmpty(enddate) || !enddate.contains("-")) {
            //数据格式存在问题
        } else {
            String firstDay = getcurFirstDay(startdate);
            // Blank cells come from the weekday of the start month's first day; the caller passes
            // dates from the same month, so this matches enddate's month.
            int week = getDayofWeek(firstDay);
            for (int i = 0; i < week; i++) {
                DateSelectInfo dateSelectInfo1 = new DateSelectInfo();
                dateSelectInfo1.setTitle(false);
                dateSelectInfo1.setIs_oper(false);
                list.add(dateSelectInfo1);
            }


            String[] split = startdate.split("-");
            String[] split2 = enddate.split("-");
            if (split.length < 3 || split2.length < 3) {
                //数据格式存在问题
            } else {

                String year = split[0];
                String mouth = split[1];

                String day = split[2];
                String endday = split2[2];

                // Month length is taken from enddate, the same month as startdate when called from
                // TwoDateShowData.
                int size = TimePickUtils.getMontyDay(enddate);

                for (int i = 0; i < size; i++) {

                    DateSelectInfo dateSelectInfo = new DateSelectInfo();
                    dateSelectInfo.setTitle(false);

                    // Mode 1 marks only the start day operable; any other value marks start
                    // through end day inclusive, for example start 10 and end 12 gives days 10, 11
                    // and 12.
                    if (ishavetwomouth == 1) { //开始和结束是同一天
                        if (i + 1 == Integer.parseInt(day)) {
                            dateSelectInfo.setIs_oper(true);
                        } else {
                            dateSelectInfo.setIs_oper(false);
                        }

                    } else {
                        if (i + 1 < Integer.parseInt(day)) {
                            dateSelectInfo.setIs_oper(false);
                        } else if (i + 1 > Integer.parseInt(endday)) {
                            dateSelectInfo.setIs_oper(false);
                        } else {
                            dateSelectInfo.setIs_oper(true);
                        }

                    }


                    dateSelectInfo.setYm(year + "-" + (mouth.length() == 1 ? "0" + mouth : mouth));
                    dateSelectInfo.setDay((i < 9 ? "0" + (i + 1) : (i + 1) + ""));

                    list.add(dateSelectInfo);
                }
            }
        }


        return list;
    }


    /**
     * 检测  起点  到  结束时间点  是否已经  在  29天内了，超过的话返回结束时间往前推29天的日期
     *
     * @param startdate
     * @param enddate   开始时间在结束时间前面
     * @return
     */
    public static String getDeaultStartDate(String startdate, String enddate) {
        // Fixed fallback returned, after logging, when either date is missing, lacks "-", or has
        // fewer than three parts.
        String defaultdate = "1970-01-01";
        if (TextUtils.isEmpty(startdate) || !startdate.contains("-")) {
            ShowLog("数据空异常");
            return defaultdate;
        } else if (TextUtils.isEmpty(enddate) || !enddate.contains("-")) {
            ShowLog("数据空异常");
            return defaultdate;
        } else {


            if (startdate.split("-").length < 3) {
                ShowLog("数据格式异常");
                return defaultdate;
            } else if (enddate.split("-").length < 3) {
                ShowLog("数据格式异常");
                return defaultdate;
            } else {

                long stime = getStringToDate(startdate);
                long endtime = getStringToDate(enddate);

                // 29 days in milliseconds: 29 × 86,400,000 = 2,505,600,000.
                long twoMouthLong = 2505600000L; // 29 天
                long lo = endtime - stime;
                // A span of 29 days or less keeps the caller's start date unchanged; a longer span
                // returns the date 29 days before the end, formatted as zero-padded
                // year-month-day.
                if (lo <= twoMouthLong) {
                    return startdate;

                } else {
                    long newtime = endtime - twoMouthLong;
                    return getDateToStringYMD(newtime);
                }

            }
        }
    }



    /**
     * 把时间戳转换成   yyyy-mm-dd
     *
     * @return
     */
    public static String getDateToStringYMD(long time) {
        // Formats in the default time zone, so the day shown depends on the device's zone.
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }


    /**
     * 获取 今日 以后的  29天的时间
     *
     * @return
     */
    public static long getEndTime() {
        // Same 29-day constant as getDeaultStartDate, added to the current moment.
        final long twoMouthLong = 2505600000L;
        return new Date().getTime() + twoMouthLong;

    }


    /**
     * 计算两个日期之间相差的天数        yyyy-MM-dd   结束时间大于开始时间    哪怕是 1971年 也得计算相差
     *
     * @param
     * @param
     * @return
     */
    public static int calculateDays(String startDate, String endDate) {
        // Fixed character positions require zero-padded year-month-day strings; unpadded parts
        // such as "2019-3-1" break the substrings or the parsing.
        int startYear = Integer.parseInt(startDate.substring(0, 4));
        int startMonth = Integer.parseInt(startDate.substring(5, 7));
        int startDay = Integer.parseInt(startDate.substring(8, 10));

        int endYear = Integer.parseInt(endDate.substring(0, 4));
        int endMonth = Integer.parseInt(endDate.substring(5, 7));
        int endDay = Integer.parseInt(endDate.substring(8, 10));

        // 计算两个日期所在年份之间的天数差
        if (startYear == endYear) {
            // Same year counts inclusively, so the same date gives 1 and consecutive days give 2.
            return calculateDaysInSameYear(startYear, startMonth, startDay, endMonth, endDay);
        } else {
            // 计算两个日期所在年份之间的间隔天数
            int daysFromStartYearEnd = calculateDaysInSameYear(startYear, startMonth, startDay, 12, 31);
            // Across years: days from start to the end of its year, plus full years strictly
            // between, plus days from the start of the end year to the end date. For example, the
            // last day of one year to the first day of the next gives 1 + 0 + 1 = 2.
            int daysFromEndYearStart = calculateDaysInSameYear(endYear, 1, 1, endMonth, endDay);

            // 处理闰年问题
            int daysInBetweenYears = calculateDaysInBetweenYears(startYear, endYear);

            return daysFromStartYearEnd + daysInBetweenYears + daysFromEndYearStart;
        }
    }

    private static int calculateDaysInSameYear(int year, int startMonth, int startDay, int endMonth, int endDay) {
        // 计算同一年份中两个日期之间的天数差
        Calendar calendar = Calendar.getInstance();
        // The instance keeps the current time of day for both points, so only the date fields
        // change between the two readings.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, startMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, startDay);
        long startTimeInMillis = calendar.getTimeInMillis();

        calendar.set(Calendar.MONTH, endMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, endDay);
        long endTimeInMillis = calendar.getTimeInMillis();

        long millisDiff = endTimeInMillis - startTimeInMillis;
        // Millisecond difference divided by one day's length, truncated to whole days.
        int daysDiff = (int) (millisDiff / (24 * 60 * 60 * 1000));
        // Adding 1 makes the count include both endpoints.
        return daysDiff + 1; // 包括开始日期，所以要加1
    }

    private static int calculateDaysInBetweenYears(int startYear, int endYear) {
        // 计算两个日期所在年份之间的间隔天数
        int daysInBetweenYears = 0;
        // Only years strictly between the two are counted, so adjacent years add 0.
        for (int year = startYear + 1; year < endYear; year++) {
            // 判断是否为闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                daysInBetweenYears += 366;
            } else {
                daysInBetweenYears += 365;
            }
        }
        return daysInBetweenYears;
    }



    /**
     * 获取 今天的年月日  true  2024-04-01   false   2024-04-29
     */
    public static String getCurrentMonthYmd(boolean isfirstday){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Takes today's zero-padded year and month from the formatted date.
        String todaytime = sdf.format(date);
        String[] split = todaytime.split("-");
        String yyyy = split[0];
        String MM = split[1];
        // True gives the first day of the current month; false gives its last day, using
        // getMontyDay's day count.
        if (isfirstday){
            return yyyy+"-"+MM+"-01";
        }else {
            return yyyy+"-"+MM+"-"+getMontyDay(todaytime);
        }

    }
}
