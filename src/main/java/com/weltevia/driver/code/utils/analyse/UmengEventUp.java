/*
 * Reports analytics through Umeng's MobclickAgent: timing of page visits, plain events by id, and
 * events carrying a map that holds the stored user's mobile, id and name plus app and device
 * details. The public constants are the event ids that callers pass as the event argument. The
 * class keeps no state, and each static method hands its arguments straight to the SDK.
 */
package com.weltevia.driver.code.utils.analyse;

import android.content.Context;
import android.os.Build;

import com.weltevia.driver.code.netty.Utils;
import com.weltevia.driver.code.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @className: UmengEventUp
 * @Description: //友盟自定义事件
 */
public class UmengEventUp {
    public static final String LOGIN = "login";  //登录

    public static final String START_MILEAGE = "start_mileage"; //出车
    public static final String END_MILEAGE = "end_mileage";  //显示行车轨迹
    public static final String CLOCK_DRIVER = "clock_driver"; //实时同步公交司机GPS坐标
    public static final String CLOCK_QUERY = "clock_query";  //定时调度指令查询

    public static final String START_CHARTER = "start_charter"; //上班
    public static final String END_CHARTER = "end_charter";   //下班
    public static final String FINISH_CHARTER = "finish_charter";  //已完成
    public static final String UNFINISH_CHARTER = "unfinish_charter"; //未完成

    public static final String START_COMMUTE = "start_commute";  //停靠到站（点击）
    public static final String FINISH_COMMUTE = "finish_commute"; //已完成
    public static final String UNFINISH_COMMUTE = "unfinish_commute"; //未完成

    public static final String OIL_RECORD = "oil_record"; //油量记录(点击)
    public static final String OIL_SUBMIT = "oil_submit";  //油量记录提交

    public static final String OIL_DETAIL = "oil_detail";   //油耗详情(点击)
    public static final String OIL_STATISTICS = "oil_statistics"; //数据统计

    public static final String SCHEDULE_MANAGE = "schedule_manage";  //班次管理(点击)
    public static final String SCHEDULE_MANAGE_SUBMIT = "schedule_manage_submit";  //班次管理指引

    public static final String SITE_SETTING_PREVIEW = "site_setting_preview";  //站点设置(点击)
    public static final String SITE_SETTING_SELECT = "site_setting_select";  //站点设置下拉状态
    public static final String SITE_SETTING_SUBMIT = "site_setting_submit";  //站点设置保存站点

    public static final String GPS_COLLECT = "GPS_collect"; //GPS统计
    public static final String GPS_FILTRATE = "GPS_filtrate"; //GPS过滤
    public static final String GPS = "GPS"; //GPS频率

    /**
     * Each page needs two calls with the same pageName: true when it is shown, which calls
     * onPageStart, and false when it is left, which calls onPageEnd.
     */
    public static void pageAnalyse(String pageName, boolean isOnPageStart) {
        if (isOnPageStart) MobclickAgent.onPageStart(pageName);
        else MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Sends only the event id, with no attributes, so it costs no SpUtil reads.
     */
    public static void normalUpEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /**
     * Builds a new attribute map on every call, reading mobile, user_id and name from SpUtil at
     * call time, so a later login shows up in later events.
     */
    public static void objectUpEvent(Context context, String event) {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("mobile", SpUtil.getInstance().getString("mobile"));
            map.put("userId", SpUtil.getInstance().getString("user_id"));
            map.put("userName", SpUtil.getInstance().getString("name"));
            map.put("source", "android");
            map.put("app_version", Utils.getVersionName(context));
            map.put("device_type", Build.MODEL);
            map.put("device_version", Build.VERSION.RELEASE);
        } catch (Exception e) {

        }
        // The event is sent whether the block above finished or not, with whatever entries were
        // put before any failure.
        MobclickAgent.onEventObject(context, event, map);
    }
}
