/*
 * Working-time calculator for one day. It takes morning and afternoon bounds as "HH:mm" strings,
 * converts them to milliseconds since midnight, and computes the day's working hours.
 * getDayWorkTime clips a chosen range to the two windows and rounds the minute total up to half or
 * whole hours, the same way the constructor does.
 */
package com.weltevia.driver.code.bean;

import android.util.Log;

import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

public class AskLeavlTimeBean {

    public String amBegin;
    public String amEnd;
    public String pmBegin;
    public String pmEnd;
    public long amBeginLong;
    public long amEndLong;
    public long pmBeginLong;
    public long pmEndLong;

    /**
     * Stays 0 when the morning bounds are empty.
     */
    public float oneDayWorkTime = 0;

    public AskLeavlTimeBean(String amBegin, String amEnd, String pmBegin, String pmEnd) {
        this.amBegin = amBegin;
        amBeginLong = getStringToLongDate(amBegin);
        this.amEnd = amEnd;
        amEndLong = getStringToLongDate(amEnd);
        this.pmBegin = pmBegin;
        pmBeginLong = getStringToLongDate(pmBegin);
        this.pmEnd = pmEnd;
        pmEndLong = getStringToLongDate(pmEnd);

        // Only the morning strings are checked here, but the afternoon values are used in the sum
        // as well.
        if (!AppUtils.isEmpty(this.amBegin) && !AppUtils.isEmpty(this.amEnd)) {
            // The gap in seconds is passed with "60" to AppUtils.multiplyOrDivide, and the int
            // result is used as minutes.
            int amTime = (int) AppUtils.multiplyOrDivide(String.valueOf((amEndLong - amBeginLong) / 1000), "60", false);
            int pmTime = (int) AppUtils.multiplyOrDivide(String.valueOf((pmEndLong - pmBeginLong) / 1000), "60", false);
            int total = amTime + pmTime;
            Log.e("测试时长: ", "早上工作=" + this.amBegin + "~" + this.amEnd);
            Log.e("测试时长: ", "下午工作=" + this.pmBegin + "~" + this.pmEnd);
            Log.e("测试时长: ", "早上工作分钟=" + amTime);
            Log.e("测试时长: ", "下午工作分钟=" + pmTime);
            Log.e("测试时长: ", "一天工作分钟=" + total);
            // Integer division gives whole hours, e.g. 500 minutes gives 8, and the 20 left over
            // adds 0.5 to make 8.5.
            oneDayWorkTime = total / 60;
            int oneHour = total % 60;
            if (oneHour > 0 && oneHour <= 30) {
                oneDayWorkTime += 0.5;
            } else if (oneHour > 30) {
                oneDayWorkTime += 1;
            }
            Log.e("测试时长: ", "一天工作小时=" + oneDayWorkTime);
        }
    }

    /**
     * 返回打卡时长，单位 小时；半小时单位0.5h
     * 传入开始 结束 时间(String)
     */
    public float getDayWorkTime(String timeStart, String timeEnd) {
        long timeStartLong = getStringToLongDate(timeStart);
        long timeEndLong = getStringToLongDate(timeEnd);
        Log.e("测试时长: ", "早上工作=" + amBegin + "~" + amEnd);
        Log.e("测试时长: ", "下午工作=" + pmBegin + "~" + pmEnd);
        Log.e("测试时长: ", "选中开始=" + timeStart);
        Log.e("测试时长: ", "选中结束=" + timeEnd);
        Log.e("测试时长: ", "timeStartLong=" + timeStartLong);
        Log.e("测试时长: ", "timeEndLong=" + timeEndLong);

        //判断 开始时间小于 结束时间
        if (timeStartLong >= timeEndLong) {
            return 0;
        }
        int amTime = 0;
        int pmTime = 0;
        //上午工作
        long startLongTem = timeStartLong, endLongTem = timeEndLong;
        // Counts only when the range overlaps the morning window. The start is clamped up to
        // amBegin and the end down to amEnd, e.g. window 08:00–12:00 with a range of 10:30–14:00
        // counts 10:30–12:00, which is 90 minutes.
        if (startLongTem < amEndLong && endLongTem > amBeginLong) {
            if (startLongTem > amBeginLong) {
                long tem = endLongTem;
                if (endLongTem >= amEndLong) {
                    tem = amEndLong;
                }
                int test = (int) AppUtils.multiplyOrDivide(String.valueOf((tem - startLongTem) / 1000), "60", false);
                amTime = amTime + test;
            } else {
                long tem = endLongTem;
                if (endLongTem >= amEndLong) {
                    tem = amEndLong;
                }
                int test = (int) AppUtils.multiplyOrDivide(String.valueOf((tem - amBeginLong) / 1000), "60", false);
                amTime = amTime + test;
            }
        }
        Log.e("测试时长: ", "上午工作分钟=" + amTime);

        //下午工作
        startLongTem = timeStartLong;
        endLongTem = timeEndLong;
        // Same clipping for the afternoon window; a range that spans lunch gets both parts and
        // skips the gap between amEnd and pmBegin.
        if (startLongTem < pmEndLong && endLongTem > pmBeginLong) {
            if (startLongTem > pmBeginLong) {
                long tem = endLongTem;
                if (endLongTem >= pmEndLong) {
                    tem = pmEndLong;
                }
                int test = (int) AppUtils.multiplyOrDivide(String.valueOf((tem - startLongTem) / 1000), "60", false);
                pmTime = pmTime + test;
            } else {
                long tem = endLongTem;
                if (endLongTem >= pmEndLong) {
                    tem = pmEndLong;
                }
                int test = (int) AppUtils.multiplyOrDivide(String.valueOf((tem - pmBeginLong) / 1000), "60", false);
                pmTime = pmTime + test;
            }
        }
        Log.e("测试时长: ", "下午工作分钟=" + pmTime);
        int total = amTime + pmTime;
        //不足一小时的部分按半小时为单位进位
        float workHour = (float) (total / 60);
        int oneHour = total % 60;
        if (oneHour > 0 && oneHour <= 30) {
            workHour += 0.5;
        } else if (oneHour > 30) {
            workHour += 1;
        }
        return workHour;
    }

    public long getStringToLongDate(String date) {
        // "08:30" becomes 30×60,000 + 8×3,600,000 = 30,600,000 ms. Any part after the second colon
        // is ignored; a missing colon or a non-number throws.
        int hour = Integer.parseInt(date.split(":")[0]);
        int min = Integer.parseInt(date.split(":")[1]);
        long ms = 0;
        ms = min;
        ms = ms * 60 * 1000;
        ms = ms + hour * 60 * 60 * 1000;
        return ms;
    }

}
