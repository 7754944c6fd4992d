/*
 * Maps a route-calculation error code to fixed display text, used by BaseNaviFragment's failure
 * report. Codes without an entry, such as 1, 5 or anything above 21, fall through to the default.
 */
package com.weltevia.driver.amap.navi.utils;

/**
 * Text for the error codes of a failed route calculation (AMapCalcRouteResult.getErrorCode()).
 */
public class GaoDeErrorUtils {

    public static String getErrorInfo(int errorCode) {
        switch (errorCode) {
            case 2:
                return "网络失败";
            case 3:
                return "起点错误";
            case 4:
                return "协议解析错误";
            case 6:
                return "终点错误";
            case 7:
                return "服务端编码异常";
            case 8:
                return "数据缺乏预览数据";
            case 9:
                return "数据格式错误";
            case 10:
                return "没有找到通向起点的道路";
            case 11:
                return "没有找到通向终点的道路";
            case 12:
                return "没有找到通向途经点的道路";
            case 13:
                return "用户key非法或过期";
            case 17:
                return "请求超出配额";
            case 18:
                return "请求参数非法";
            case 19:
                return "未知错误";
            case 20:
                return "起点/终点/途经点的距离太长";
            case 21:
                return "途经点错误";
            default:
                // Unknown codes still show the number: code 5 gives "错误码5".
                return "错误码" + errorCode;
        }
    }
}
